/*
 * Shows the gallery's photos as a grid of square thumbnails sized to the screen, with an optional
 * ad banner and a long-press menu that can set a photo as wallpaper or share it. onCreate
 * registers a wallpaper-change receiver, sets up the action bar for categoryId, builds the grid
 * and its adapter, and sends a page view; onDestroy unregisters the receiver. Each context menu
 * item carries the grid position as its item id, and onContextItemSelected turns that position
 * into an asset path through getPhotoPath. settingWallpaper is raised before a wallpaper write and
 * lowered on an IOException or when onWallpaperSet runs.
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

public class Gallery6057_Index extends Activity {

	private static final int DIALOG_ABOUT = 0;

	Gallery6057IndexAdapter adapter = null;
	/**
	 * -1 means not yet resolved; onCreate fills it from ActionBarHelper, and both onStart and the
	 * page view use the result.
	 */
	int categoryId = -1;
	private int selectedPosition = -1;

	private boolean showAd = true;
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;

	private Toast toast = null;
	boolean settingWallpaper = false;
	
	private final BroadcastReceiver wallpaperReceiver = new Gallery6057IndexWallpaperReceiver(this, (byte) 0);
	
	/**
	 * Edge length of each grid cell in pixels, computed in onCreate; it stays 0 if the layout has
	 * no grid view.
	 */
	int itemSize = 0;
	private int columnCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// load layout
		setContentView(R.layout.photo_index_gallery6057);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		if (categoryId == -1) {
			categoryId = ActionBarHelper.getActivityIndex(this);
		}

		// setup ActionBarHelper
		ActionBarHelper.setupActionBar(this, categoryId, MivorioDashboardActivity.createHomeIntent(this));

		// load gridview
		GridView gridview = (GridView) findViewById(R.id.gridview);
		if (gridview != null) {
			
			// calculate number of columns to fill the screen with...
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Starts from a third of the shorter side, then fits whole columns across the width.
			// For a 480 by 800 display: min(160, 266) is 160, 480 / 160 gives 3 columns, and
			// itemSize becomes 480 / 3 - 4 = 156.
			this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = (display.getWidth() / itemSize);
			// Rounds the column count up when the width is not an exact multiple. For a 500 pixel
			// width: itemSize is 166, 500 / 166 is 3, but 3 < 3.01, so there are 4 columns and
			// itemSize becomes 500 / 4 - 4 = 121.
			if (columnCount < (double) display.getWidth() / itemSize) {
				columnCount++;
			}			
			itemSize = display.getWidth() / columnCount - 4;

			// setup adapter
			adapter = new Gallery6057IndexAdapter(this, this);

			// configure gridview
			gridview.setNumColumns(columnCount);
			gridview.setAdapter(adapter);

			// register for context menu
			if (wallpaperEnabled || shareEnabled) {
				// With both actions off, no context menu is registered, so a long press on the
				// grid does nothing.
				registerForContextMenu(gridview);
			}

			// add item click handler
			gridview.setOnItemClickListener(new Gallery6057IndexItemClickListener(this));

		}

		// show ad if enabled
		if (showAd) {

			// inflate ad view
			View view = AdViews.inflateAdView(getLayoutInflater());
			if (view != null) {
				LinearLayout container = (LinearLayout) findViewById(R.id.contentLayout);
				if (container != null) {
					container.addView(view);

					// determine screen size
					boolean isSmallScreen = AdViews.isSmallScreen(this);
					// Only small screens get the delayed slide-down; on other screens the banner
					// stays in place.
					if (isSmallScreen) {

						// schedule the banner animation
						AdViews.slideDownAfterDelay(view, AdViews.getDelayMillis());
					}
				}
			}
		}

		// The page view is titled by the category resolved above.
		AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, categoryId));

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}


	@Override
	protected void onStart() {
		super.onStart();
		ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
		if (actionbar != null) {
			actionbar.b(categoryId);
		}
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// The group id picks the action (1 wallpaper, 3 share) and the item id carries the pressed
		// grid position, which onContextItemSelected reads back.
		final AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (wallpaperEnabled) {
			menu.add(1, adapterMenuInfo.position, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, adapterMenuInfo.position, 0, R.string.photo_context_menu_share);
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;

		// This is the grid position stored by onCreateContextMenu, not a menu resource id.
		final int item_position = item.getItemId();
		if (item_position != -1) {
			switch (item.getGroupId()) {

			case 1:
				// Group 1 sets the wallpaper. setStream runs only if the asset opens; an
				// IOException clears settingWallpaper and shows a toast.
				if (wallpaperEnabled) {

					// set image as new wallpaper
					String assetPath = getPhotoPath(item_position);
					// The != test compares references; it detects an empty path because
					// getPhotoPath returns its own "" literal unchanged when the entry is empty.
					if (assetPath != "") {
						try {
							settingWallpaper = true;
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
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent intent = null;

					if (shareEnabled) {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");

						String assetPath = getPhotoPath(item_position);
						// The shared URI is the file asset provider authority followed by the
						// asset path, so the receiving app reads the photo through that provider.
						if (assetPath != "") {

							// resolve URI to file asset
							Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + assetPath);

							// set picture as shared file 
							sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
							intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
						}
					}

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


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = true;
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {

			// populate the menu from resources
			inflater.inflate(R.menu.photo_index_options_menu, menu);

			// add preferences options
			inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
		}
		return result;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts false so that only handled items report true; About always counts as handled.
		boolean result = false;
		switch (item.getItemId()) {

		case R.id.about:
			showDialog(DIALOG_ABOUT);
			result = true;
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


	/** Called by the wallpaper receiver once the change it waited for has arrived. */
	void onWallpaperSet() {
		settingWallpaper = false;
	}

	/**
	 * One Toast is created lazily and reused, with its text replaced on each call; null or empty
	 * text shows nothing.
	 */
	void showToast(String toastText) {
		if (toastText != null) {
			if (toastText.length() > 0) {
				if (toast == null) {
					toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				}
				if (toast != null) {
					toast.setText(toastText);
					toast.show();
				}
			}
		}
	}


	private String getPhotoPath(int whichPhoto) {
		final String[] sourcePaths = getResources().getStringArray(R.array.Gallery6057_photo_files);
		// whichPhoto indexes the resource array directly, and an empty entry yields "" so callers
		// skip the photo.
		String sourcePath = sourcePaths[whichPhoto];
		String result = "";
		if (!sourcePath.equals("")) {
			result = "Gallery6057/gallery_59310_57459_6057/" + sourcePath;
		}
		return result;
	}

}
