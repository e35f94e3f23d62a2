/*
 * Pages through one gallery's photos full-screen in a PhotoViewPager, where each page is a
 * PhotoViewerFragment. onCreate restores the caption flag, builds the pager and moves it to the
 * position passed in the launching intent. It then adds refresh and share items to the action bar
 * and, on mid-sized screens, an ad. The shared captionVisible flag reaches pages as they come into
 * view through the page-change callbacks and applyCaptionState, and it is saved and restored with
 * the instance state. The options menu and context menu act on the current page through
 * createShareIntent and setAsWallpaper, which map the page index to an asset path with
 * getAssetPath.
 */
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

public class Gallery2572 extends FragmentActivity implements ViewPager.OnPageChangeListener {
    Gallery2572PagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int initialPosition = -1;
    private boolean restorePosition = true;
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private boolean refreshEnabled = true;
    private com.markupartist.android.widget.e refreshItem;
    private com.markupartist.android.widget.e shareItem;
    private final BroadcastReceiver wallpaperReceiver = new Gallery2572WallpaperReceiver(this, (byte) 0);
    private boolean showAd = true;
    private Toast toast = null;
    private ActionHandler actionHandler = null;
    boolean settingWallpaper = false;
    /**
     * Field initializers run in textual order, so refreshEnabled is already true here; onCreate
     * assigns the flag again in any case.
     */
    boolean captionVisible = refreshEnabled;
    ImageLoader imageLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer);
        // A saved value takes precedence, with true if the key is missing; a fresh start takes
        // refreshEnabled.
        if(savedInstanceState != null)
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionVisible = this.refreshEnabled;
        this.imageLoader = ImageLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        this.pagerAdapter = new Gallery2572PagerAdapter(this, getSupportFragmentManager());
        this.pager = (PhotoViewPager)findViewById(R.id.pager);
        // 20dp converted to pixels and truncated by the cast, e.g. density 2.0 gives 40 and
        // density 1.5 gives 30.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // This activity receives the page callbacks that keep captions in step with
        // captionVisible.
        pager.setOnPageChangeListener(this);
        // Runs after setAdapter so the pager has pages to move to.
        if(restorePosition) {
            int position = -1;
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if(extras != null)
                position = extras.getInt("index_position", -1);
            // A missing extras bundle or a missing key leaves -1, and the pager stays on its first
            // page.
            if(position != -1)
                pager.setCurrentItem(position);
        }
        ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.a("Apartment 101A");
            actionBar.b(
                    actionBar.h()
                            .a(R.drawable.ic_title_home_default)
                            .a(MivorioDashboardActivity.createHomeIntent(this))
            );
            if(this.refreshEnabled) {
                // Each action-bar item is added only when the builder chain yields a non-null
                // item.
                this.refreshItem = actionBar.c(R.id.item_refresh).a(R.drawable.ic_collections_labels);
                if(this.refreshItem != null) {
                    this.refreshItem.a(new Gallery2572ToggleListener(this));
                    actionBar.a(this.refreshItem);
                }
            }
            if(shareEnabled) {
                this.shareItem = actionBar.c(R.id.item_share).a(R.drawable.ic_title_share_default);
                if(this.shareItem != null) {
                    this.shareItem.a(new Gallery2572ShareListener(this));
                    actionBar.a(this.shareItem);
                }
            }
        }

        // start ads
        if(this.showAd) {
            // slideOut is always reassigned below before it is read.
            boolean slideOut = false;
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);
            // This local shadows the field: no ad below 501 pixels of height, e.g. 480 shows none.
            boolean showAd = metrics.heightPixels > 500;
            // Only heights from 501 to 799 slide the ad away, e.g. 720 shows and slides it, while
            // 1280 shows it and keeps it in place.
            slideOut =  showAd && (metrics.heightPixels < 800);
            if(showAd) {
                View ad = AdViews.inflateAdView(getLayoutInflater());
                if (ad != null) {
                    LinearLayout container = (LinearLayout) findViewById(R.id.photoAdHolder);
                    if (container != null) {
                        container.addView(ad);
                        if(slideOut)
                            AdViews.slideUpAfterDelay(ad, AdViews.getDelayMillis());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Returns a chooser wrapping an image/jpeg ACTION_SEND, or null when sharing is off or the
     * page has no asset path, so callers must check for null.
     */
    public final Intent createShareIntent(int position) {
        Intent shareChooser = null;
        if(this.shareEnabled) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String asset_path = getAssetPath(position);
            if(!asset_path.equals("")) {
                Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + asset_path);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareChooser;
    }

    private String getAssetPath(int position) {
        Resources res = getResources();
        String[] photo_files = res.getStringArray(R.array.Gallery2572_photo_files);
        // Out-of-range positions give "" instead of throwing, e.g. -1 or a position equal to the
        // array length.
        String asset_path = (position >= 0 && position < photo_files.length) ? photo_files[position] : "";
        if(!asset_path.equals(""))
            asset_path = "Gallery2572/gallery_59310_57459_2572/" + asset_path;
        return asset_path;
    }

    /**
     * Ignores page indexes outside the adapter's range, which lets callers pass position + 1 on
     * the last page.
     */
    final void applyCaptionState(int pageIndex, boolean visible, boolean animate) {
        if (pageIndex < 0 || pageIndex >= this.pagerAdapter.getCount())
            return;
        // Expects the adapter to return a PhotoViewerFragment for every page; the null check skips
        // a missing one.
        PhotoViewerFragment viewer = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, pageIndex);
        if (viewer != null) {
            viewer.setCaptionVisible(visible, animate);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the current page and the next one can be on screen, so both get the
        // current caption state without animation.
        applyCaptionState(position, captionVisible, false);
        applyCaptionState(position + 1, captionVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Other pages are reset to unzoomed before the new page's captions are set.
        pager.unzoomOtherPages();
        applyCaptionState(position, captionVisible, false);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0: // About dialog
                try {
                    return AboutDialogFactory.create(this);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
        }

        return super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        MenuInflater inflater = getMenuInflater();
        if(inflater != null) {
            inflater.inflate(R.menu.photo_viewer_options_menu, menu);
            if(menu != null) {
                // Items for disabled actions are removed before the shared preferences menu is
                // added.
                if(!wallpaperEnabled)
                    menu.removeItem(R.id.set_as_wallpaper);
                if(!shareEnabled)
                    menu.removeItem(R.id.share);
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
                // Both menu actions take the page currently shown, not a stored position.
                int position = pager.getCurrentItem();
                setAsWallpaper(position);
                handled = true;
                break;
            case R.id.share:
                // createShareIntent can return null here, as in the context-menu path.
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                handled = true;
                break;
            default:
                if(PreferencesMenu.handleSelection(this, item))
                    handled = true;
                else
                    handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if(this.shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        // the menu acts on the page currently shown
        final int item_position = pager.getCurrentItem();

        // then handle the menu action
        if (item_position != -1) {
            // Group 1 sets the wallpaper, group 3 shares, group 2 does nothing, and other groups
            // return the superclass result directly.
            switch(item.getGroupId()) {

                case 1:
                    if(this.wallpaperEnabled) {
                        setAsWallpaper(item_position);
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if(this.shareEnabled) {
                        Intent shareIntent = createShareIntent(item_position);
                        if(shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }
    private void setAsWallpaper(int item_position) {
        // The path is resolved first; nothing happens unless wallpaper is enabled and the path is
        // non-empty.
        final String asset_path = getAssetPath(item_position);
        if(this.wallpaperEnabled)
            if(!asset_path.equals("")) {
                try {
                    // Raised before the write so a change broadcast finds it set; the catch lowers
                    // it again if opening or writing fails.
                    this.settingWallpaper = true;
                    InputStream is = getResources().getAssets().open(asset_path);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        // Closes the stream whether or not setStream throws.
                        is.close();
                    }
                } catch (IOException e) {
                    this.settingWallpaper = false;
                    showToast("Failed to set wallpaper.");
                }
            }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate and onRestoreInstanceState.
        if(outState != null)
            outState.putBoolean("CaptionState", captionVisible);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Assigned before the superclass restores state, so the flag is already current while
        // saved state is being restored.
        if(savedInstanceState != null)
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    void showToast(String message) {
        if(message == null || message.length() <= 0)
            return;
        // A single Toast is reused, so each new message replaces the text of the one shown.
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
