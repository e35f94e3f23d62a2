/*
 * Shows the gallery as a grid of thumbnails sized to the screen, with an action bar, an optional
 * ad, an About dialog and preference menu items. A long press opens a context menu whose items
 * carry the thumbnail's grid position as their item id, and onContextItemSelected turns that back
 * into a photo index for sharing or, when enabled, setting the wallpaper. A wallpaper-change
 * receiver is registered in onCreate and unregistered in onDestroy, and wallpaperPending marks an
 * unfinished wallpaper write in between. Taps on thumbnails go to
 * Gallery2578IndexItemClickListener.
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

public class Gallery2578_Index extends Activity {
	
	Gallery2578IndexAdapter adapter;
	/**
	 * Stays -1 until onCreate fills it from ActionBarHelper; it then drives the action bar setup,
	 * onStart and the analytics page title.
	 */
	int galleryId = -1;
	
    private int selectedPosition = -1;
    private boolean showAd = true;
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private Toast toast = null;    
    boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new Gallery2578IndexWallpaperReceiver(this, (byte) 0);    
    int galleryItemSize = 0;
    private int numColumns = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_index_gallery2578);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);            
        registerReceiver(wallpaperReceiver, wallpaperFilter);   // register the filter and receiver          

        if (galleryId == -1)
        	galleryId = ActionBarHelper.getActivityIndex(this);
		ActionBarHelper.setupActionBar(this, galleryId, MivorioDashboardActivity.createHomeIntent(this));
        GridView gridview = (GridView) findViewById(R.id.gridview);
        if (gridview != null) {
	        Display display = ( (WindowManager) getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
	        // Thumbnails start at a third of the shorter screen side; for a 500x900 display that
	        // is min(166, 300) = 166.
	        galleryItemSize = Math.min( display.getWidth()/3, display.getHeight()/3 );
	        numColumns = display.getWidth() / galleryItemSize;
	        // Rounds the column count up when the width does not divide evenly: 500/166 is 3 but
	        // the exact quotient is about 3.01, so 4 columns, and the final size is 500/4 - 4 =
	        // 121.
	        if ( (double) numColumns < ( (double) display.getWidth() ) / (double) galleryItemSize) {
	        	numColumns++;
	        }
	        galleryItemSize = ( display.getWidth() / numColumns ) - 4; // leave a 2 pixel border on your left and right of thumbnails
	        adapter = new Gallery2578IndexAdapter(this, this);
	        gridview.setNumColumns(numColumns);
			gridview.setAdapter( adapter );
	        // Context menu registration is skipped when neither wallpaper nor share is enabled, so
	        // no context menu is offered then.
	        if ((wallpaperEnabled == true) || (shareEnabled == true))
	        	registerForContextMenu(gridview);
	        gridview.setOnItemClickListener( new Gallery2578IndexItemClickListener(this) );
        }
		if (showAd) {
			View adView = AdViews.inflateAdView(getLayoutInflater());
			if (adView != null) { 
				LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
				if (layout != null) {
					layout.addView(adView);
					// On screens that AdViews.isSmallScreen reports as small, the ad slides down
					// after the AdViews delay.
					if (AdViews.isSmallScreen(this)) {
						AdViews.slideDownAfterDelay(adView, AdViews.getDelayMillis());
					}
				}
			}
		}
        // Reports a page view titled by the gallery id resolved above.
        AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, galleryId));
	}  	
	
	@Override
	public void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(wallpaperReceiver); // unregister our receiver when Activity is destroyed 
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.b(galleryId);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// The item id carries info.position, the grid position of the long-pressed thumbnail, for
		// onContextItemSelected to read back.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;    
		if (wallpaperEnabled == true)
			menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled == true)
			menu.add(3, info.position, 0, R.string.photo_context_menu_share);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handledItem = false;
		// The item id is the grid position set in onCreateContextMenu and is used directly as the
		// photo index.
		int itemIndex = item.getItemId();
		if (itemIndex != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled == true) {
						String imagePath = getPhotoPath( itemIndex );
						if (imagePath != "") {
							try {
								// Cleared by finishWallpaperSet when the change arrives, or in the
								// catch if opening or writing the asset fails.
								wallpaperPending = true;
								InputStream src = getResources().getAssets().open(imagePath);
								try {
									WallpaperManager.getInstance(this).setStream(src);
								} finally {
									src.close();
								}
							} catch (IOException e) {
								wallpaperPending = false;
								showToast( "Failed to set wallpaper." );
							}
						}
					}
				// Case 1 has no break, so it continues here and is marked handled.
				case 2:
					handledItem = true;
					break;
				case 3:
					if (shareEnabled == true) {
						// Builds the same chooser as Gallery2578.createShareIntent; intent stays
						// null when the photo has no path, and then nothing is started.
						Intent intent = null;
						if (shareEnabled == true) {
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String imagePath = getPhotoPath( itemIndex );
							if (imagePath != "") {
						    	Uri imageUri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + imagePath);
							    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
							    intent = Intent.createChooser(shareIntent, getString(R.string.share_using)); 	    	
							}
						}
						if (intent != null ) {
							startActivity( intent );
						}
					}
					handledItem = true;
					break;
				default:
					handledItem = super.onContextItemSelected(item);
					break;
			}
		}			
		else 
			handledItem = super.onContextItemSelected(item);
		return handledItem;
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null) {
	    	menuInflater.inflate(R.menu.photo_index_options_menu, menu);
			// create the options menu items for shared preferences
	        menuInflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
		}
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handledItem = true;
	    switch (item.getItemId()) {
            case R.id.about:
                showDialog(0);
                break;
            default:
                // Unhandled items go to PreferencesMenu first and reach the superclass only if it
                // declines them.
                if (!PreferencesMenu.handleSelection(this, item))
            		handledItem = super.onOptionsItemSelected(item);
                break;
        }
	    return handledItem;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
	        // Id 0 is the About dialog from showDialog(0); null is returned if package info cannot
	        // be read.
	        case 0:
	        	try {
					dialog = AboutDialogFactory.create(this);
				} catch (PackageManager.NameNotFoundException e) {
    		    // trap NameNotFoundException when fetching package info
					dialog = null;
				}
	            break;
	        default:
	        	dialog = super.onCreateDialog(id);
				break;
		}
	    return dialog;
	}	
	
	/**
	 * Maps a grid index to an asset path; an empty entry in Gallery2578_photo_files yields an
	 * empty string, which callers treat as no photo.
	 */
	private String getPhotoPath(int imageIndex) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery2578_photo_files);		
		String photoPath = "";

		if (!photoFiles[imageIndex].equals(""))
			photoPath = "Gallery2578" + "/" + "gallery_59310_57459_2578" + "/" + photoFiles[imageIndex];
		return photoPath;
	}
	
	/**
	 * Reuses one lazily created Toast, so a new message replaces the text shown; null or empty
	 * text shows nothing.
	 */
	void showToast(String text) {
		if (text != null && text.length() > 0) {
			if (toast == null)
				toast = Toast.makeText( this, "", Toast.LENGTH_SHORT );
			if (toast != null) {
				toast.setText( text );
				toast.show();
			}
		}
	}

	/**
	 * Called by the wallpaper receiver once the change it waited for has arrived.
	 */
	final void finishWallpaperSet() {
		wallpaperPending = false;
	}
}
