/*
 * Shows a gallery's photos one per page in a swipeable pager. From there the user can share the
 * current photo through a chooser or, when enabled, set it as wallpaper from the bundled assets.
 * onCreate builds the pager, jumps to any index passed in the intent extras, adds action-bar items
 * and an optional banner, and registers a wallpaper-change receiver that onDestroy unregisters.
 * Caption visibility lives in captionVisible, survives through saved instance state, and is pushed
 * to the page fragments on every scroll and page selection. Both sharing and wallpaper map a pager
 * position to an asset path through one string-array resource.
 */
package com.mivorio.dev57459.app59310;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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

public class Gallery2574 extends FragmentActivity  implements ViewPager.OnPageChangeListener {

    int startPosition = -1;
    /**
     * When true, onCreate reads its starting page from the "index_position" extra.
     */
    private boolean useIntentIndex = true;

	Gallery2574PagerAdapter pagerAdapter;
	PhotoViewPager pager;
	
	private com.markupartist.android.widget.e shareItem;
    private com.markupartist.android.widget.e refreshItem;
    
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private boolean refreshEnabled = true;
    /**
     * Created once per activity with a reference to it. It is registered in onCreate and
     * unregistered in onDestroy, so those two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery2574WallpaperReceiver(this, (byte) 0);
    private boolean showAd = true;
    
    private Toast toast = null;

    private ActionHandler actionHandler = null;

    /**
     * Raised by setWallpaper once the asset stream opens, and lowered by finishWallpaperSet or by
     * a failed set.
     */
    boolean wallpaperSetting = false;
    /**
     * refreshEnabled is true here, so the caption starts visible; onCreate reassigns this before
     * any page is shown.
     */
    boolean captionVisible = refreshEnabled;

    ImageLoader imageCache = null;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer);

        // Restoring uses the "CaptionState" key written in onSaveInstanceState, and defaults to
        // visible when the key is absent.
        if (savedInstanceState != null){
        	// Restore state
        	captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
        	captionVisible = refreshEnabled;
        }

        imageCache = ImageLoader.create(this);
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);        
        registerReceiver(wallpaperReceiver, filter);
        
	    pagerAdapter = new Gallery2574PagerAdapter(this, getSupportFragmentManager());
	
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// The margin is 20 dp converted with the screen density, e.g. 40 px at density 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
		// The adapter is attached before the intent index is applied below, so the pager has pages
		// to move to.
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                // A missing bundle or extra leaves -1, which skips setCurrentItem and keeps the
                // pager's first page.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                pager.setCurrentItem(index);
            }
        }

        ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.a("Apartment 101B");// Sets the logo text from code
            // Sets the right icon and its action from code
            actionBar.b(actionBar.h()
                    .a(R.drawable.ic_title_home_default).a(MivorioDashboardActivity.createHomeIntent(this))        
                    );
            if (refreshEnabled) {
                refreshItem = actionBar.c(R.id.item_refresh).a(R.drawable.ic_collections_labels);
                // An item is added to the bar only when building it returned non-null; the same
                // holds for the share item below.
                if (refreshItem != null) {
                    refreshItem.a(new Gallery2574ToggleListener(this));
                    actionBar.a(refreshItem);
                }
            }
            
            if (shareEnabled) {        
                shareItem = actionBar.c(R.id.item_share).a(R.drawable.ic_title_share_default);
            	if (shareItem != null) {
    	        	shareItem.a(new Gallery2574ShareListener(this));
    	        	actionBar.a(shareItem);
            	}
            }
        }

        // Banner rule by screen height: at most 500 px, no banner; 501 to 799 px, banner shown,
        // then slid away after a delay; 800 px or more, banner stays.
        boolean hasBanner = false;
        if (showAd) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            
            boolean shouldDelayLoad = false;

            // Show app banner on taller screen sizes
            if (metrics.heightPixels > 500) {
            	hasBanner = true;
            }
            
            // Animate the banner on screens lower than 800 pixels
            if (hasBanner && metrics.heightPixels < 800) {
            	shouldDelayLoad = true;
            }


            if (hasBanner) {
			    // A null inflated view, or a layout without the holder, leaves the screen with no
			    // banner.
			    View adLayout = AdViews.inflateAdView(getLayoutInflater());
			    if (adLayout != null) {
	                LinearLayout adHolder = (LinearLayout)findViewById(R.id.photoAdHolder);
	                if (adHolder != null) {
	                    adHolder.addView(adLayout);
	                    if (shouldDelayLoad) {
							int delayMillis = AdViews.getDelayMillis();
							AdViews.slideUpAfterDelay(adLayout, delayMillis);
	                    }
	                }
			    }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Builds an ACTION_SEND for image/jpeg whose stream is a content URI ending in the photo's
     * asset path, then wraps it in a chooser. It returns null when sharing is off or getPhotoPath
     * gives its empty default; e.g. entry "a.jpg" gives a URI ending
     * ".../Gallery2574/gallery_59310_57459_2574/a.jpg".
     */
    public final Intent createShareIntent(int index) {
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

    /**
     * Returns the asset-relative path of the photo at index. It returns the empty string when
     * index is outside 0..length-1 or the array entry is empty; e.g. index 0 with entry "a.jpg"
     * gives "Gallery2574/gallery_59310_57459_2574/a.jpg".
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        
        // use gallery specific data
        String [] paths = getResources().getStringArray(R.array.Gallery2574_photo_files);
        if (index >= 0 && index < paths.length) {
        	if (!paths[index].equals("")) {
        		photoPath = "Gallery2574/gallery_59310_57459_2574/" + paths[index];
        	}
        }
        return photoPath;
    }

    /**
     * Positions outside 0..count-1 are ignored, which lets onPageScrolled pass position+1 while on
     * the last page. The fragment is obtained through the adapter's instantiateItem for this
     * pager.
     */
    final void updateFragmentCaption(int pos, boolean captionVisible, boolean animate) {
		// Hide or show caption
        if (pos >= 0 && pos < pagerAdapter.getCount()) {
			PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, pos);
			if (f != null) {
				f.setCaptionVisible(captionVisible, animate);
			}        	
        }
    }

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both the page at position and the one after it get the caption state, since two pages
		// can be on screen at once.
		updateFragmentCaption(position, captionVisible, false);
		updateFragmentCaption(position+1, captionVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public final void onPageSelected(int position) {
        pager.unzoomOtherPages();
		updateFragmentCaption(position, captionVisible, false);
	}

    /**
     * Id 0 is the about dialog opened from the options menu. If the package information lookup
     * throws, null is returned and no dialog appears.
     */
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
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
            if (menu != null) {
                if (!wallpaperEnabled) {
                    menu.removeItem(R.id.set_as_wallpaper);
                }
                if (!shareEnabled) {
                    menu.removeItem(R.id.share);
                }
                menuInflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
            }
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
            case R.id.set_as_wallpaper:
                handled = true;
                setWallpaper(pager.getCurrentItem());
                break;
            case R.id.share:
                handled = true;
                // createShareIntent returns null when there is nothing to share.
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            default:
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
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int itemPosition = pager.getCurrentItem();

        if (itemPosition != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        setWallpaper(itemPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(itemPosition);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }
    
    /**
     * wallpaperSetting is raised before setStream so the wallpaper-changed broadcast this causes
     * can be told apart, and lowered if setting the stream fails.
     */
    private void setWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            String photoFile;
            photoFile = getPhotoPath(photoIndex);
            if (photoFile != "") {
                // Get input stream
                InputStream bis;
                try {
                    // If open throws, the catch below runs with the flag still false and only the
                    // toast appears.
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
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // The key must match the one read in onCreate and onRestoreInstanceState.
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null){
        	savedInstanceState.putBoolean("CaptionState", captionVisible);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Reads the same "CaptionState" key as onCreate with the same default of true, so both
        // restores yield one value.
        if (state != null) {
        	captionVisible = state.getBoolean("CaptionState", true);
        }

    	super.onRestoreInstanceState(state);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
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
