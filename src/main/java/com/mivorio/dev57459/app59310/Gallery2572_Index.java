/*
 * Presents one gallery as a grid of thumbnails whose context menu can share a photo or set it as
 * wallpaper. onCreate fits the column count and thumbnail size to the display, installs the
 * adapter and item-click listener, appends an ad and sends a page view. The receiver for wallpaper
 * changes is registered in onCreate and unregistered in onDestroy. A context-menu item stores the
 * grid position in its item id and the action in its group id; onContextItemSelected resolves the
 * position to an asset path via getAssetPath. settingWallpaper marks a pending wallpaper write
 * until finishWallpaperSet or a failed write clears it.
 */
package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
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

public class Gallery2572_Index extends Activity {
    /**
     * -1 means the action-bar index has not been looked up yet; onCreate resolves it before
     * building the action bar.
     */
    int selectedIndex = -1;
    private int lastIndex = -1;
    private boolean showAd = true;
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private Toast toast = null;
    /**
     * Package-private flag, true from the start of a wallpaper write until finishWallpaperSet runs
     * or the write throws.
     */
    boolean settingWallpaper = false;
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery2572IndexWallpaperReceiver(this, (byte) 0);
    /**
     * Thumbnail edge in pixels; it stays 0 if the layout has no grid view.
     */
    int itemSize = 0;

    private int numColumns = 0;
    Gallery2572IndexAdapter gridAdapter;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_gallery2572);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if(selectedIndex == -1)
            selectedIndex = ActionBarHelper.getActivityIndex(this);
        ActionBarHelper.setupActionBar(this, selectedIndex, MivorioDashboardActivity.createHomeIntent(this));

        GridView gv = (GridView)findViewById(R.id.gridview);
        if(gv != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter side, e.g. 480x800 gives min(160, 266) = 160.
            this.itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            this.numColumns = display.getWidth()/this.itemSize;
            // Adds a column when the width leaves a remainder: 1280x720 gives 1280/240 = 5 as an
            // int but 5.33 as a double, so 6 columns.
            if (this.numColumns < ((double)display.getWidth())/this.itemSize)
                this.numColumns += 1;
            // Spreads the width over the columns minus 4 pixels of spacing, e.g. 480/3 - 4 = 156.
            this.itemSize = display.getWidth()/this.numColumns - 4;

            gridAdapter = new Gallery2572IndexAdapter(this, this);
            gv.setNumColumns(this.numColumns);
            gv.setAdapter(gridAdapter);
            // No context menu is registered when both actions are off, so a long-press does
            // nothing.
            if(this.wallpaperEnabled || this.shareEnabled) {
                registerForContextMenu(gv);
            }
            gv.setOnItemClickListener(new Gallery2572IndexItemClickListener(this));
        }
        // start ads
        if(showAd) {
            View ad = AdViews.inflateAdView(getLayoutInflater());
            if (ad != null) {
                LinearLayout ll = (LinearLayout)findViewById(R.id.contentLayout);
                if (ll != null) {
                    ll.addView(ad);
                    // The slide-away animation is applied only on small screens.
                    if(AdViews.isSmallScreen(this))
                        AdViews.slideDownAfterDelay(ad, AdViews.getDelayMillis());
                }
            }
        }
        // Needs selectedIndex already resolved, since the title is looked up by that index.
        AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this,  selectedIndex));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActionBar ab = (ActionBar) findViewById(R.id.actionbar);
        if(ab != null)
            ab.b(selectedIndex);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // the grid position is carried as the menu item id
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        if(this.wallpaperEnabled)
            menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
        if(this.shareEnabled)
            menu.add(3, info.position, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        // first, get the menu info set during creation for this item
        final int item_position = item.getItemId();

        // then handle the menu action
        if (item_position != -1) {
            // Group 1 sets the wallpaper, group 3 shares, group 2 is accepted with no action, and
            // other groups go to the superclass.
            switch(item.getGroupId()) {

                case 1:
                    if(this.wallpaperEnabled) {
                        final String asset_path = getAssetPath(item_position);
                        if(!asset_path.equals("")) {
                            try {
                                // Set before the stream opens so a change broadcast finds it
                                // raised; the catch lowers it on failure.
                                this.settingWallpaper = true;
                                InputStream is = getResources().getAssets().open(asset_path);
                                try {
                                    WallpaperManager.getInstance(this).setStream(is);
                                } finally {
                                    // Runs even if setStream throws, and an IOException from close
                                    // also reaches the catch.
                                    is.close();
                                }
                            } catch (IOException e) {
                                this.settingWallpaper = false;
                                showToast("Failed to set wallpaper.");
                            }
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(this.shareEnabled) {
                        String asset_path;
                        Intent shareChooser = null;
                        if(this.shareEnabled) {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            int position_id = item_position;
                            asset_path = getAssetPath(position_id);
                            if(!asset_path.equals("")) {
                                // The receiving app gets a content URI whose path is the same
                                // asset-relative path used for wallpapers.
                                Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + asset_path);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if(shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            // Item id -1 carries no grid position, so the superclass handles it.
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        MenuInflater inflater = getMenuInflater();
        if(inflater != null) {
            inflater.inflate(R.menu.photo_index_options_menu, menu);
            inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.about:
                showDialog(0);
                handled = true;
                break;

            default:
                // Items other than About go to PreferencesMenu first and then to the superclass.
                if(PreferencesMenu.handleSelection(this, item))
                    handled = true;
                else
                    handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0: // About dialog
                try {
                    return AboutDialogFactory.create(this);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, no About dialog is created.
                    return null;
                }
        }

        return super.onCreateDialog(id);
    }

    private String getAssetPath(int item_position) {
        Resources res = getResources();
        String[] photo_files = res.getStringArray(R.array.Gallery2572_photo_files);
        // The position must index into the array, or an ArrayIndexOutOfBoundsException is thrown;
        // an empty entry comes back as "", and callers skip it.
        String asset_path = photo_files[item_position];
        if(!asset_path.equals("")) {
            asset_path = "Gallery2572/gallery_59310_57459_2572/" + asset_path;
        }
        return asset_path;
    }

    void showToast(String message) {
        // Null or empty messages are dropped.
        if(message == null || message.length() <= 0)
            return;
        // The Toast is built once and reused, so a new message overwrites the text of the one on
        // screen.
        if(this.toast == null)
            this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        if(this.toast != null) {
            this.toast.setText(message);
            this.toast.show();
        }
    }

    /**
     * Called by the wallpaper receiver once the change it waited for has arrived.
     */
    final void finishWallpaperSet() {
        settingWallpaper = false;
    }
}
