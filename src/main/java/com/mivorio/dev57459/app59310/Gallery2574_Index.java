/*
 * Shows the gallery's photos in a grid sized to the screen, with a context menu on each cell to
 * share the photo or, when enabled, set it as wallpaper from the bundled assets. onCreate sets up
 * the action bar for this activity's index, computes the cell size and column count, and attaches
 * the adapter and click listener. It then adds an optional banner and sends a page view. A
 * wallpaper-change receiver is registered in onCreate and unregistered in onDestroy.
 * wallpaperSetting marks a set in progress until finishWallpaperSet clears it.
 */
package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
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

public class Gallery2574_Index extends Activity {

    /**
     * Still -1 on first create, so onCreate takes the index from ActionBarHelper.
     */
    int selectedIndex = -1;

    private int pendingPosition = -1;
    private boolean showAd = true;

    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new Gallery2574IndexWallpaperReceiver(this, (byte) 0);
    private Toast toast = null;

    Gallery2574IndexAdapter gridAdapter;
    /**
     * Raised by setWallpaper once the asset stream opens, and lowered by finishWallpaperSet or by
     * a failed set.
     */
    boolean wallpaperSetting = false;
    int galleryItemSize = 0;
    private int numColumns = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_gallery2574);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
                
        if (selectedIndex == -1) 
            selectedIndex = ActionBarHelper.getActivityIndex(this);

        ActionBarHelper.setupActionBar(this, selectedIndex, MivorioDashboardActivity.createHomeIntent(this));
        
        GridView gridView = (GridView)findViewById(R.id.gridview);
        if (gridView != null) {
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // The first size is a third of the shorter side, and the column count is width divided
            // by it, rounded up. The final size is the column width less 4 px. E.g. 480x800 gives
            // 160, 3 columns, 156 px; 500x800 gives 166, and since 3 < 3.01 there are 4 columns at
            // 121 px.
            galleryItemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            numColumns = display.getWidth() / galleryItemSize;
            if ( numColumns < ( (double)display.getWidth() / (double)galleryItemSize ) )
            	numColumns++;
            galleryItemSize = (display.getWidth() / numColumns) - 4;
            gridAdapter = new Gallery2574IndexAdapter(this,this);
            gridView.setNumColumns(numColumns);
            gridView.setAdapter(gridAdapter);
            
            // The context menu is registered only when at least one of its two actions can appear.
            if (wallpaperEnabled || shareEnabled) {
                registerForContextMenu(gridView);
            }
            gridView.setOnItemClickListener(new Gallery2574IndexItemClickListener(this));
        }
        
        if (showAd) {
			View adLayout = AdViews.inflateAdView(getLayoutInflater());
			if (adLayout != null) {
                LinearLayout mainLayout = (LinearLayout)findViewById(R.id.contentLayout);
                if (mainLayout != null) {
                    mainLayout.addView(adLayout);
    
                    // Only small screens get the delayed slide-away; others show the banner at once.
                    if (AdViews.isSmallScreen(this)) {
                        int delayMillis = AdViews.getDelayMillis();
                        AdViews.slideDownAfterDelay(adLayout, delayMillis);
                    }
                }
			}
        }
        AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, selectedIndex));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.b(selectedIndex);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        if (wallpaperEnabled) {
            menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, info.position, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // handled starts true, so groups 1 to 3 report handled even when their feature is off. An
        // item id of -1 or an unknown group defers to the superclass.
        boolean handled = true;
        int photoIndex = item.getItemId();
        if (photoIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        setWallpaper(photoIndex);
                    }
                    break;
				case 2:
					break;
                case 3:
                    if (shareEnabled) {
						Intent shareIntent = createShareIntent(photoIndex);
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

    /**
     * Builds an ACTION_SEND chooser for image/jpeg whose stream URI ends in the photo's asset
     * path. It returns null when sharing is off or the path is the empty default.
     */
    private Intent createShareIntent(int index) {
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String filePath = getPhotoPath(index);

            if (filePath != "") {
                Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + filePath);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
            else {
                intent = null;
            }
        }
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.photo_index_options_menu, menu);
            // The preferences items are appended after the index menu's own items.
            menuInflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.about:
                handled = true;
                showDialog(0);
                break;
            default:
            	// Ids other than about go to PreferencesMenu, then to the superclass only when
            	// PreferencesMenu declines them.
            	if ( !PreferencesMenu.handleSelection(this, item) ) {
                    handled = super.onOptionsItemSelected(item);
            	}
            	else {
            		handled = true;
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
				dialog = AboutDialogFactory.create(this);
			} catch (PackageManager.NameNotFoundException e) {
				// No dialog without package information
			}
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
    
    /**
     * wallpaperSetting is raised only after the asset opens, so that the wallpaper-changed
     * broadcast from setStream can be told apart. The finally closes the stream, and any
     * IOException lowers the flag and shows a toast.
     */
    private void setWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            InputStream bis;
            String photoFile;
            photoFile = getPhotoPath(photoIndex);
            if (photoFile != "") {
				// Get input stream
				try {
					bis = getResources().getAssets().open(photoFile);
					wallpaperSetting = true;
					// Set wallpaper
					WallpaperManager wp = WallpaperManager.getInstance(this);
					try {
						wp.setStream(bis);
					} finally {
						bis.close();
					}
				}
				catch (IOException e) {
					wallpaperSetting = false;
					// Show toast
					showToast("Failed to set wallpaper.");
				}
            }
        }
    }

    /**
     * No range check is done here, so index must lie within the photo array. An empty entry yields
     * the empty string, which callers treat as no photo.
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        
        // use gallery specific data
        String [] paths = getResources().getStringArray(R.array.Gallery2574_photo_files);
        if (!paths[index].equals("")) {
        	photoPath = "Gallery2574/gallery_59310_57459_2574/" + paths[index];
        }
        return photoPath;
    }

    /**
     * One Toast is reused, so a new message replaces the text of the shown one. Null or empty
     * messages are ignored.
     */
    void showToast(String message) {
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

    /**
     * Called by the wallpaper receiver once the change it waited for has arrived.
     */
    final void finishWallpaperSet() {
        wallpaperSetting = false;
    }
}
