package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * Show a grid of photos, e.g. to select an item to view.
 */
public class Gallery6054_Index extends Activity {

    /// The ID of the category assigned to this activity 
    int categoryId = -1;

    /// Set to true to enable the "set as wallpaper" feature.
    private boolean wallpaperEnabled = false;

    /// Set to true to enable photo sharing
    private boolean shareEnabled = true;
    
    /// Receiver for notification that wallpaper has been set
    private final BroadcastReceiver wallpaperReceiver = new Gallery6054IndexWallpaperReceiver(this, (byte) 0);
    
    /// Selected item position
    private int selectedPosition = -1;

    /// The adapter of the grid view
    Gallery6054IndexAdapter galleryAdapter;
    
    /// Size of the image displayed in the menu grid
    int itemSize = 0;
    
    /// Set to true to enable ads below the menu/gridview
    private boolean showAds = true;
    
    /// Text display messages for success/failure
    private Toast toast = null;
    
    /// Flag to track whether app is in the middle of wallpaper activity
    boolean wallpaperBusy = false;
    
    /// Save the number of grid columns
    private int columnCount = 0;

    /**
     * Called on initial activity creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_gallery6054);

        // Watch for changes to the wallpaper.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Set up the action bar.
        if (categoryId == -1) {
        	// The category is resolved only once. After that, onStart reuses the stored value.
        	categoryId = ActionBarHelper.getActivityIndex(this);
        }
        ActionBarHelper.setupActionBar(this, categoryId, MivorioDashboardActivity.createHomeIntent(this));         

        // Create the gallery's view and supporting code
        GridView gridView = (GridView) findViewById(R.id.gridview);
        if (gridView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // A third of the shorter side, so the narrower way holds 3 columns
            itemSize = Math.min(width / 3, height / 3);
            columnCount = width / itemSize; 
            // The column count is rounded up when the width does not divide evenly. For example,
            // 800/160 gives 5, and 1000/300 gives 3.33, which becomes 4.
            if (columnCount < (double) width / itemSize) {
            	// Round the column count up
            	columnCount++;
            } 
            // Fit the item size to the column width
            itemSize = (width / columnCount) - 4;
        
            galleryAdapter = new Gallery6054IndexAdapter(this, this);
            gridView.setNumColumns(columnCount);
            gridView.setAdapter(galleryAdapter);
         
            // Context menu support for the enabled features
            if (wallpaperEnabled || shareEnabled) {
                // The context menu is needed only when at least one long-press action is enabled.
                registerForContextMenu(gridView);
            }

            gridView.setOnItemClickListener(new Gallery6054IndexClickListener(this));
        }

        // Place ad at the bottom if the capability is enabled
        if(showAds == true) {
        	View adView = AdViews.inflateAdView(this.getLayoutInflater());
        	if (adView != null) {
        		LinearLayout layout = (LinearLayout) this.findViewById(R.id.contentLayout);
        		if (layout != null) {
	        		layout.addView(adView);
        			// The ad is animated in only on small screens. On other screens it is just
        			// added.
        			if (AdViews.isSmallScreen(this)) {
			            // Bring in the ad after a delay
			            AdViews.slideDownAfterDelay(adView, AdViews.getDelayMillis());
        			}
        		}	        		
        	}
        }
        
        AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, categoryId));        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if (actionBar != null) {
        	actionBar.b(categoryId);
        }
    }

    // ******************************************************** //
    // Context menu                                             //
    // ******************************************************** //
    
    /**
     * Called to create a context menu when the image is long-pressed.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        if (wallpaperEnabled) {
          // Add a group so that a dynamically indexed asset can be associated with the context menu item
          menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            // Add a group so that a dynamically indexed asset can be associated with the context menu item
            menu.add(3, info.position, 0, R.string.photo_context_menu_share);
        }        
    }
    
    /**
     * Called when the context menu of an image in the grid is selected.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        
        // The item id holds the grid position that was set when the menu was built, not a resource
        // id.
        int itemPos = item.getItemId();
        if (itemPos != -1) {
            // Need an item selection to continue
            result = true;
            
            switch (item.getGroupId()) {
            case 1:
            	// Wallpaper
                if (wallpaperEnabled) {
                	// This path is built from a grid position that getPhotoAssetPath uses with no
                	// bounds check, so the position must be a valid index into the photo file
                	// array.
                	String assetPath = getPhotoAssetPath(itemPos);
                	if (assetPath != "") {
                		try {
		                    // The busy flag is set before the stream is opened, so the wallpaper
		                    // receiver can see that this change came from the app. It is reset
		                    // only on failure.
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
                break;
            case 2:
                break;
            case 3:
            	// Share
            	if (shareEnabled) {
	            	// createShareIntent returns null when the photo path is empty, so nothing is
	            	// started in that case.
	            	Intent intent = shareEnabled ? createShareIntent(itemPos) : null;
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
    // Options menu                                             //
    // ******************************************************** //

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu from XML resource
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
        	menuInflater.inflate(R.menu.photo_index_options_menu, menu);
          	// Add more menu items for Mivorio preferences menu
	  		menuInflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        
        switch (item.getItemId()) {
            case R.id.about:
                result = true;
                showDialog(0);
                break;
            default:
                // Items other than About are offered to the shared preferences menu first, and
                // then to the framework.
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

    // ******************************************************** //
    // Dialogs                                                  //
    // ******************************************************** //
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        // Id 0 is the about dialog. If the package info lookup fails, null is returned and no
        // dialog is shown.
        switch (id) {
            case 0:
                try {
                    dialog = AboutDialogFactory.create(this);
                }
                catch (PackageManager.NameNotFoundException e) {
                // No dialog to show in this case
                }
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }    
    
    // ******************************************************** //
    // Share- and wallpaper- related code                  //
    // ******************************************************** //
    
    /**
     * Create an intent that can be used to share the selected photo.
     * @return Intent reference that can be passed in to a startActivity() call.
     */
    private Intent createShareIntent(int itempos) {
        Intent intent = null;
    
        if (shareEnabled) {
    		intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            
        	String assetPath = getPhotoAssetPath(itempos);
        	// This compares references. It works only because getPhotoAssetPath returns the same
        	// empty literal when there is no photo.
        	if (assetPath != "") {
                // Put the URL of the selected photo into the intent.
                Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/"+assetPath);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
            else {
            	intent = null;
            }
        }

        return intent;
    }

	private String getPhotoAssetPath(int itempos) {
		// Get the file path to the selected photo
		String[] filePaths = getResources().getStringArray(R.array.Gallery6054_photo_files);
		String assetPath = "";
		// There is no range check, so itempos must be a valid index into the photo file array.
		if (!filePaths[itempos].equals("")) {
			assetPath = "Gallery6054/gallery_59310_57459_6054"+"/"+filePaths[itempos];
		}
		return assetPath;
	}

    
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
				// One Toast is reused, so a new message replaces the one already showing.
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(message);
				toast.show();
			} 
        }
    }
}
