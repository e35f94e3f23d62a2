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

public class Gallery6057 extends FragmentActivity implements ViewPager.OnPageChangeListener {

	private static final int DIALOG_ABOUT = 0;

	PhotoViewPager viewPager = null;

	Gallery6057PagerAdapter pagerAdapter = null;

	/**
	 * Starts at -1, meaning no index is pending.
	 */
	int pendingIndex = -1;

	private boolean useIndexExtra = true;
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	private boolean collectionsEnabled = true;
	private boolean adEnabled = true;

	private com.markupartist.android.widget.e refreshItem;
	private com.markupartist.android.widget.e shareItem;

	private final BroadcastReceiver wallpaperReceiver = new Gallery6057WallpaperReceiver(this, (byte) 0);
	private Toast toast = null;
	private ActionHandler actionHandler = null;

	boolean settingWallpaper = false;
	/**
	 * Takes the value of collectionsEnabled at construction. onCreate assigns it again from the
	 * saved state or from that same flag.
	 */
	boolean captionVisible = collectionsEnabled;
	
	ImageLoader imageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_viewer);

		// restore caption visibility
		if(savedInstanceState != null) {
			captionVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionVisible = collectionsEnabled;
		}

		// init image loader
		imageLoader = ImageLoader.create(this);

		// register wallpaper receiver
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		// instantiate fragment pager adapter
		pagerAdapter = new Gallery6057PagerAdapter(this, getSupportFragmentManager());

		// instantiate pager view
		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		// Sets a 20dp gap between pages, converted to pixels for this display so the gap looks the
		// same at every density.
		viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// move the pager to the index passed in the extras
		if (useIndexExtra) {
			Bundle bundle = getIntent().getExtras();
			int index = -1;
			if (bundle != null) {
				index = bundle.getInt("index_position", -1);
			}
			if (index != -1)
				viewPager.setCurrentItem(index);
		}

		// setup action bar
		ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
		if (actionbar != null) {

			// set title text
			actionbar.a("Apartment 303");

			// setup logo
			actionbar.b(
					actionbar.h().a(R.drawable.ic_title_home_default)
					.a(MivorioDashboardActivity.createHomeIntent(this))
					);

			if (collectionsEnabled) {
				// add toggle visibility to action bar
				refreshItem = actionbar.c(R.id.item_refresh).a(R.drawable.ic_collections_labels);
				if (refreshItem != null) {
					refreshItem.a(new Gallery6057ToggleVisibilityListener(this));
					actionbar.a(refreshItem);
				}
			}

			if (shareEnabled) {
				// add share item to the action bar
				shareItem = actionbar.c(R.id.item_share).a(R.drawable.ic_title_share_default);
				if (shareItem != null) {
					shareItem.a(new Gallery6057ShareListener(this));
					actionbar.a(shareItem);
				}
			}
		}

		if (adEnabled) {

			// determine screen size
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// The banner is only shown when the display is taller than 500 pixels. At 800 pixels
			// or more it stays on screen; between 501 and 799 it slides out after the delay.
			boolean isLargeScreen = (dm.heightPixels > 500) ? true : false;
			boolean isExtraLargeScreen = (dm.heightPixels >= 800) ? true : false;

			// use the screen size to configure ad banner
			if (isLargeScreen) {

				// inflate ad view
				View view = AdViews.inflateAdView(getLayoutInflater());
				if (view != null) {
					LinearLayout container = (LinearLayout) findViewById(R.id.photoAdHolder);
					if (container != null) {
						container.addView(view);
						if (!isExtraLargeScreen) {

							// schedule slide out animation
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
		// Pairs with the registration in onCreate, so the receiver is not left registered after
		// the activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}


	/**
	 * Creates a chooser intent to share a photo.
	 * @param itemPosition Position of the photo to share.
	 * @return the chooser intent, or null if sharing is off or the photo has no path
	 */
	public final Intent createShareIntent(int itemPosition) {

		Intent shareIntent = null;
		if (shareEnabled) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/jpeg");

			String assetPath = getPhotoPath(itemPosition);
			// getPhotoPath returns "" for an out-of-range position or an empty array entry. In
			// that case no chooser is built and null is returned.
			if (assetPath != "") {

				// resolve URI to file asset
				Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + assetPath);

				// set picture as shared file 
				sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
				shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
			}
		}

		return shareIntent;
	}


	/**
	 * Maps a pager position to a path inside the assets folder. A position below 0 or at least the
	 * array length yields "".
	 */
	private String getPhotoPath(int whichPhoto) {
		String result = "";
		String[] assetRelativeSourcePaths = getResources().getStringArray(R.array.Gallery6057_photo_files);
		if ((whichPhoto >= 0 && whichPhoto < assetRelativeSourcePaths.length)) {
			String sourcePath = assetRelativeSourcePaths[whichPhoto];
			if (!sourcePath.equals("")) {
				result = "Gallery6057/gallery_59310_57459_6057/" + sourcePath;
			}
		}
		return result;
	}



	/**
	 * Positions outside 0 to count-1 are ignored. This lets callers pass position+1 on the last
	 * page without a check. A fragment not yet created is built through getItem.
	 */
	final void showPhotoCaption(int p_position, boolean visible, boolean animate) {
		if ( (p_position >= 0) && (p_position < pagerAdapter.getCount()) ) {
			PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, p_position);
			if (frag != null) {
				frag.setCaptionVisible(visible, animate);
			}
		}
	}


	/**
	 * While the user scrolls, the caption state is applied to the current page and to the next
	 * one, since both can be on screen at once.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		showPhotoCaption(position, captionVisible, false);
		showPhotoCaption(position + 1, captionVisible, false);	
	}


	@Override
	public final void onPageScrollStateChanged(int state) {
	}


	@Override
	public final void onPageSelected(int position) {
		// Called when a page is selected; the caption state is reapplied so the newly shown page
		// matches the toggle.
		viewPager.unzoomOtherPages();	

		showPhotoCaption(position, captionVisible, false);
	}


	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ABOUT:
			try {
				dialog = AboutDialogFactory.create(this);
			} catch (PackageManager.NameNotFoundException e) {
				// no dialog without the package info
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
		boolean result = true;
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {

			// populate the menu from resources
			inflater.inflate(R.menu.photo_viewer_options_menu, menu);

			// remove "Set As Wallpaper" option
			if (menu != null) {
				if (wallpaperEnabled == false)
					menu.removeItem(R.id.set_as_wallpaper);

				// remove "Share" option 
				if (shareEnabled == false)
					menu.removeItem(R.id.share);

				// add preferences options
				inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
			}
		}
		return result;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case R.id.about:
			showDialog(DIALOG_ABOUT);
			break;
		case R.id.set_as_wallpaper:
			setAsWallpaper(viewPager.getCurrentItem());
			break;
		case R.id.share:
			// If sharing is off or the path is empty, createShareIntent returns null and
			// nothing is started, as in the context menu path.
			Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
			if (shareIntent != null) {
				startActivity(shareIntent);
			}
			break;
		default:
			if (PreferencesMenu.handleSelection(this, item)) {
				result = true;
			} else {
				result = super.onOptionsItemSelected(item);
			}
			break;
		}
		return result;
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// The group id, not the item id, picks the action in onContextItemSelected: 1 is
			// wallpaper, 3 is share.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		int item_position = viewPager.getCurrentItem();

		// viewPager.getCurrentItem() is read as the current page; -1 falls through to the default handling.
		if (item_position != -1) {
			result = true;
			switch (item.getGroupId()) {

			case 1:
				if (wallpaperEnabled) {
					setAsWallpaper(item_position);
				}
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent intent = createShareIntent(item_position);
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			default:
				result = super.onContextItemSelected(item);
				break;
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}


	private void setAsWallpaper(int itemPosition) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoPath(itemPosition);
			if (assetPath != "") {
				try {
					// Set before the stream call, presumably so the wallpaper-changed broadcast
					// fired by setStream can tell this change came from the app. It is reset if
					// opening the asset fails.
					settingWallpaper = true;

					// resolve asset path to get input stream
					InputStream in = getResources().getAssets().open(assetPath);
					try {
						WallpaperManager.getInstance(this).setStream(in);
					} finally {
						in.close();
					}

				} catch (IOException e) {
					settingWallpaper = false;
					showToast("Failed to set wallpaper.");
				}
			}
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {

			// save caption visibility
			outState.putBoolean("CaptionState", captionVisible);		
		}
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores captionVisible before the superclass restores the views, so the value is
		// already set when state is reapplied.
		if (savedInstanceState != null) {

			// restore caption visibility
			captionVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}


	@Override
	protected void onStart() {
		super.onStart();
	}


	/** Called by the wallpaper receiver once the change it waited for has arrived. */
	void finishWallpaperSet() {
		settingWallpaper = false;
	}

	void showToast(String toastText) {
		if (toastText != null && toastText.length() > 0) {
			if (toast == null) {
				// One Toast is made once and reused, so a new message replaces the old text rather
				// than stacking more toasts.
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(toastText);
				toast.show();
			}
		}
	}

}
