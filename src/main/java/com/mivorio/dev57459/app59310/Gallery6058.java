/*
 * Shows the gallery's photos full screen, one page per photo, in a ViewPager whose fragments come
 * from the pager adapter, and opens at the index passed in the "index_position" extra. A single
 * caption flag is pushed to the current page and the one after it whenever the pager scrolls or
 * settles, and it is kept across recreation under "CaptionState". Sharing, offered from the action
 * bar, the options menu and the context menu, wraps a content URI for the photo's asset path in a
 * chooser. Setting a wallpaper streams the same asset to WallpaperManager and raises
 * wallpaperPending until the wallpaper-changed receiver registered in onCreate reports back. With
 * the flags as declared, wallpaper actions are hidden and sharing is shown.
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

public class Gallery6058 extends FragmentActivity implements
		ViewPager.OnPageChangeListener {

	Gallery6058PagerAdapter pagerAdapter;
	PhotoViewPager pager;
	private com.markupartist.android.widget.e shareItem;
	private com.markupartist.android.widget.e refreshItem;
	int lastPosition = -1;
	
	// option for persistent viewpager position
	private boolean restorePosition = true;
	
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	private boolean captionDefault = true;
	/**
	 * Created once with the activity so that the same instance registered in onCreate can be
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery6058WallpaperReceiver(this, (byte) 0);
	private boolean showAd = true;
	private Toast mToast = null;

	private ActionHandler actionHandler = null;
	
	/**
	 * Raised just before the asset is handed to WallpaperManager, and lowered by an IOException or
	 * by onWallpaperSet.
	 */
	boolean wallpaperPending = false;
	/**
	 * Overwritten in onCreate on every path, so this initial value only holds until then.
	 */
	boolean captionVisible = captionDefault;

	ImageLoader imageLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer);
		
		// restore previous settings, if possible
		if (savedInstanceState != null) {
			// Falls back to true when the bundle lacks the key, matching onRestoreInstanceState.
			captionVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionVisible = captionDefault;
		}

		imageLoader = ImageLoader.create(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy, so one registration lasts exactly the
		// activity's lifetime.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new Gallery6058PagerAdapter(this, getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		
		// Converts 20 dp to pixels for the current density, e.g. 40 px at density 2.0, as the gap
		// between pages.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        20, getResources().getDisplayMetrics()));
		
		// The adapter must be set before setCurrentItem below, because a pager with no adapter
		// ignores the jump.
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (restorePosition) {		    
			Bundle extras = getIntent().getExtras();
			
			// get the index position for the photo
			int positionIndex = -1;
			if (extras != null) {
				positionIndex = extras.getInt("index_position", -1);
			}
			// -1 means the extra is absent, and the pager then stays on page 0.
			if (positionIndex != -1) {
				pager.setCurrentItem(positionIndex);
			}
		}
		
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		
		if (actionBar != null) {
			actionBar.a("Apartment 304");
			// Logo used to link back to native Index
			actionBar.b(actionBar
					.h()
					.a(R.drawable.ic_title_home_default)
					.a(MivorioDashboardActivity.createHomeIntent(this)));
		
			// if captions are visible then enable the collections (labels) icon 
			if (captionDefault) {
				refreshItem = actionBar.c(R.id.item_refresh).a(R.drawable.ic_collections_labels);
				if (refreshItem != null) {
					refreshItem.a(new Gallery6058ToggleListener(this));
					actionBar.a(refreshItem);
				}
			}
			
			// enable the share button
			if (shareEnabled) {
				shareItem = actionBar.c(R.id.item_share).a(R.drawable.ic_title_share_default);
				if (shareItem != null) {
					shareItem.a(new Gallery6058ShareListener(this));
					actionBar.a(shareItem);
				}
			}
		}
		
		if (showAd) {
			// only show the banner ad on screens taller than 500 px
			boolean showInterstitial = false;
			boolean showBanner = false;
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        if (metrics.heightPixels > 500) {
	            showBanner = true;
	        	if (metrics.heightPixels < 800) {
	        		showInterstitial = true;
	        	}
	        }
	        if (showBanner) {
				View adView = AdViews.inflateAdView(getLayoutInflater());
				// inflateAdView may give null, and then nothing is added to the layout.
				if (adView != null) {
					LinearLayout layout = (LinearLayout) findViewById(R.id.photoAdHolder);
					if (layout != null) {
						layout.addView(adView);
						if (showInterstitial) {
							AdViews.slideUpAfterDelay(adView, AdViews.getDelayMillis());
						}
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
     * Gives null when sharing is off or the index has no photo. Otherwise it gives a chooser
     * around an ACTION_SEND whose EXTRA_STREAM is the provider URI plus the asset path, e.g. index
     * 2 with entry "p.jpg" becomes ".../Gallery6058/gallery_59310_57459_6058/p.jpg".
     */
    public final Intent createShareIntent(int index) {
    	Intent shareIntent = null;
    	
    	if (shareEnabled) {
	    	shareIntent = new Intent(android.content.Intent.ACTION_SEND);  
			shareIntent.setType("image/jpeg"); 
			
			String photoPath = getPhotoPath(index);
			if (photoPath != "") {
			
				Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + photoPath);
	
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
				
				// The caller starts this chooser, not the raw ACTION_SEND, so the user picks the
				// target app each time.
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				shareIntent = null;
			}
		}
    	return shareIntent;
    }
    
    /**
     * Reads the file-name array on every call. An out-of-range index or an empty entry yields "",
     * which callers take as no photo.
     */
    private String getPhotoPath(int index) {
    	
		String[] photoList = getResources().getStringArray(R.array.Gallery6058_photo_files);
		String photoPath = "";
		
		if (index >= 0 && index < photoList.length && !photoList[index].equals("")) {
			photoPath = "Gallery6058/" + "gallery_59310_57459_6058" + "/" + photoList[index];
		}
		
		return photoPath;
    }
    
    final void setCaptionVisible(int position, boolean visible, boolean allowAnimation) {
		// The range check makes the position + 1 call from onPageScrolled a no-op on the last
		// page.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (f != null) {
				f.setCaptionVisible(visible, allowAnimation);
			}
		}
    }
    
	/**
	 * Fires repeatedly during a drag. Covering position and position + 1 reaches both pages that
	 * can be visible mid-swipe, and the animation is off so repeated calls do not replay it.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// apply the current caption state to this page
	    setCaptionVisible(position, captionVisible, false);
		
		// and the next one as well
	    setCaptionVisible(position + 1, captionVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		pager.unzoomOtherPages();
		setCaptionVisible(position, captionVisible, false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 0 is the about dialog requested by showDialog(0). If the factory throws
		// NameNotFoundException, null is returned and no dialog appears.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.photo_viewer_options_menu, menu);

			if (menu != null) {
				// Items are removed after inflation so that one menu resource serves every
				// combination of the two flags, and the preferences items are appended afterwards.
				if (wallpaperEnabled == false) {
					menu.removeItem(R.id.set_as_wallpaper);
				}
				if (shareEnabled == false) {
					menu.removeItem(R.id.share);
				}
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
			if (wallpaperEnabled) {
				setWallpaper(pager.getCurrentItem());
			}
			handled = true;
			break;
		case R.id.share:
			if (shareEnabled) {
				// As in the context menu, nothing is started when the current index has no photo
				// path and the intent is null.
				Intent shareIntent = createShareIntent(pager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			handled = true;
			break;
		default:
			// Items not handled here go to PreferencesMenu first, and the method returns at once
			// if it consumed the item.
			if (PreferencesMenu.handleSelection(this, item)) {
				return true;
			}
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	        ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    menu.setHeaderTitle(R.string.photo_context_menu_title);

	    if (wallpaperEnabled) {
	    	// The group id carries the action (1 wallpaper, 3 share), which onContextItemSelected
	    	// switches on. The item id is 0 because the action always applies to the current page.
	    	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
	    }

	    if (shareEnabled) {
	    	menu.add(3, 0, 0, R.string.photo_context_menu_share);
	    }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		int selectedIndex = pager.getCurrentItem();

		if (selectedIndex != -1) {	
			switch(item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					setWallpaper(selectedIndex);
				}
			    break;
			case 2:
			    break;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(selectedIndex); 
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
	 * The stream is closed in finally even if setStream throws. An IOException from open or
	 * setStream lowers the pending flag and shows a toast.
	 */
	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(index);
			if (photoPath != "") {
				try {
		        	wallpaperPending = true;
		        	InputStream is = getResources().getAssets().open(photoPath);
					try {
						WallpaperManager.getInstance(Gallery6058.this).setStream(is);
					} finally {
						is.close();
					}
				} catch (IOException e) {
		        	wallpaperPending = false;
					showToast("Failed to set wallpaper.");
				}
			}
		}
	}

	@Override
    public void onSaveInstanceState(Bundle outState) { 
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionVisible);
		}
    }
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Uses the same key and default as onCreate, so both restore paths agree on the
			// caption state.
			captionVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
	
	/** Called by the wallpaper receiver once the change it waited for has arrived. */
	void onWallpaperSet() {
		wallpaperPending = false;
	}

	/**
	 * Reuses a single Toast, so quick successive messages replace its text instead of stacking
	 * toasts. A null or empty message is ignored.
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
