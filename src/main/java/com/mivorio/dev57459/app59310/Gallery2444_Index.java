/*
 * Shows one gallery's photos as a grid of thumbnails, and a long-press on a thumbnail opens a
 * context menu to share that photo or set it as wallpaper. onCreate sizes the grid from the
 * display, attaches the adapter and click listener, adds an ad and records a page view. The
 * wallpaper-change receiver registered in onCreate is unregistered in onDestroy. Each context-menu
 * item carries the grid position as its item id and the action as its group id, and
 * onContextItemSelected turns that position into an asset path through getAssetPath.
 * settingWallpaper is raised while a wallpaper write is pending and is lowered by
 * finishWallpaperSet or by a failed write.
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

public class Gallery2444_Index extends Activity {
    /**
     * Index of this screen passed to ActionBarHelper; -1 means not yet resolved, so onCreate looks
     * it up before building the action bar.
     */
    int selectedIndex = -1;
    private int lastIndex = -1;
    private boolean showAd = true;
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private Toast toast = null;
    /**
     * Package-private, so other classes in this package can read or clear it; true from the start
     * of a wallpaper write until finishWallpaperSet runs or the write throws.
     */
    boolean settingWallpaper = false;
    /**
     * Created with the activity and registered for ACTION_WALLPAPER_CHANGED in onCreate; onDestroy
     * must unregister it, or the registration outlives the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery2444IndexWallpaperReceiver(this, (byte) 0);
    /**
     * Thumbnail edge in pixels, computed in onCreate; it stays 0 when the layout has no grid view.
     */
    int itemSize = 0;

    private int numColumns = 0;
    Gallery2444IndexAdapter gridAdapter;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_gallery2444);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if(selectedIndex == -1)
            selectedIndex = ActionBarHelper.getActivityIndex(this);
        ActionBarHelper.setupActionBar(this, selectedIndex, MivorioDashboardActivity.createHomeIntent(this));

        // Grid setup is skipped entirely if the layout lacks the view, leaving itemSize and
        // numColumns at 0.
        GridView gv = (GridView)findViewById(R.id.gridview);
        if(gv != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter side, e.g. a 1280x720 display gives min(426, 240)
            // = 240.
            this.itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            this.numColumns = display.getWidth()/this.itemSize;
            // Rounds the column count up when the width is not an exact multiple: 1280/240 is 5 as
            // an int but 5.33 as a double, so 6 columns are used.
            if (this.numColumns < ((double)display.getWidth())/this.itemSize)
                this.numColumns += 1;
            // Recomputes the edge so the columns fill the width, less 4 pixels of spacing: 1280/6
            // - 4 = 209.
            this.itemSize = display.getWidth()/this.numColumns - 4;

            gridAdapter = new Gallery2444IndexAdapter(this, this);
            gv.setNumColumns(this.numColumns);
            gv.setAdapter(gridAdapter);
            // The context menu is registered only if at least one action can appear in it;
            // otherwise a long-press opens nothing.
            if(this.wallpaperEnabled || this.shareEnabled) {
                registerForContextMenu(gv);
            }
            gv.setOnItemClickListener(new Gallery2444IndexItemClickListener(this));
        }
        // start ads
        if(showAd) {
            View ad = AdViews.inflateAdView(getLayoutInflater());
            if (ad != null) {
                LinearLayout ll = (LinearLayout)findViewById(R.id.contentLayout);
                if (ll != null) {
                    ll.addView(ad);
                    // The slide-away animation is applied only on small screens. Otherwise the ad
                    // just stays in the layout.
                    if(AdViews.isSmallScreen(this))
                        AdViews.slideDownAfterDelay(ad, AdViews.getDelayMillis());
                }
            }
        }
        // Relies on selectedIndex having been resolved above, since the page title is looked up by
        // that index.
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
            // any other group goes to the superclass.
            switch(item.getGroupId()) {

                case 1:
                    if(this.wallpaperEnabled) {
                        final String asset_path = getAssetPath(item_position);
                        if(!asset_path.equals("")) {
                            try {
                                // Raised before the stream is opened, so the flag is already set
                                // if the change broadcast arrives.
                                this.settingWallpaper = true;
                                InputStream is = getResources().getAssets().open(asset_path);
                                try {
                                    WallpaperManager.getInstance(this).setStream(is);
                                } finally {
                                    // Closes the stream even when setStream throws; an IOException
                                    // from either call lands in the catch below.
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
                                // The shared URI's path is the same asset-relative path that
                                // getAssetPath builds for wallpapers.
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
            // An item id of -1 carries no grid position, so the superclass handles it.
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        MenuInflater inflater = getMenuInflater();
        if(inflater != null) {
            inflater.inflate(R.menu.photo_index_options_menu, menu);
            // Both menus are inflated into the same menu, and returning true makes it show.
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
                // Items other than About are offered to PreferencesMenu first and only then to the
                // superclass.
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
        String[] photo_files = res.getStringArray(R.array.Gallery2444_photo_files);
        // item_position must be a valid index into the array, or an ArrayIndexOutOfBoundsException
        // is thrown; an entry "x.jpg" becomes the gallery folder prefix plus "x.jpg".
        String asset_path = photo_files[item_position];
        // An empty entry stays "", and both callers treat that as nothing to act on.
        if(!asset_path.equals("")) {
            asset_path = "Gallery2444/gallery_59310_57459_2444/" + asset_path;
        }
        return asset_path;
    }

    /** A set wallpaper has been reported; the request is done. */
    void finishWallpaperSet() {
        this.settingWallpaper = false;
    }

    void showToast(String message) {
        // Null or empty messages are ignored.
        if(message == null || message.length() <= 0)
            return;
        // A single Toast is reused, so a new message replaces the text of the one shown instead of
        // queuing another.
        if(this.toast == null)
            this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        if(this.toast != null) {
            this.toast.setText(message);
            this.toast.show();
        }
    }
}
