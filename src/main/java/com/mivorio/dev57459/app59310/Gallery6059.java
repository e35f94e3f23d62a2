/*
 * Shows a swipeable photo viewer for one gallery, whose pages come from Gallery6059PagerAdapter
 * and whose files are listed in the Gallery6059_photo_files string array. One caption flag,
 * mCaptionVisible, is saved and restored with instance state and pushed onto the current and
 * neighbouring page fragments whenever the pager scrolls or settles. Share and wallpaper actions
 * turn a page index into an asset path through getPhotoPath. Sharing wraps that path in a content
 * URI inside a chooser intent. Setting the wallpaper streams the asset to WallpaperManager and
 * keeps wallpaperPending set until onWallpaperSet clears it.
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

public class Gallery6059 extends FragmentActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    Gallery6059PagerAdapter pagerAdapter;
    int pendingPosition = -1;

    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * index_position extra.
     */
    private boolean useIntentIndex = true;

    /**
     * Gates every wallpaper path: when false, the options menu item is removed, the context menu
     * entry is not added, and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = false;
    /**
     * Gates the share button in the action bar, the share entries in both menus, and
     * createShareIntent, which returns null when this is false.
     */
    private boolean shareEnabled = true;
    /**
     * Caption state used when there is no saved state; it also decides whether the caption toggle
     * button is added to the action bar.
     */
    private boolean captionVisibleDefault = true;

    /**
     * Built with the field, so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new Gallery6059WallpaperReceiver(Gallery6059.this, (byte) 0);

    private boolean adEnabled = true;

    /**
     * Created lazily by showMessage and reused for later messages.
     */
    private Toast toast = null;

    private ActionHandler actionHandler = null;

    /**
     * True from the start of a wallpaper write until onWallpaperSet runs or the write fails with
     * an IOException.
     */
    boolean wallpaperPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_viewer);

        // A saved bundle wins, and its missing key defaults to true; only a fresh start falls back
        // to captionVisibleDefault.
        if (savedInstanceState != null) {
            mCaptionVisible = savedInstanceState.getBoolean(STATE_CAPTION_VISIBLE, true);
        } else {
            mCaptionVisible = captionVisibleDefault;
        }

        mLoader = ImageLoader.create(this);

        // Register for wallpaper changed events.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, which throws if the receiver was never
        // registered.
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new Gallery6059PagerAdapter(this, getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts a 20 dp gap between pages to pixels for the screen density, for example 40 px
        // at density 2.0; the cast truncates any fraction.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // The adapter is attached before the intent index is applied below, so the pager knows its
        // pages when setCurrentItem runs.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            int item_position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing extra and an explicit -1 are treated the same, and both leave the
                // pager on its first page.
                item_position = extras.getInt("index_position", -1);
            }

            if (item_position != -1) {
                pager.setCurrentItem(item_position);
            }
        }

        ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
        if (actionbar!= null) {
            actionbar.a("Apartment 402");

            // Show the Up button in the action bar.
            actionbar.b(actionbar.h().a(R.drawable.ic_title_home_default).a(MivorioDashboardActivity.createHomeIntent(this)));
                
            // The caption toggle button is added only when captions start out visible.
            if (captionVisibleDefault) {
                mRefreshAction = actionbar.c(R.id.item_refresh).a(R.drawable.ic_collections_labels);
                if (mRefreshAction != null) {
                    mRefreshAction.a(new Gallery6059ToggleListener(this));
                    actionbar.a(mRefreshAction);
                }
            }

            if (shareEnabled) {
                mShareAction = actionbar.c(R.id.item_share).a(R.drawable.ic_title_share_default);
                if (mShareAction != null) {
                    mShareAction.a(new Gallery6059ShareListener(this));
                    actionbar.a(mShareAction);
                }
            }
        }

        // Show the ad, and on medium-height screens slide it away after a delay
        if (adEnabled) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            boolean isPhone = false;
            boolean delay_ad = false;

            // Screen height picks the ad behaviour. Above 500 px an ad is shown, and below 800 px
            // it also slides away after a delay. For example, 600 px shows the ad and then hides
            // it, 1280 px keeps it, and 480 px shows none.
            if (metrics.heightPixels > 500) {
                isPhone = true;
            }

            if (isPhone && metrics.heightPixels < 800) {
                delay_ad = true;
            }

            if (isPhone) {
                View view = AdViews.inflateAdView(getLayoutInflater());
                if (view != null) {
                    LinearLayout ll = (LinearLayout) findViewById(R.id.photoAdHolder);
                    if (ll != null) {
                        ll.addView(view);

                        if (delay_ad) {
                            AdViews.slideUpAfterDelay(view, AdViews.getDelayMillis());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister wallpaper change receiver.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    // Code to handle sharing an image
    public final Intent createShareIntent(int item_position) {
        // Returns a chooser around an ACTION_SEND intent for an image/jpeg stream, or null when
        // sharing is disabled or the position has no photo; every caller checks for null before
        // starting it.
        if (shareEnabled) {
            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            final String photoPath = getPhotoPath(item_position);
            if (photoPath != "") {
                // The URI path is the asset path built by getPhotoPath, appended to the provider
                // authority.
                final Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + photoPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a page index to an asset path under the gallery folder. It returns an empty string when
     * the index is outside the array or the entry is empty, and callers treat that as no photo.
     * For example, an entry a.jpg yields the folder prefix followed by a.jpg.
     */
    private String getPhotoPath(int item_position) {
        Resources res = getResources();
        String[] photo_files = res.getStringArray(R.array.Gallery6059_photo_files);

        String photoPath = "";
        // Valid position and not an empty string
        if (item_position >=0 && item_position < photo_files.length && !photo_files[item_position].equals("")) {
                photoPath = "Gallery6059/gallery_59310_57459_6059/" + photo_files[item_position];
            }

        return photoPath;
    }

    /**
     * Show or hide the caption of the specified item in the ViewPager.
     *
     * @param position The index of the item in the ViewPager.
     * @param visible Whether the caption should be visible or hidden.
     * @param animate Whether the caption fades in or out.
     */
    final void applyCaptionState(int position, boolean visible, boolean animate) {
        // Out-of-range indexes are ignored, so onPageScrolled can safely pass position + 1 while
        // on the last page.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // Builds the page's fragment through getItem if it does not exist yet.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    // ----------------------------------------------------------------
    // Page change events
    // ----------------------------------------------------------------

    // called when the page is in the process of being animated, as part of a user interaction with the UI.
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keep the current item and the item to the right in sync
        applyCaptionState(position, mCaptionVisible, false);
        // During a drag, position is the left page and position + 1 the page sliding in, so both
        // show the current caption state before they are fully on screen.
        applyCaptionState(position + 1, mCaptionVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    // called when the current page has been fully settled.
    @Override
    public final void onPageSelected(int position) {
        // Other pages are unzoomed before the caption is applied to the settled page.
        pager.unzoomOtherPages();

        // No animation here, since the page already had its caption applied while it scrolled in.
        applyCaptionState(position, mCaptionVisible, false);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id) {
            // id 0 is the about identifier
            case 0:
                // If AboutDialogFactory throws NameNotFoundException, the exception is dropped and
                // null is returned for id 0.
                Dialog myDialog = null;
                try {
                    myDialog = AboutDialogFactory.create(this);
                } catch (PackageManager.NameNotFoundException e) {
                }
                return myDialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    // Create menu for activity
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.photo_viewer_options_menu, menu);

            // The removals run after the viewer menu is inflated but before the preferences menu,
            // so they act only on the viewer menu's items.
            addAppMenusToMenu(menu, inflater);
        }
        return true;
    }

    private void addAppMenusToMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }

            if (!shareEnabled) {
                menu.removeItem(R.id.share);
            }

            inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.about:
                showDialog(0);
                break;
            case R.id.set_as_wallpaper:
                // Both wallpaper and share act on the page the pager currently shows.
                setAsWallpaper(pager.getCurrentItem());
                break;
            case R.id.share:
                // createShareIntent can return null here; as in the context menu path, nothing is
                // then started.
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            default:
                // Ids not matched above go to PreferencesMenu first, and to the framework only if
                // it declines them.
                if (PreferencesMenu.handleSelection(this, item)) {
                    return true;
                } else {
                    handled = super.onOptionsItemSelected(item);
                }
        }

        return handled;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // The group id carries the action (1 wallpaper, 3 share) and the item id is 0, because
            // onContextItemSelected uses the pager's current page rather than a menu position.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        // The target is always the page on screen when the menu item is chosen.
        int item_position = pager.getCurrentItem();

        if (item_position != -1) {
            switch (item.getGroupId()) {
                case (1):
                    // Set As Wallpaper
                    if (wallpaperEnabled) {
                        setAsWallpaper(item_position);
                    }
                break;
                // Group 2 is accepted as handled but performs no action.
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

    private void setAsWallpaper(int item_position) {
        if (wallpaperEnabled) {
            final String photoPath = getPhotoPath(item_position);
            if (photoPath != "") {
                try {
                    // The flag is set before the write starts. If open or setStream throws an
                    // IOException, the catch below clears it and shows a toast.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(photoPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(stream);
                    } finally {
                        // Closes the asset stream whether or not setStream succeeds; an
                        // IOException from either call still reaches the outer catch.
                        stream.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    showMessage("Failed to set wallpaper.");
                }
            }
        }
    }

    // Saving and Loading Activity State
    // ---------------------------------

    private static final String STATE_CAPTION_VISIBLE = "CaptionState";
    /**
     * Package-visible; read by each page-change callback and saved under STATE_CAPTION_VISIBLE.
     */
    boolean mCaptionVisible = captionVisibleDefault;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(STATE_CAPTION_VISIBLE, mCaptionVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Set before the superclass restores view state. onCreate has already read the same
            // key with the same default of true.
            mCaptionVisible = savedInstanceState.getBoolean(STATE_CAPTION_VISIBLE, true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    // Action bar items
    // ---------------------------------
    private com.markupartist.android.widget.e mRefreshAction;
    private com.markupartist.android.widget.e mShareAction;

    ImageLoader mLoader = null;

    // Called by the wallpaper receiver once the change it waited for has arrived.
    void onWallpaperSet() {
        wallpaperPending = false;
    }

    // Shows a toast message
    void showMessage(String message) {
        // Null or empty messages are ignored. One Toast is created on first use, and later calls
        // replace its text instead of making a new Toast.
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
