/*
 * Shows the gallery photos as a grid sized to the display, with an action bar, options menu,
 * optional ad and a long-press menu for wallpaper and share. onCreate works out the column count
 * and item size before attaching the adapter and the item click listener. The context menu stores
 * each photo's grid position as the menu item id. onContextItemSelected reads that position back
 * and uses the group id to choose the action. Both actions map the position to an asset path with
 * getPhotoPath. The wallpaper-change receiver lives from onCreate to onDestroy, and
 * settingWallpaper is raised while a wallpaper is being set.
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

/**
 * Grid index of the gallery photos. Tapping a photo is handled by
 * Gallery2576IndexItemClickListener, and long-pressing offers wallpaper and share.
 */
public class Gallery2576_Index extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_index_gallery2576);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		// Determine the activity index if necessary
		if (currentIndex == -1) {
			// Computed only while still -1; the resulting index is used for action bar setup, the
			// analytics title and onStart.
			currentIndex = ActionBarHelper.getActivityIndex(this);
		}
		// Set up the action bar
		ActionBarHelper.setupActionBar(this, currentIndex, MivorioDashboardActivity.createHomeIntent(this));

		GridView gridView = (GridView) findViewById(R.id.gridview);
		if (gridView != null) { 
			Display display =  ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			// Start with the smaller of a third of the width and a third of the height
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Use the minimum item size to determine how many columns we can have in the gallery
			columnCount = display.getWidth() / itemSize;
			// Rounds the column count up when the width is not an exact multiple of the item size,
			// so columns are never wider than the first estimate.
			if(columnCount < ((double) display.getWidth() / itemSize))
				columnCount++;
			
			// Now ratio the item size so that our columns fill up the gallery width entirely
			itemSize = (display.getWidth() / columnCount) - 4;

			this.gridAdapter = new Gallery2576IndexAdapter(this, this);
			gridView.setNumColumns(columnCount);

			gridView.setAdapter(this.gridAdapter);

			// Long press is enabled only if at least one context action exists.
			if (wallpaperEnabled || shareEnabled)
				registerForContextMenu(gridView);

			gridView.setOnItemClickListener(new Gallery2576IndexItemClickListener(this));
		}

		if (adEnabled) {
			View admobView = AdViews.inflateAdView(getLayoutInflater());
			if (admobView != null) {
				LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
				if (contentLayout != null) {
					contentLayout.addView(admobView);
					// On small screens the ad slides down after the standard delay instead of
					// staying in place.
					if(AdViews.isSmallScreen(this))
						AdViews.slideDownAfterDelay(admobView, AdViews.getDelayMillis());
				}
			}
		}
        
		// Reports a page view titled for this activity's index.
		AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, currentIndex));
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
			actionBar.b(currentIndex);
		} 
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The photo's grid position is stored as the item id; group 1 means wallpaper and group 3
		// means share.
		if (wallpaperEnabled == true)
			menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled == true)
			menu.add(3, info.position, 0, R.string.photo_context_menu_share);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retVal = true;

		/* The position of the selected photo was stored as the menu item id
		 * when the context menu was created.
		 */
		int position = item.getItemId();
		if (position != -1) {
			String photoFilePath = "";

			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					photoFilePath = getPhotoPath(position);
					if (photoFilePath != "") {
						try {
							// Raised before the asset is opened, lowered on IOException, and
							// otherwise left raised until finishWallpaperSet; the finally block
							// closes the stream even if setStream throws.
							settingWallpaper = true;
							InputStream ims = getResources().getAssets().open(photoFilePath);
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							try {
								wallpaperManager.setStream(ims);
							} finally {
								ims.close();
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
				if (shareEnabled == true) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");

					// Add the stream URI for the picture we want to share
					photoFilePath = getPhotoPath(position);
					if (photoFilePath != "") {
						// The receiving app reads the photo through the content provider at this
						// authority.
						Uri imageUri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + photoFilePath);
						
						shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
				}
				break;
			default:
				retVal = super.onContextItemSelected(item);
				break;
			}
		} else {
			retVal = super.onContextItemSelected(item);
		}

		return retVal;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater= this.getMenuInflater();
		if(menuInflater != null) {
			menuInflater.inflate(R.menu.photo_index_options_menu, menu);
			
			// Inflate and add preferences menu
            menuInflater.inflate(R.menu.mivorio_preferences_options_menu, menu);

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.about:
                showDialog(DIALOG_ABOUT_ID);
                returnVal = true;
                break;
            default:
            	returnVal = PreferencesMenu.handleSelection(this, item);
            	if (!returnVal) {
            		returnVal = super.onOptionsItemSelected(item);
            	}
            	break;
        }
        return returnVal;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ABOUT_ID:
			try {
				dialog = AboutDialogFactory.create(this);
			} catch (PackageManager.NameNotFoundException e) {
				// Ignore
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Maps a grid position to an asset path; an empty entry in the array gives "".
	 */
	private String getPhotoPath(int position) {
		String photoFilePath = "";
		String[] photoFileArray = getResources().getStringArray(R.array.Gallery2576_photo_files);
		if (!photoFileArray[position].equals("")) {
			photoFilePath = "Gallery2576/gallery_59310_57459_2576/"
					+ photoFileArray[position];
		}
		return photoFilePath;
	}
	
	/**
	 * Reuses one Toast so repeated messages replace its text; null or empty messages are ignored.
	 */
	void showToast(String message) {
		if (null != message) {
			if (message.length() > 0) {
				if (null == toast) {
					toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				}
				if (null != toast) {
					toast.setText(message);
					toast.show();
				}
			}
		}
	}

	Gallery2576IndexAdapter gridAdapter;

	/**
	 * The index of this activity, passed to the action bar.
	 */
	int currentIndex = -1;
	private int cachedIndex = -1;
	private boolean adEnabled = true;

	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;

	private Toast toast = null;
	
	boolean settingWallpaper = false;

	private final BroadcastReceiver wallpaperReceiver = new Gallery2576IndexWallpaperReceiver(this, (byte) 0);

	/**
	 * Set in onCreate to the pixel size of one grid cell and 0 until then; package-private so
	 * other classes in this package can read it.
	 */
	int itemSize = 0;
	private int columnCount = 0;
	
	static final int DIALOG_ABOUT_ID = 0;

	/**
	 * Called by the wallpaper receiver once the change it waited for has arrived.
	 */
	final void finishWallpaperSet() {
		// Ends the period that began when the wallpaper stream was opened in
		// onContextItemSelected.
		settingWallpaper = false;
	}
}
