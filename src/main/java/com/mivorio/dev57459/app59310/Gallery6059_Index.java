/*
 * Shows the gallery's photos as a thumbnail grid whose column count and cell size are computed
 * from the display in onCreate. The action bar and page tracking use the category index that
 * ActionBarHelper reports. A long press builds a context menu whose item ids carry the grid
 * position, and the share and wallpaper handlers turn that id into an asset path through
 * getPhotoPath. Sharing sends a chooser with a content URI for the asset, while setting the
 * wallpaper streams the asset to WallpaperManager under the wallpaperPending flag. The
 * wallpaper-changed receiver is registered in onCreate and unregistered in onDestroy.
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

public class Gallery6059_Index extends Activity {

    Gallery6059IndexAdapter thumbnailAdapter;

    private int lastIndex = -1;

    /**
     * -1 means no category has been chosen yet. onCreate then fills it in, and the same value
     * feeds the action bar setup, onStart and the analytics page title.
     */
    int categoryIndex = -1;

    private boolean adEnabled = true;
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;

    private Toast toast = null;

    /**
     * True from the start of a wallpaper write until onWallpaperSet runs or the write fails with
     * an IOException.
     */
    boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperChangeReceiver = new Gallery6059IndexWallpaperReceiver(Gallery6059_Index.this, (byte) 0);

    @Override
    public void onCreate(Bundle startState) {
        super.onCreate(startState);
        
        setContentView(R.layout.photo_index_gallery6059);

        // Register for wallpaper changed events.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        if (categoryIndex == -1) {
            // The -1 check keeps a value already stored in the field instead of asking
            // ActionBarHelper again.
            categoryIndex = ActionBarHelper.getActivityIndex(this);
        }
        
        ActionBarHelper.setupActionBar(this, categoryIndex, MivorioDashboardActivity.createHomeIntent(this));

        GridView gridView = (GridView) findViewById(R.id.gridview);
        if (gridView != null) {
            // Size the grid items to fit the display
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a cell one third of the shorter side and fits whole cells across the
            // width. A column is added if a fraction is left, then each cell shrinks to share the
            // width, less 4 px. For a 1280 x 720 display: min(426, 240) = 240, 1280 / 240 = 5, 5 <
            // 5.33 gives 6 columns, and 1280 / 6 - 4 = 209.
            itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            numColumns = display.getWidth() / itemSize;

            if (numColumns < ((double)display.getWidth() / itemSize)) {
                numColumns++;
            }

            // Adjust itemSize so we do not have any left over room in the grid items
            itemSize = display.getWidth() / numColumns - 4;

            thumbnailAdapter = new Gallery6059IndexAdapter(this, this);
            
            gridView.setNumColumns(numColumns);
            gridView.setAdapter(thumbnailAdapter);

            if (wallpaperEnabled || shareEnabled) {
                // The context menu is registered only when at least one of its entries would be
                // shown.
                registerForContextMenu(gridView);
            }

            gridView.setOnItemClickListener(new Gallery6059IndexItemClickListener(this));
        }

        if (adEnabled) {
            View view = AdViews.inflateAdView(getLayoutInflater());
            if (view != null) {
                LinearLayout ll = (LinearLayout) findViewById(R.id.contentLayout);
                if (ll != null) {
                    ll.addView(view);

                    // The ad is added on every screen, but only screens AdViews treats as small
                    // slide it away after the delay.
                    if (AdViews.isSmallScreen(this)) {
                        AdViews.slideDownAfterDelay(view, AdViews.getDelayMillis());
                    }
                }
            }       
        }

        // Track the visit to this activity
        AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, categoryIndex));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister wallpaper change receiver.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
        if (actionbar != null) {
            // Runs on every start, so the action bar receives categoryIndex again each time the
            // activity comes back to the foreground.
            actionbar.b(categoryIndex);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        if (wallpaperEnabled) {
            // The long-pressed grid position is stored as the menu item id, and the group id picks
            // the action (1 wallpaper, 3 share).
            menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, info.position, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        // The item id is the grid position stored by onCreateContextMenu.
        int item_position = item.getItemId();
        if (item_position != -1) {
            switch (item.getGroupId()) {
                case (1):
                // Set As Wallpaper
                    if (wallpaperEnabled) {
                        if (wallpaperEnabled) {
                            final String photoPath = getPhotoPath(item_position);
                            if (photoPath != "") {
                                try {
                                    // The flag is set before the write starts, and an IOException
                                    // from open or setStream clears it and shows a toast.
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(photoPath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    try {
                                        manager.setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    showMessage("Failed to set wallpaper.");
                                }
                            }
                        }
                    }
                break;
                case (2):
                // Save
                break;
                case (3):
                    // Share
                    if (shareEnabled) {
                        final Intent shareIntent = createShareIntent(item_position);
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

    // Create menu for activity
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.photo_index_options_menu, menu);
            // Both menus are inflated unconditionally; the enable flags remove no items from this
            // menu.
            inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.about:
                showDialog(0);
                break;
            default:
                // Ids other than about go to PreferencesMenu first, and to the framework only if
                // it declines them.
                if (PreferencesMenu.handleSelection(this, item)) {
                    return true;
                } else {
                    handled = super.onOptionsItemSelected(item);
                }
            break;
        }

        return handled;
    }

    /**
     * Returns null when sharing is disabled or the position maps to no photo; otherwise a chooser
     * for an image/jpeg stream at the asset's content URI.
     */
    public final Intent createShareIntent(int item_position) {
        if (shareEnabled) {
            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            final String photoPath = getPhotoPath(item_position);
            if (photoPath != "") {
                final Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + photoPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id) {
        // id 0 is the about identifier
        case 0:
            Dialog myDialog = null;
            try {
                // If NameNotFoundException is thrown it is dropped, and null is returned for id 0.
                myDialog = AboutDialogFactory.create(this);
            } catch (PackageManager.NameNotFoundException e) {
            }
            return myDialog;
        default:
            return super.onCreateDialog(id);
        }
    }

    /**
     * Maps a grid position to its asset path under the gallery folder, or an empty string when the
     * entry is empty. The position indexes the array directly, so it must lie within
     * Gallery6059_photo_files.
     */
    private String getPhotoPath(int item_position) {
        Resources res = getResources();
        String[] photo_files = res.getStringArray(R.array.Gallery6059_photo_files);

        String photoPath = "";
        if (!photo_files[item_position].equals("")) {
                photoPath = "Gallery6059/gallery_59310_57459_6059/" + photo_files[item_position];
            }

        return photoPath;
    }

    /**
     * Cell width in pixels, set in onCreate after the column count is chosen; package-visible.
     */
    int itemSize = 0;
    private int numColumns = 0;

    /**
     * Called by the wallpaper receiver once the change it waited for has arrived.
     */
    void onWallpaperSet() {
        wallpaperPending = false;
    }

    /**
     * Null or empty messages are ignored. One Toast is created on first use, and later calls
     * replace its text instead of making a new Toast.
     */
    void showMessage(String message) {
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
