/*
 * Shows a swipeable photo viewer over the gallery's asset images, with an optional action bar, an
 * ad on taller screens, and share and wallpaper actions. onCreate builds the pager adapter and
 * jumps to the page given by the launching intent's index_position extra. It also registers a
 * wallpaper-change receiver, which onDestroy unregisters. The captionVisible flag is shared state:
 * it survives recreation under the CaptionState key and is pushed onto the visible page fragments
 * whenever the pager scrolls or settles. Share and wallpaper both turn a page position into an
 * asset path through getPhotoPath.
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

public class Gallery5839 extends FragmentActivity implements
		ViewPager.OnPageChangeListener {

	Gallery5839PagerAdapter pagerAdapter;
	PhotoViewPager pager;
	private com.markupartist.android.widget.e refreshAction;
	private com.markupartist.android.widget.e shareAction;
	int lastPosition = -1;
	/**
	 * When true, onCreate honours the index_position extra of the launching intent.
	 */
	private boolean restorePosition = true;
	/**
	 * Fixed feature switches. With wallpaperEnabled false, the wallpaper menu item is removed, the
	 * context item is never added, and applyWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	private boolean refreshEnabled = true;
	/**
	 * Created once per instance so that the object registered in onCreate is the same one
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery5839WallpaperReceiver(
			this, (byte) 0);
	private boolean adsEnabled = true;
	private Toast toast = null;
	private ActionHandler actionHandler = null;
	boolean isSettingWallpaper = false;
	/**
	 * Starts equal to refreshEnabled. onCreate sets it again, from saved state when recreating and
	 * otherwise from refreshEnabled.
	 */
	boolean captionVisible = refreshEnabled;
	ImageLoader imageLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer);
		if (savedInstanceState != null) {
			// On recreation the saved caption state wins, and it defaults to shown when the key is
			// missing.
			captionVisible = savedInstanceState
					.getBoolean("CaptionState", true);
		} else {
			captionVisible = refreshEnabled;
		}

		imageLoader = ImageLoader.create(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		pagerAdapter = new Gallery5839PagerAdapter(this,
				getSupportFragmentManager());

		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 20dp to pixels for the gap between pages, e.g. 40px at a display density of
		// 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (restorePosition) {
			final Bundle extras = getIntent().getExtras();
			final int index;

			if (extras != null) {
				index = extras.getInt("index_position", -1);
			} else {
				index = -1;
			}
			// -1 means no start page was requested, so the pager keeps its default first page.
			if (index != -1) {
				pager.setCurrentItem(index);
			}
		}

		final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.a("TBA");

			actionBar
					.b(actionBar
							.h()
							.a(R.drawable.ic_title_home_default)
							.a(MivorioDashboardActivity
									.createHomeIntent(this)));
			if (refreshEnabled) {
				refreshAction = actionBar.c(R.id.item_refresh).a(
						R.drawable.ic_collections_labels);
				// Each action is added to the bar only if the builder chain returned an object.
				if (refreshAction != null) {
					refreshAction
							.a(new Gallery5839ToggleVisibilityListener(
									this));
					actionBar.a(refreshAction);
				}
			}
			
			if (shareEnabled) {
				shareAction = actionBar.c(R.id.item_share).a(
						R.drawable.ic_title_share_default);
				if (shareAction != null) {
					shareAction
							.a(new Gallery5839ShareListener(this));
					actionBar.a(shareAction);
				}
			}
		}

		if (adsEnabled) {
			final DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The ad is only shown on taller screens; on medium heights it slides away after a delay
			boolean largeScreenEnabled = metrics.heightPixels > 500;
			// Example: heightPixels 720 gives an ad that slides up after the delay, 900 gives an
			// ad that stays, and 480 gives no ad at all.
			final boolean shouldAnim = largeScreenEnabled
					&& metrics.heightPixels < 800;
			if (largeScreenEnabled) {
				final View view = AdViews.inflateAdView(getLayoutInflater());
				if (view != null) {
					final LinearLayout layout = (LinearLayout) findViewById(R.id.photoAdHolder);
					if (layout != null) {
						layout.addView(view);
						if (shouldAnim) {
							AdViews.slideUpAfterDelay(view,
									AdViews.getDelayMillis());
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

	public final Intent createShareIntent(final int position) {
		if (shareEnabled) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			final String pathFile = getPhotoPath(position);
			if (pathFile != "") {
				final Uri uri = Uri
						.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/"
								+ pathFile);
				intent.putExtra(Intent.EXTRA_STREAM, uri);

				return Intent.createChooser(intent,
						getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Maps a page position to its asset path via the photo_files string array. Out-of-range
	 * positions and blank entries both give an empty string, which callers take as no photo.
	 */
	private String getPhotoPath(final int position) {
		String photoFile = "";
		final String photoFiles[] = getResources().getStringArray(
				R.array.Gallery5839_photo_files);
		if (position >= 0 && position < photoFiles.length) {
			if (!photoFiles[position].equals("")) {
				photoFile = "Gallery5839/gallery_59310_57459_5839/"
						+ photoFiles[position];
			}
		}

		return photoFile;
	}

	/**
	 * Out-of-range positions are skipped without error; a page whose fragment does not exist yet
	 * gets one built through getItem.
	 */
	final void updateFragmentCaption(final int position,
			final boolean captionVisible, final boolean animated) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// The cast assumes every fragment from this adapter is a PhotoViewerFragment.
			final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(captionVisible, animated);
			}
		}
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// While dragging, the current page and the next one are both on screen, so both get the
		// caption state. On the last page, position + 1 is out of range and skipped.
		updateFragmentCaption(position, captionVisible, false);
		updateFragmentCaption(position + 1, captionVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
	}

	@Override
	public final void onPageSelected(final int position) {
		pager.unzoomOtherPages();
		// Only the newly selected page is synced here; neighbours were handled during scrolling.
		updateFragmentCaption(position, captionVisible, false);
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
		// Id 0 is the about dialog opened by showDialog(0). If the factory throws
		// NameNotFoundException, null is returned.
		case 0:
			try {
				dialog = AboutDialogFactory.create(this);
			} catch (final PackageManager.NameNotFoundException e) {
				// no dialog is shown
			}
			break;
		default:
			dialog = super.onCreateDialog(dialogId);
			break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null) {
			menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
			if (menu != null) {
				// Items for switched-off features are removed before the shared preferences menu
				// is appended below.
				if (!wallpaperEnabled) {
					menu.removeItem(R.id.set_as_wallpaper);
				}
				if (!shareEnabled) {
					menu.removeItem(R.id.share);
				}
				menuInflater.inflate(R.menu.mivorio_preferences_options_menu,
						menu);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		case R.id.about:
			showDialog(0);
			consumed = true;
			break;

		case R.id.set_as_wallpaper:
			applyWallpaper(pager.getCurrentItem());
			consumed = true;
			break;

		case R.id.share:
			// createShareIntent may return null here, which startActivity does not accept.
			final Intent intent = createShareIntent(pager.getCurrentItem());
			if (intent != null) {
				startActivity(intent);
			}
			consumed = true;
			break;
		default:
			// Unhandled items go to the shared preferences handler first and only then to the
			// superclass.
			if (PreferencesMenu.handleSelection(this, item)) {
				consumed = true;
				break;
			}
			consumed = super.onOptionsItemSelected(item);
			break;
		}

		return consumed;
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View view,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// The group id selects the action (1 wallpaper, 3 share), and onContextItemSelected
			// switches on it. Item ids are all 0 because the page comes from the pager.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final int pos = pager.getCurrentItem();
		boolean consumedSelection = true;
		// pager.getCurrentItem() is treated as the current page; -1 hands the item to the superclass.
		if (pos != -1) {
			switch (item.getGroupId()) {

			case 1:

				if (wallpaperEnabled) {
					applyWallpaper(pos);
				}
				break;

			case 2:

				break;

			case 3:

				if (shareEnabled) {
					final Intent intent = createShareIntent(pos);
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;

			default:
				consumedSelection = super.onContextItemSelected(item);
				break;

			}
		} else {
			consumedSelection = super.onContextItemSelected(item);
		}

		return consumedSelection;
	}

	/**
	 * Streams the page's asset into WallpaperManager, and the finally closes the stream even if
	 * setStream throws. isSettingWallpaper is raised first. It is lowered here only on an
	 * IOException, from opening, setting or closing; on success it stays raised until
	 * finishWallpaperSet.
	 */
	private void applyWallpaper(final int position) {
		if (wallpaperEnabled) {
			final String pathFile = getPhotoPath(position);
			if (pathFile != "") {
				try {
					isSettingWallpaper = true;
					InputStream imageStream = getResources().getAssets()
							.open(pathFile);
					try {
						WallpaperManager.getInstance(this).setStream(imageStream);
					} finally {
						imageStream.close();
					}
				} catch (IOException e) {
					isSettingWallpaper = false;
					showToast("Failed to set wallpaper.");
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Saved under the same key that onCreate and onRestoreInstanceState read.
			savedInstanceState.putBoolean("CaptionState", captionVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The flag is read before the superclass restores view and fragment state.
			captionVisible = savedInstanceState
					.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/** Called by the wallpaper receiver once the change it waited for has arrived. */
	void finishWallpaperSet() {
		isSettingWallpaper = false;
	}

	/**
	 * Creates one Toast lazily and reuses it, changing only its text for each message. Null or
	 * empty messages are ignored.
	 */
	void showToast(final String message) {
		if (message != null && message.length() > 0) {
			if (toast == null) {
				toast = Toast.makeText(Gallery5839.this, "",
						Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(message);
				toast.show();
			}
		}
	}

}
