/*
 * Shows the gallery's photo assets as a grid of thumbnails sized to the screen, with an optional
 * ad below it. A long press on a thumbnail opens a context menu, and the menu item's id carries
 * the pressed grid position into onContextItemSelected, which then shares that photo or sets it as
 * wallpaper. The settingWallpaper flag is shared with the wallpaper receiver: it is set before the
 * asset stream is written and cleared on failure or through finishWallpaperSet. The receiver is
 * registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

public class Gallery2583_Index extends Activity {
    
    /**
     * Created in onCreate only when the grid view is found, so it stays null otherwise.
     */
    Gallery2583IndexAdapter thumbnailAdapter;
    /**
     * The value -1 means not yet looked up. onCreate fills it in, and onStart passes it to the
     * action bar.
     */
    int galleryId = -1;
    private int selectedPosition = -1;
    private boolean adsEnabled = true;
    
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
	
	private Toast toast = null;
	
	/**
	 * Set while a wallpaper change started here is in progress; cleared on failure or by
	 * finishWallpaperSet.
	 */
	boolean settingWallpaper = false;

    /**
     * Receives ACTION_WALLPAPER_CHANGED broadcasts between onCreate and onDestroy, and is
     * constructed with a reference to this activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery2583IndexWallpaperReceiver(this, (byte) 0);
    
    // The size in pixels of each item in the index grid
    int itemSize = 0;
    
    // The number of columns to show in the index grid
    private int columnCount = 0;

    // Accessors used by the listener and receiver classes
    static void showToastFor(Gallery2583_Index activity, String message) {
        activity.showToast(message);
    }

    /**
     * Clears the in-progress flag and always returns false.
     */
    static boolean finishWallpaperSet(Gallery2583_Index activity) {
        activity.settingWallpaper = false;
        return false;
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_gallery2583);
        
        // Register our ACTION_WALLPAPER_CHANGED receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        
        // The field starts at -1, so on a fresh instance this branch always runs.
        if (galleryId == -1) {
            // No gallery ID set yet, look it up
            galleryId = ActionBarHelper.getActivityIndex(this);
        }

        ActionBarHelper.setupActionBar(this, galleryId, MivorioDashboardActivity.createHomeIntent(this));

        GridView gallery = (GridView) findViewById(R.id.gridview);   
        if (gallery != null) {
            
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            
            // Start with 3 columns
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Works out the column count from the screen width, rounding up when the width is not
            // an exact multiple of itemSize. For example, a 500x600 screen gives itemSize =
            // min(166, 200) = 166, 500/166 = 3, and 3 < 3.01 bumps the count to 4.
            columnCount = display.getWidth() / itemSize;
            if (columnCount  < (double) display.getWidth() / itemSize) {
                columnCount++;
            }
            // Divides the width evenly among the columns and then takes 4 pixels off each. On the
            // 500x600 screen this gives 500/4 - 4 = 121.
            itemSize = (display.getWidth() / columnCount) - 4;
            
            thumbnailAdapter = new Gallery2583IndexAdapter(this, this);
            gallery.setNumColumns(columnCount);
            gallery.setAdapter(thumbnailAdapter);
            // Only register for context menus if needed
            if (wallpaperEnabled || shareEnabled) {
            	// Long presses open a menu only when at least one of its items would be added.
            	registerForContextMenu(gallery);
            }
            
            // Taps on a thumbnail are handed to a separate listener that holds this activity.
            gallery.setOnItemClickListener(new Gallery2583IndexClickListener(this));
        }
        
        if (adsEnabled) {
            // Add an ad view to the content layout
            View adView = AdViews.inflateAdView(getLayoutInflater());                
            if (adView != null) {
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentLayout);
                if (adContainer != null) {
                    adContainer.addView(adView);
                    // The ad slides away after a delay only on small screens; on other screens it
                    // stays put.
                    if (AdViews.isSmallScreen(this)) {
                        AdViews.slideDownAfterDelay(adView, AdViews.getDelayMillis());
                    }
                }
            }
        }
        
        // Sends a page view using the title looked up for this galleryId.
        AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, galleryId));
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the activity becomes visible, so the action bar is refreshed with the
        // current galleryId.
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.b(galleryId);
        }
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

        // The menu is registered only on the grid, so menuInfo carries the adapter position of the
        // pressed thumbnail.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        
        if (wallpaperEnabled) {
            // The group id chooses the action (1 for wallpaper, 3 for share), and the item id
            // carries the grid position.
            menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
        	menu.add(3, info.position, 0, R.string.photo_context_menu_share);        
        }        
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        boolean handled = false;
        // The item id holds the grid position stored by onCreateContextMenu, not a resource id.
        int item_position = item.getItemId();
        if (item_position != -1) {

            switch (item.getGroupId()) {
            
            case 1:
                // Wallpaper
                if (wallpaperEnabled) {
                    String absoluteFilePath = getPhotoPath(item_position);
                    if (absoluteFilePath != "") {
                        try {
                            // Set before the stream is written. It is cleared here only when an
                            // IOException occurs; otherwise finishWallpaperSet clears it.
                            settingWallpaper = true;
                            InputStream wallpaperInputStream = getResources().getAssets().open(absoluteFilePath);
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            try {
                                wallpaperManager.setStream(wallpaperInputStream);
                            } finally {
                                // Closing in finally releases the asset stream even when setStream
                                // throws.
                                wallpaperInputStream.close();
                            }
                        } catch (IOException e) {
                            settingWallpaper = false;
                            showToast("Failed to set wallpaper.");
                        }
                    }
                }
                handled = true;
                break;
                
   			// Group 2 is consumed without any action. This menu adds no items in that group.
   			case 2:
   				handled = true;
   				break;
   				
            case 3:
            	if (shareEnabled) {
	                // Share
	            	Intent shareIntent = createShareIntent(item_position);
	            	if (shareIntent != null) {
	            		startActivity(shareIntent);
	            	}
            	}
                handled = true;
                break;
                
            default:
                // Pass context menu item selections down to the super class
                handled = super.onContextItemSelected(item);
            }
        }
        else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
        	// Both menus fill the same Menu, so the preferences items come after the index menu's
        	// items.
        	inflater.inflate(R.menu.photo_index_options_menu, menu);
        	inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
        }
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        case R.id.about:
            // The id 0 is handled by onCreateDialog, which builds the about dialog.
            showDialog(0);
            handled = true;
            break;
            
        default:
            // Items not handled here go first to PreferencesMenu and then to the superclass.
            handled = PreferencesMenu.handleSelection(this, item);
            if (!handled) {
                handled = super.onOptionsItemSelected(item);
            }
            break;
        }
        return handled;
    }

    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 0:
            try {
                // If NameNotFoundException is thrown, dialog stays null and no about dialog is
                // built.
                dialog = AboutDialogFactory.create(this);
            } catch (PackageManager.NameNotFoundException e) {
            }
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    private String getPhotoPath(int pos) {
        // Get asset file for the selected photo
        Resources res = getResources();
        String[] photo_paths = res.getStringArray(R.array.Gallery2583_photo_files);
        // pos must be a valid index into the photo file array, because no range check is made. An
        // empty entry produces "".
        if (!photo_paths[pos].equals("")) {
        
            // Build path to the asset file
            return "Gallery2583/gallery_59310_57459_2583/" + photo_paths[pos];
        }
        return "";
    }
    
    
    /**
     * Returns the Intent for sharing the photo on the index position specified
     * 
     * @param pos Index in photo assets of image to be shared
     * @return Intent for sharing the photo
     */
    private final Intent createShareIntent(int pos) {
        if (shareEnabled) {
	        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	        intent.setType("image/jpeg");
	        String photoPath = getPhotoPath(pos);            
	        // The comparison is by reference, and it works because getPhotoPath returns the
	        // interned "" literal when an entry is empty.
	        if (photoPath != "") {
	            Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + photoPath);
	            
	            intent.putExtra(Intent.EXTRA_STREAM, uri);
	            // Wraps the send intent in a chooser. The method returns null when sharing is off
	            // or the entry is empty, and callers check for that.
	            return Intent.createChooser(intent, getString(R.string.share_using));            
	        }
        }
        return null;
    }
    
    /**
     * Reuses one Toast so a new message replaces the one showing. Null or empty messages are
     * ignored.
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
