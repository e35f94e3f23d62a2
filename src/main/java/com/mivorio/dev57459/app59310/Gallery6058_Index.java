/*
 * Shows the gallery's photos as a grid whose square cell size and column count are worked out from
 * the display before the adapter is attached. Tapping a cell goes to the item click listener. A
 * long press, which is registered only when wallpaper or share is enabled, offers those actions
 * and carries the grid position as the menu item id. The activity also sets up the action bar, an
 * ad banner and a page-view hit, and pairs a wallpaper-changed receiver with a wallpaperPending
 * flag in the same way as the full-screen viewer.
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

public class Gallery6058_Index extends Activity {
    Gallery6058IndexAdapter adapter;
    /**
     * Action bar slot used for setup, the analytics title and the onStart call. -1 means it has
     * not been read yet.
     */
    int activityIndex = -1;
    private int selectedIndex = -1;
	private boolean adEnabled = true;
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
    private Toast mToast = null;
	boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new Gallery6058IndexWallpaperReceiver(this, (byte) 0);
    /**
     * Edge length in pixels of one grid cell. It stays 0 until onCreate finds the grid view.
     */
    int galleryItemSize = 0;
    private int numColumns = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_gallery6058);
        
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
        
        // activityIndex is always -1 on a fresh instance, so the action bar index is read from the
        // activity every time.
        if (activityIndex == -1) {
       		activityIndex = ActionBarHelper.getActivityIndex(this);
        }
        
		ActionBarHelper.setupActionBar(this, activityIndex, MivorioDashboardActivity.createHomeIntent(this));
        
        GridView gridview = (GridView) findViewById(R.id.gridview);
        
        if (gridview != null) {
	        // calculate the size of the grid cells from the screen size
	        WindowManager windowManager = ((WindowManager)getSystemService(Context.WINDOW_SERVICE));
	        Display display = windowManager.getDefaultDisplay();
	        
	        // For 480x800, min(160, 266) = 160 and 480 / 160 = 3 columns. For 854x480, min(284,
	        // 160) = 160 and 854 / 160 = 5, which the next check raises to 6.
	        galleryItemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
	        numColumns = display.getWidth()/galleryItemSize;
	        // Comparing the integer count with the fractional quotient rounds the column count up
	        // when the width is not an exact multiple of the cell size.
	        if (numColumns < (double)display.getWidth()/galleryItemSize) {
	        	numColumns += 1;
        	}
	        
	        // adjust the size to fill up the screen
	        galleryItemSize = display.getWidth()/numColumns - 2 - 2;
	        
	        adapter = new Gallery6058IndexAdapter(this, this);
	        gridview.setNumColumns(numColumns);
	        gridview.setAdapter(adapter);
	        
	        if (wallpaperEnabled || shareEnabled) {
	        	// With both actions off, no context menu is registered and a long press shows
	        	// nothing.
	        	registerForContextMenu(gridview);
	        }
	        
	        gridview.setOnItemClickListener(new Gallery6058IndexItemClickListener(this));
        }
    	
		if (adEnabled) {
			View adView = AdViews.inflateAdView(getLayoutInflater());
			if (adView != null) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
				if (layout != null) {
					layout.addView(adView);
					// Only on small screens is the ad slid away after a delay; elsewhere it shows at
					// once.
					if (AdViews.isSmallScreen(this)) {
						AdViews.slideDownAfterDelay(adView, AdViews.getDelayMillis());
					}
				}
			}
		}
		AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, activityIndex));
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
			actionBar.b(activityIndex);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
	    super.onCreateContextMenu(menu, view, info);
	    menu.setHeaderTitle(R.string.photo_context_menu_title);
	    AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)info;
	    if (wallpaperEnabled) {
		    // The item id is the grid position, which lets onContextItemSelected know the photo.
		    // Group 1 is wallpaper and group 3 is share.
		    menu.add(1, adapterContextMenuInfo.position, 0, R.string.photo_context_menu_wallpaper);
	    }
	    if (shareEnabled) {
	    	menu.add(3, adapterContextMenuInfo.position, 0, R.string.photo_context_menu_share);
	    }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		// This is the position stored by onCreateContextMenu, not a resource id.
		int selectedIndex = item.getItemId();

		if (selectedIndex != -1) {	
			switch(item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					String photoPath = getPhotoPath(selectedIndex);
					if (photoPath != "") {
						try {
				        	// Raised before the hand-off. The IOException branch lowers it again,
				        	// and otherwise onWallpaperSet clears it.
				        	wallpaperPending = true;
				        	InputStream is = getResources().getAssets().open(photoPath);
							try {
								WallpaperManager.getInstance(Gallery6058_Index.this).setStream(is);
							} finally {
								is.close();
							}
						} catch (IOException e) {
				        	wallpaperPending = false;
							showToast("Failed to set wallpaper.");
						}							
					}
				}
			    break;
			case 2:
			    break;
			case 3:
				if (shareEnabled) {
					// Builds the same chooser as the viewer's createShareIntent. When the entry is
					// empty, the intent stays null and nothing starts.
					Intent shareIntent = null;
					
					if (shareEnabled) {
				    	shareIntent = new Intent(android.content.Intent.ACTION_SEND);  
						shareIntent.setType("image/jpeg"); 
						
						String photoPath = getPhotoPath(selectedIndex);
						if (photoPath != "") {
						
							Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + photoPath);
				
							shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
							
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
			    	}
			    	if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
			    break;
			default:
			    handled = super.onContextItemSelected(item);
			    break;
			}	
		} else {
			handled = super.onContextItemSelected(item);
		}
	
		return handled;
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.photo_index_options_menu, menu);
			// Both resources are inflated into one menu, so the preferences items follow the index
			// items.
			inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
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
                default:
                	// Items not handled here go to PreferencesMenu before the superclass sees
                	// them.
                	if (PreferencesMenu.handleSelection(this, item)) {
                		return true;
                	}
                    handled = super.onOptionsItemSelected(item);
	    }
		return handled;
	}
    
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			try {
				dialog = AboutDialogFactory.create(this);
			} catch (PackageManager.NameNotFoundException e) {
			}
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
    
    /**
     * The index is the grid position carried by the context menu item. An empty entry yields "",
     * which callers take as no photo.
     */
    private String getPhotoPath(int index) {
    	
		String[] photoList = getResources().getStringArray(R.array.Gallery6058_photo_files);
		String photoPath = "";
		
		if (!photoList[index].equals("")) {
			photoPath = "Gallery6058/" + "gallery_59310_57459_6058" + "/" + photoList[index];
		}
		
		return photoPath;
    }
    
    /** Called by the wallpaper receiver once the change it waited for has arrived. */
    void onWallpaperSet() {
		wallpaperPending = false;
    }

    /**
     * Reuses a single Toast, so a new message replaces the text of the one on screen. A null or
     * empty message is ignored.
     */
    void showToast(String message) {
		if ((message != null) && (message.length() > 0)) {
			if (mToast == null) {
				mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (mToast != null) {
				mToast.setText(message);
				mToast.show();
			}
		}
	}

}
