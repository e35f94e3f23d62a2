/*
 * Shows the gallery's photos as a grid whose cell size and column count are derived from the
 * screen, under an action bar tied to a category index. It also adds an ad, sends an analytics
 * page view, and offers a long-press menu for share and wallpaper. onCreate resolves the category,
 * sizes and fills the GridView through the index adapter, and registers a wallpaper-change
 * receiver that onDestroy unregisters. Context-menu items carry the long-pressed grid position as
 * their item id, so onContextItemSelected maps it straight to an asset path with getPhotoPath.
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

public class Gallery5839_Index extends Activity {

	Gallery5839IndexAdapter adapter;
	/**
	 * -1 until onCreate looks it up through ActionBarHelper. onStart passes it to actionBar.b, and
	 * it also picks the title sent to analytics.
	 */
	int categoryId = -1;
	private int pendingSelection = -1;
	private boolean adsEnabled = true;
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	private Toast toast = null;
	boolean isSettingWallpaper = false;
	/**
	 * One instance, so the receiver registered in onCreate is the one unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery5839IndexWallpaperReceiver(this, (byte) 0);
	int itemSize = 0;
	private int columnCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_index_gallery5839);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		if (categoryId == -1) {
			categoryId = ActionBarHelper.getActivityIndex(this);
		}
		ActionBarHelper.setupActionBar(this, categoryId,
				MivorioDashboardActivity.createHomeIntent(this));

		final GridView gridView = (GridView) findViewById(R.id.gridview);
		if (gridView != null) {
			final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			// The cell starts at a third of the shorter screen side.
			itemSize = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			// Columns round up when the width is not an exact multiple. Example, 500x800: itemSize
			// = min(166, 266) = 166, 500/166 = 3 but 500/166.0 ≈ 3.01, so 4 columns and itemSize =
			// 500/4 - 4 = 121. At 480x800 it stays 3 columns of 156.
			columnCount = display.getWidth() / itemSize;
			if (columnCount < display.getWidth() / (double) itemSize) {
				++columnCount;
			}
			// Shrink the item size so the columns fit the screen width
			itemSize = display.getWidth() / columnCount - 4;
			adapter = new Gallery5839IndexAdapter(this, this);
			gridView.setNumColumns(columnCount);
			gridView.setAdapter(adapter);
			// The context menu is only registered when at least one of its actions is switched on.
			if (wallpaperEnabled || shareEnabled) {
				registerForContextMenu(gridView);
			}
			gridView.setOnItemClickListener(new Gallery5839IndexClickListener(
					this));
		}

		if (adsEnabled) {
			final View view = AdViews.inflateAdView(getLayoutInflater());
			if (view != null) {
				final LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
				if (layout != null) {
					layout.addView(view);
					// On small screens the ad slides away after a delay instead of staying.
					if (AdViews.isSmallScreen(this)) {
						AdViews.slideDownAfterDelay(view,
								AdViews.getDelayMillis());
					}
				}
			}
		}

		AnalyticsTracker.sendPageView(this,
				ActionBarHelper.getActivityTitle(this, categoryId));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.b(categoryId);
		}
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View view,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// The cast relies on the menu coming from the registered GridView. Its
		// AdapterContextMenuInfo gives the pressed position, which becomes each item's id while
		// the group id selects the action.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (wallpaperEnabled) {
			menu.add(1, info.position, 0,
					R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, info.position, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id is the grid position stored by onCreateContextMenu, not a resource id.
		final int pos = item.getItemId();
		boolean consumedSelection = true;
		if (pos != -1) {
			switch (item.getGroupId()) {

			case 1:

				if (wallpaperEnabled) {
					final String pathFile = getPhotoPath(pos);
					if (pathFile != "") {
						try {
							// Raised before opening the asset, lowered here only on IOException;
							// on success it stays raised until finishWallpaperSet. The finally
							// closes the stream even if setStream throws.
							isSettingWallpaper = true;
							InputStream imageStream = getResources().getAssets().open(pathFile);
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
				break;

			case 2:

				break;

			case 3:
				if (shareEnabled) {
					// Builds the same chooser as the viewer's share action. Intent stays null when
					// the entry is blank, and then nothing is started.
					Intent intent = null;
					if (shareEnabled) {
						final Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");
						final String pathFile = getPhotoPath(pos);
						if (pathFile != "") {
							final Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + pathFile);
							sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

							intent = Intent.createChooser(sendIntent,
									getString(R.string.share_using));
						}
					}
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null) {
			menuInflater.inflate(R.menu.photo_index_options_menu, menu);
			// Unlike the viewer, nothing is removed; the preferences menu is appended after the
			// index menu.
			menuInflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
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

		default:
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
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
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

	/**
	 * There is no range check here, so position must be a valid index into photo_files. A blank
	 * entry yields an empty string, which callers take as no photo.
	 */
	private String getPhotoPath(final int position) {
		String photoFile = "";
		final String photoFiles[] = getResources().getStringArray(
				R.array.Gallery5839_photo_files);
		if (!photoFiles[position].equals("")) {
			photoFile = "Gallery5839/gallery_59310_57459_5839/"
					+ photoFiles[position];
		}

		return photoFile;
	}

	/** Called by the wallpaper receiver once the change it waited for has arrived. */
	void finishWallpaperSet() {
		isSettingWallpaper = false;
	}

	/**
	 * Lazily creates one Toast and reuses it, setting new text each time. Null or empty messages
	 * are skipped.
	 */
	void showToast(final String message) {
		if (message != null && message.length() > 0) {
			if (toast == null) {
				toast = Toast
						.makeText(Gallery5839_Index.this, "",
								Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(message);
				toast.show();
			}
		}
	}

}
