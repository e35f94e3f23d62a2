package com.mivorio.dev57459.app59310;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
 * Hosts the full-screen swipe viewer for one gallery; also acts as the pager's page-change
 * listener, registered in onCreate.
 */
public class Gallery2583 extends FragmentActivity implements ViewPager.OnPageChangeListener {
    
    // The pager that controls the left/right swiping
    PhotoViewPager pager;
    
    // The swipe/paging adapter for the photo fragments 
    Gallery2583PagerAdapter pagerAdapter;
    /**
     * Starts at -1, meaning no index is pending.
     */
    int pendingIndex = -1;
    
    // Set to true to open at the position passed in the intent extras
    private boolean restorePosition = true;   
    
    /**
     * These flags decide which action bar buttons, menu items and context menu entries exist, and
     * each handler checks them again before acting.
     */
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private boolean collectionsEnabled = true;
    
    private com.markupartist.android.widget.e refreshAction;
    private com.markupartist.android.widget.e shareAction;
    
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired or the
     * receiver leaks or the unregister throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery2583WallpaperReceiver(this, (byte) 0);
    
    private boolean adsEnabled = true;
	
	private Toast toast = null;
	
	private ActionHandler actionHandler = null;
	
	/**
	 * Set to true just before a wallpaper stream is written and cleared on failure or by
	 * finishWallpaperSet, so the receiver can tell this activity's own change apart.
	 */
	boolean settingWallpaper = false;
	
	/**
	 * Defaults to showing captions when collections are enabled; onCreate and
	 * onRestoreInstanceState overwrite it from saved state.
	 */
	boolean captionVisible = collectionsEnabled;
	
	ImageLoader imageCacheManager = null;

    // Accessors used by the listener and receiver classes
    static void updateCaptionAnimated(Gallery2583 activity, int index, boolean showCaption) {
        // Animated, unlike the scroll and page-select paths, which update captions immediately.
        activity.updateFragment(index, showCaption, true);
    }

    static void showToastFor(Gallery2583 activity, String message) {
        activity.showToast(message);
    }

    static boolean finishWallpaperSet(Gallery2583 activity) {
        // Always returns false after clearing the flag, so callers can use the result directly as
        // the new flag value.
        activity.settingWallpaper = false;
        return false;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_viewer);
        
        // Saved state wins over the default so a rotation keeps the caption toggle the user chose;
        // a missing key falls back to true.
        if (savedInstanceState != null) {
        	captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
        	captionVisible = collectionsEnabled;
        }
        
        // Created before the pager adapter so fragments built during setup can use it.
        imageCacheManager = ImageLoader.create(this);
        
        // Register our ACTION_WALLPAPER_CHANGED receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered early so a wallpaper change started from this screen is always observed;
        // onDestroy removes it.
        registerReceiver(wallpaperReceiver, filter);
        
        // Instantiate a ViewPager and a PagerAdapter
        pagerAdapter = new Gallery2583PagerAdapter(this, getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 20dp to pixels for the current density, e.g. 40px at density 2.0.
        int marginPixels = (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 
                                    20, 
                                    getResources().getDisplayMetrics());
        pager.setPageMargin(marginPixels);        
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        // The extra "index_position" defaults to -1; only a real index moves the pager, so a
        // launch without extras opens at the first page.
        if (restorePosition) {
            Bundle extras = getIntent().getExtras();
            int picPosition = -1;
            if (extras != null) {
                picPosition = extras.getInt("index_position", -1);
            }
            if (picPosition != -1) {    
            	pager.setCurrentItem(picPosition);
            }
        }
        
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);        
        if (actionBar != null) {
        	// Fixed title text rather than a string resource.
        	actionBar.a("Apartment 204");
            actionBar.b(actionBar.h()
                    .a(R.drawable.ic_title_home_default)
                    .a(MivorioDashboardActivity.createHomeIntent(this)));
            
            // The caption toggle button is only added when collections are enabled, matching the
            // default of captionVisible.
            if (collectionsEnabled) {
	            refreshAction = actionBar.c(R.id.item_refresh).a(R.drawable.ic_collections_labels);
	            if (refreshAction != null) {
	            	refreshAction.a(new Gallery2583ToggleMenuListener(this));
	            	actionBar.a(refreshAction);
	            }
            }
                    
            if (shareEnabled) {
                shareAction = actionBar.c(R.id.item_share).a(R.drawable.ic_title_share_default);
                if (shareAction != null) {
                	shareAction.a(new Gallery2583ShareListener(this));
                	actionBar.a(shareAction);
                }
            }
            
        }
        
        // Ads appear only when the display height exceeds 500px; for heights from 501 to 799px
        // they slide away after a delay, and from 800px up they show at once.
        if (adsEnabled) {
            boolean largeScreen = false;
            boolean slideInAds = false;
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (metrics.heightPixels > 500) {
                largeScreen =  true;
                slideInAds = metrics.heightPixels < 800;
            }
            if (largeScreen) {
                // On large screens, add an ad view
                View adView = AdViews.inflateAdView(getLayoutInflater());                
                if (adView != null) {
                    LinearLayout adContainer = (LinearLayout) findViewById(R.id.photoAdHolder);
                    if (adContainer != null) {
                        adContainer.addView(adView);
                        if (slideInAds) {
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
        
        // Balances registerReceiver in onCreate; must run exactly once per created instance.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Returns the Intent for sharing the photo on the index position specified
     * 
     * @param pos Index in photo assets of image to be shared
     * @return Intent for sharing the photo
     */
    public final Intent createShareIntent(int pos) {
        // Returns null when sharing is off or the index has no asset, so callers must handle a
        // null result.
        if (shareEnabled) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String photoPath = getPhotoAssetPath(pos);            
            if (photoPath != "") {
                // The content URI prefix must match the authority of the app's FileAssetProvider,
                // or receiving apps cannot open the stream.
                Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + photoPath);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                return Intent.createChooser(intent, getString(R.string.share_using));            
            }
        }
        return null;
    }

    /**
    * Returns the path of the file for the selected photo index item
    * 
    * @param pos
    *            Index in photo assets for the photo
    * @return Path of asset file that the index item links to
    */
    private String getPhotoAssetPath(int pos) {    
        // Get asset file for the selected photo
        Resources res = getResources();
        // The resource array order defines photo indices; pager positions map straight onto it.
        String[] photo_paths = res.getStringArray(R.array.Gallery2583_photo_files);
        // An index outside the array yields an empty string instead of an exception.
        if (pos >=0 && pos < photo_paths.length && !photo_paths[pos].equals("")) {
            // Build path to the asset file
            return "Gallery2583/gallery_59310_57459_2583/" + photo_paths[pos];
        }
        // The empty string means "no asset" to every caller here.
        return "";
    }
    
    
    /**
     * Update the fragment at the specified index. This is used to change
     * the showing/hidden state of the captions on the fragments
     * 
     * @param index Index of photo in gallery for the fragment to update
     * @param showCaption True to display the caption, false to hide
     * @param animate True to perform fade animation, false to change immediately 
     */
    final void updateFragment(int index, boolean showCaption, boolean animate) {

        // Out-of-range indices are ignored, which lets callers pass position + 1 on the last page.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, animate);
            }
        }
    }
    
    /*
     * Page change listener methods
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Nothing to do
    }
    
    /**
     * Called repeatedly while scrolling, so both visible pages get the current caption state
     * without animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Update the captions of the current and the next page
        updateFragment(position, captionVisible, false);
        updateFragment(position + 1, captionVisible, false);
    }
    
    @Override
    public final void onPageSelected(int position) {
        // Page selection runs pager.unzoomOtherPages() before updating the caption for the new position.
        pager.unzoomOtherPages();
        updateFragment(position, captionVisible, false);
    }

    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // Dialog id 0 is the About dialog shown by the options menu.
        case 0:
            try {
                // A failed package lookup leaves the dialog null, so no dialog is shown.
                dialog = AboutDialogFactory.create(this);
            } catch (PackageManager.NameNotFoundException e) {
            }
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
        	inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        	if (menu != null) {        		
        		// Items are removed after inflating so the menu resource can stay shared; the
        		// preferences menu is appended last.
        		if (!wallpaperEnabled) {
        			menu.removeItem(R.id.set_as_wallpaper);
        		}
        		if (!shareEnabled) {
        			menu.removeItem(R.id.share);
        		}
            	inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
        	}
        }
        return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        case R.id.about:
            showDialog(0);
            handled = true;
            break;
        case R.id.set_as_wallpaper:
            // Applies to the page currently shown in the pager.
            setWallpaper(pager.getCurrentItem());
            handled = true;
            break;
        case R.id.share:
        	Intent shareIntent = createShareIntent(pager.getCurrentItem());
        	if (shareIntent != null) {
        		startActivity(shareIntent);
        	}
        	handled = true;
        	break;
        default:
            // Unhandled items go to the shared preferences menu first, then to the framework.
            handled = PreferencesMenu.handleSelection(this, item);
            if (!handled) {
                handled = super.onOptionsItemSelected(item);
            }
            break;
        }
        return handled;
    }
	
	/*
	 * Methods for context menu handling
	 */
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    // Call through to super implementation
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
	    // Set menu title
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        // Entries use the group id to pick the action (1 wallpaper, 3 share);
        // onContextItemSelected switches on the same ids.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);        
        }        
	}
		
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	
	    boolean handled = false;
	    // The target is the current pager page, not the context menu's view.
	    int item_position = pager.getCurrentItem();
	    if (item_position != -1) {
	        
	        switch (item.getGroupId()) {
	        
	        case 1:
	            // The flag is checked again because the menu item could exist from an earlier
	            // state.
	            if (wallpaperEnabled) {
	                setWallpaper(item_position);
	            }
	            handled = true;
	            break;
	            
   			// Group 2 is consumed without any action.
   			case 2:
   				handled = true;
   				break;
	            
            case 3:
            	if (shareEnabled) {
	            	Intent shareIntent = createShareIntent(item_position);
	            	if (shareIntent != null) {
	            		startActivity(shareIntent);
	            	}
            	}
	        	handled = true;
	        	break;
	            
	        default:
	            // Pass context menu item selections down to the super class
	            return super.onContextItemSelected(item);
	        }
	    }
	    else {
	        handled = super.onContextItemSelected(item);
	    }
	    return handled;
	}
	
	/**
	 * Sets the wallpaper from the selected photo
	 * 
	 * @param pos Index of corresponding photo file in asset files
	 */
	private void setWallpaper(int pos) {
	    // Reads the photo from the APK assets and hands the stream to WallpaperManager.
	    if (wallpaperEnabled) {
            String absoluteFilePath = getPhotoAssetPath(pos);
            if (absoluteFilePath != "") {
                try {
                    // Set before the write so the broadcast that follows a successful change sees
                    // it.
                    settingWallpaper = true;
                    InputStream wallpaperInputStream = getResources().getAssets().open(absoluteFilePath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(wallpaperInputStream);
                    } finally {
                        wallpaperInputStream.close();
                    }
                } catch (IOException e) {
                    // Only an IOException resets the flag here; on success the receiver clears it.
                    settingWallpaper = false;
                    showToast("Failed to set wallpaper.");
                }
            }
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The caption state is saved under the same key that onCreate and onRestoreInstanceState
		// read.
		super.onSaveInstanceState(outState);
        if (outState != null) {
        	outState.putBoolean("CaptionState", captionVisible);
        }
	}
    
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Restored before super so caption updates made during restoration use the saved value.
        if (state != null) {
        	captionVisible = state.getBoolean("CaptionState", true);
        }
        
        super.onRestoreInstanceState(state);
    }   
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    
    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queueing behind
     * it.
     */
    private void showToast(String message) {
        if (message != null && message.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }
    
}
