package com.mivorio.dev57459.app59310;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * Photo viewer activity.  Serves up a photo gallery in a view pager.
 */
public class Gallery6054 extends FragmentActivity implements ViewPager.OnPageChangeListener {

    /// Constant used to extract position of a particular photo from Intent extras
    static final String INDEX_POSITION = "index_position";
	
    /// Flag to signal whether or not initial item to display has been set to one indicated
    /// in activity extras.
    private boolean indexExtraPending = true;

    /// Set to true to enable the "set as wallpaper" feature.
    private boolean wallpaperEnabled = false;

    /// Set to true to enable photo sharing via Android Sharesheet
    private boolean shareEnabled = true;
    
    /// Initial caption visibility; also enables the caption toggle action.
    private boolean captionDefault = true;

    /// Receiver for notification that wallpaper has been set
    private final BroadcastReceiver wallpaperReceiver = new Gallery6054WallpaperReceiver(this, (byte) 0);

    /// Whether ad feature is enabled
    private boolean adsEnabled = true;
    
    /// Text display messages for success/failure
    private Toast toast = null;

    /// Gallery view item to display
    int pendingIndex = -1;
    
    /// Manager to reference fragments in view pager for various photo operations
    Gallery6054PagerAdapter pagerAdapter;
    
    /// The view pager object
    PhotoViewPager pager;

    /// The action bar item to control whether caption is visible
    private com.markupartist.android.widget.e refreshItem;
    
    /// Action bar item to control photo sharing
    private com.markupartist.android.widget.e shareItem;
    
    /// Action handler, not set up here
    private ActionHandler actionHandler = null;
    
    /// Flag to track whether app is in the middle of wallpaper activity
    boolean wallpaperBusy = false;
    
    /// Caption visibility toggle
    boolean captionVisible = captionDefault;
    
    /// Image loader, created in onCreate()
    ImageLoader imageLoader = null;
    
    /**
     * Called when the activity starts
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer);
        
        // Check for saved state so we can restore

        if(savedInstanceState != null) {
            // Restore saved caption state if it exists
        	captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            // Nothing saved in bundle, jam default in state variable until we use it
        	captionVisible = captionDefault;
        }       

        // The loader is created before the pager and its adapter, so pages built as soon as the
        // adapter is attached can already reach it.
        imageLoader = ImageLoader.create(this); 
    	
        // Watch for changes to the wallpaper.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered on every create and unregistered in onDestroy; the two must stay paired, or
        // the receiver leaks or the unregister call throws.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        // Get the view pager going
        pagerAdapter = new Gallery6054PagerAdapter(this, getSupportFragmentManager());
        pager = (PhotoViewPager) this.findViewById(R.id.pager);
         
        // Page margin of 20dp
        int intmargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()));
        // A 20dp margin is about 30 pixels at density 1.5 and 40 at density 2.0, so the gap looks
        // the same on every screen.
        pager.setPageMargin(intmargin);
        
        // The adapter is attached before the start position is chosen, so the jump below lands on
        // pages that exist.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Jump to the item selected in the index/gallery view, if one was passed in the extras.
        if (indexExtraPending) {
        	int selectedItem = -1;
	        Bundle extras = getIntent().getExtras();
	    	if (extras != null) {
	    		selectedItem = extras.getInt(INDEX_POSITION, -1);
	    	}
	    	if (selectedItem != -1) {
	    		// A missing extra or a value of -1 leaves the pager on its first page. A position
	    		// outside the adapter's range is passed through as it is.
	    		pager.setCurrentItem(selectedItem);
	    	}
        }
        
        // Set up the action bar.
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if (actionBar != null) {

            actionBar.a("Sample Gallery");
            actionBar.b(actionBar.h()
                .a(R.drawable.ic_title_home_default)
                .a(MivorioDashboardActivity.createHomeIntent(this)));
           
            // The caption toggle only appears when captions start visible, so captionDefault also
            // switches the action on or off.
            if (captionDefault) {
        		// Add an action to toggle the caption.
	            refreshItem = actionBar.c(R.id.item_refresh)
	            .a(R.drawable.ic_collections_labels);
	            if (refreshItem != null) {
	            	refreshItem.a(new Gallery6054ToggleVisibilityListener(this));
	            	actionBar.a(refreshItem);
	            }
            }
            
            if (shareEnabled) {
	            shareItem = actionBar.c(R.id.item_share)
                .a(R.drawable.ic_title_share_default);
	            if (shareItem != null) {
		            // Set listener for the share item
		            shareItem.a(new Gallery6054ShareListener(this));
	            	actionBar.a(shareItem);
	            }
            }
        }
       
        if (adsEnabled) {
            boolean bIncludeAdView = false;
            boolean bSlideInAd = false;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Only show ads on screens taller than 500 pixels
            if (metrics.heightPixels > 500) {
                // Ads are shown only on screens taller than 500 pixels. For example, a
                // 480-pixel-high screen gets no ad at all.
                bIncludeAdView = true;
            }
            // Slide the ad away on screens lower than 800 pixels
            if (bIncludeAdView && (metrics.heightPixels < 800)) {
                // Screens from 501 to 799 pixels high slide the ad away after a delay. Screens of
                // 800 pixels or more show it at once.
                bSlideInAd = true;
            }             
            
            if (bIncludeAdView) {

                View adView = AdViews.inflateAdView(this.getLayoutInflater());
                if (adView != null) {
                    LinearLayout layout = (LinearLayout) this.findViewById(R.id.photoAdHolder);
                    if (layout != null) {
                        layout.addView(adView);

                        if (bSlideInAd) {
                            AdViews.slideDownAfterDelay(adView, AdViews.getDelayMillis());
                        }
                    }
                }
            }
        }
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the other half of the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
    
    /**
     * Create an intent that can be used to share the current selected photo.
     * @return Intent reference that can be passed in to a startActivity() call.
     */
    public final Intent createShareIntent(int itempos) {
        Intent intent = null;
    
        if (shareEnabled) {
            intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            
        	// An empty path means there is no usable photo at this position. In that case null is
        	// returned instead of a share intent that carries no stream.
        	String assetPath = getPhotoAssetPath(itempos);
        	// This compares references, not contents. It is reliable only because
        	// getPhotoAssetPath returns the same empty literal.
        	if (assetPath != "") {
                // Put the URL of the selected photo into the intent.
                Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/"+assetPath);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                // The send intent is wrapped in a chooser, so the user always picks the target
                // app.
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
            else {
            	intent = null;
            }
        }

        return intent;
    }

    /**
     * Find the path to the asset file for the selected photo.
     * @return path as a string
     */
    private String getPhotoAssetPath(int itempos) {
    	String assetPath = "";
        // Get the file path to the selected photo
        String[] filePaths = getResources().getStringArray(R.array.Gallery6054_photo_files);
        // Out-of-range positions, including -1, give an empty path, which callers treat as
        // "nothing to share".
        if (itempos >= 0 && itempos < filePaths.length && !filePaths[itempos].equals("")) {
			assetPath = "Gallery6054/gallery_59310_57459_6054"+"/"+filePaths[itempos];
        }
        return assetPath;
    }

    // ******************************************************** //
    // Tunable caption handling                                 //
    // ******************************************************** // 
    final void updateFragmentCaption(int position, boolean isCaptionVisible, boolean animate) {
        // The bounds check lets callers pass position+1 on the last page without any special
        // handling.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // try to find this fragment.
    		PhotoViewerFragment rawfrag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
    		// instantiateItem builds the page's fragment through getItem if it does not exist
    		// yet, so only a failed build is skipped.
    		if (rawfrag != null) {
                rawfrag.setCaptionVisible(isCaptionVisible, animate);     			
    		}
        }
    }
    
    // ******************************************************** //
    // Page change listener                                    //
    // ******************************************************** // 
    
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Update caption visibility for the current and the next page
    	updateFragmentCaption(position, captionVisible, false);
    	// During a swipe the next page is partly on screen, so its caption is updated too.
    	updateFragmentCaption(position+1, captionVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
      // Update caption visibility for the selected page
      pager.unzoomOtherPages();
      updateFragmentCaption(position, captionVisible, false);
    }
    
    // ******************************************************** //
    // Menu handlers.                                           //
    // ******************************************************** // 
    
    /**
     * Called to create a dialog on the screen.  Currently only supports the about dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        switch (id) {
            // Id 0 is the about dialog, shown through showDialog(0) in onOptionsItemSelected.
            case 0:
                try {
                    dialog = AboutDialogFactory.create(this);
                }
                catch (PackageManager.NameNotFoundException e) {
                    // No dialog to show in this case
                }
                break;
            default:
                // Unknown ids fall through to the framework, which returns null.
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * Called to create the options menu (the one displayed when the menu button is pressed).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu from XML resource
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
        	menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        	
        	// Remove the items of disabled features.
        	if (menu != null) {
        		if (!wallpaperEnabled) {
		        	// Get rid of it
        			menu.removeItem(R.id.set_as_wallpaper);
        		}
        		if (!shareEnabled) {
		        	// Get rid of it
        			menu.removeItem(R.id.share);
        		}
        		
        		// Add more menu items for Mivorio preferences menu
				menuInflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
        	}
        }
        
        return true;
    }

    /**
     * Called to handle option menu (the one displayed when menu button is pressed) clicks.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        
        switch (item.getItemId()) {
            case R.id.about:
                result = true;
                showDialog(0);
                break;
            case R.id.set_as_wallpaper:
                result = true;
                setAsWallpaper(pager.getCurrentItem());
                break;
            case R.id.share:
               	result = true;
            	// createShareIntent returns null when no photo path is found, and then nothing
            	// is started.
            	Intent shareIntent = createShareIntent(pager.getCurrentItem());
            	if (shareIntent != null) {
            		startActivity(shareIntent);
            	}
           break;
            default:
               // Items this class does not handle are offered to the shared preferences menu
               // first, and then to the framework.
               if (PreferencesMenu.handleSelection(this, item) == false) {
                  result = super.onOptionsItemSelected(item);
                }
               else {
            	result = true;
               }
                break;
        }

        return result;
    }

    /**
     * Called to create a context menu when the image is long-pressed.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if(wallpaperEnabled) {
            // Group ids tell the context items apart: 1 for wallpaper and 3 for share. Item ids
            // are all 0 here because the pager's current position is used instead.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            // Add a group so that a dynamically indexed asset can be associated with the context menu item
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }        
    }

    /**
     * Called when a context menu item is selected.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        
        int itempos = pager.getCurrentItem();
        // -1 means the pager has no current item, so the menu event goes to the framework.
        if (itempos != -1) {
            // Need an item selection to continue
            result = true;
            
            switch (item.getGroupId()) {
	            case 1:
	                if (wallpaperEnabled) {
	                    setAsWallpaper(itempos);
	                }
	                break;
	            case 2:
	                break;
	            case 3:
	                // Share URI of selected photo
		            if (shareEnabled) {
                        Intent intent = createShareIntent(itempos);
                        if (intent != null) {
                            startActivity(intent);
                        }
		            }
	                break;
	            default:
	                result = super.onContextItemSelected(item);
	                break;
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }
        
        return result;
    }
   
    // ******************************************************** //
    // Wallpaper                                                //
    // ******************************************************** //
    
    /**
     * Set an image as the wallpaper.
     * @param itempos Position of image to use.
     */
    private void setAsWallpaper(int itempos) {
        if (wallpaperEnabled) {
        	String assetPath = getPhotoAssetPath(itempos);
        	if (assetPath != "") {
        		try {
		            // The busy flag is set before the stream is opened. It stays set on success so
		            // the wallpaper receiver can see that this change came from the app.
		            wallpaperBusy = true;
		            InputStream in = getResources().getAssets().open(assetPath);
            	    WallpaperManager wp = WallpaperManager.getInstance(this);
                    try {
                        wp.setStream(in);
                    } finally {
                        in.close();
                    }
		        } catch (IOException e) {
		            // On an exception, then the operation isn't busy after all
		        	wallpaperBusy = false;
		            showToast("Failed to set wallpaper.");
		        }        	
        	}
        }
    }

    
    // ******************************************************** //
    // Activity-related lifecycle event handlers                //
    // ******************************************************** //
    
    /**
     * Saves the caption visibility.
     */
    @Override
    public void onSaveInstanceState(Bundle saveState) {
        super.onSaveInstanceState(saveState);
        if (saveState != null) {
            saveState.putBoolean("CaptionState", captionVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        // The saved caption state is read before calling super, so it is in place before the
        // framework restores the views. A missing key counts as visible.
        if (savedState != null) {
            captionVisible = savedState.getBoolean("CaptionState", true);
        }
    	
        super.onRestoreInstanceState(savedState);
    }
       
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    // ******************************************************** //
    // Miscellaneous utilities                                  //
    // ******************************************************** //
    
    /**
     * Called by the wallpaper receiver once the change it waited for has arrived.
     */
    void finishWallpaperSet() {
        wallpaperBusy = false;
    }

    /**
     * Display a message.
     * @param message Message to display.
     */
    void showToast(String message) {
        if (message != null && message.length() > 0) {
            // Reuse a single toast
            if (toast == null) {
                // A single Toast is kept, so repeated messages replace each other instead of
                // piling up.
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(message);
                toast.show();
            } 
        }
    }
}
