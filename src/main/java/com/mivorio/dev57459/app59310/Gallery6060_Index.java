/*
 * Shows the gallery's photos as a grid whose column count and cell size are computed from the
 * display in onCreate; tapping an item goes to an item click listener, and a long press opens a
 * context menu to share or (when wallpaperEnabled) set that photo as wallpaper. The context menu
 * stores the grid position as each item's id, which onContextItemSelected reads back to choose the
 * photo. Like the photo viewer, it registers wallpaperReceiver in onCreate and unregisters it in
 * onDestroy. categoryIndex, found through ActionBarHelper, drives the action bar and the analytics
 * page name.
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

public class Gallery6060_Index extends Activity
{
	Gallery6060IndexAdapter adapter;
	/**
	 * Stays -1 until onCreate asks ActionBarHelper; then used for action bar setup, the analytics
	 * title and onStart.
	 */
	int categoryIndex = -1;

	private int unusedIndex = -1;
	private boolean adEnabled = true;
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;

	private Toast toast = null;
	
	/**
	 * True from just before a setStream attempt until onWallpaperSet or an IOException clears it.
	 */
	boolean settingWallpaper = false;
		
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery6060IndexWallpaperReceiver(this, (byte) 0); 

	/**
	 * Final cell size in pixels once onCreate has run, 0 before; package-private so other package
	 * classes can read it.
	 */
	int mGalleryItemSize = 0;
	private int mNumGridColumns = 0;

	@Override public void onCreate (Bundle savedInstanceState) 
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.photo_index_gallery6060);
		
		// Register to receive the wallpaper changed intent so we can handle notifying the gallery
		// and displaying the success toast
		IntentFilter filter = new IntentFilter (Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver (wallpaperReceiver, filter);

		// Setup the application's actionbar.
		if (categoryIndex == -1)
		{
			categoryIndex = ActionBarHelper.getActivityIndex (this);
		}
		
		ActionBarHelper.setupActionBar (this, categoryIndex, MivorioDashboardActivity.createHomeIntent (this));

		GridView grid = (GridView) findViewById (R.id.gridview);
		if (grid != null)
		{
			Display display = ((WindowManager) getSystemService (WINDOW_SERVICE)).getDefaultDisplay(); 
			// Start with a third of the smaller display side. Example 480x800: min(160, 266) =
			// 160.
			mGalleryItemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			mNumGridColumns = display.getWidth() / mGalleryItemSize;
			// Rounds the column count up when the width is not an exact multiple. Example 854 wide
			// with size 160: 854 / 160 = 5, but 5.34 > 5, so 6 columns.
			if (mNumGridColumns < (double)display.getWidth() / mGalleryItemSize)
				mNumGridColumns++;
			// Cells are refit to the column count minus 4 px. Example 854 / 6 = 142, giving 138;
			// 480 / 3 gives 156.
			mGalleryItemSize = display.getWidth() / mNumGridColumns - 4;
			adapter = new Gallery6060IndexAdapter (this, this);
			
			grid.setNumColumns (mNumGridColumns);
			grid.setAdapter (adapter);

			// The grid gets a context menu only when at least one context action is enabled.
			if (wallpaperEnabled || shareEnabled)
			{
				// allow the gridview to listen to creating context menus. we will handle all
				// context menu results right here and will not send results back to the gridview.
				registerForContextMenu (grid);
			}
			
			grid.setOnItemClickListener (new Gallery6060IndexItemClickListener (this));
		}
		
		if (adEnabled)
		{
			final View adView = AdViews.inflateAdView (getLayoutInflater());
			if (adView != null)
			{
				final LinearLayout contentLayout;
				contentLayout = (LinearLayout) findViewById (R.id.contentLayout);
				if (contentLayout != null)
				{
					contentLayout.addView (adView);
					
					// Only small screens get the ad slid away after a delay; larger screens show it
					// at once.
					if (AdViews.isSmallScreen (this))
					{
						int delayMillis = AdViews.getDelayMillis();
						AdViews.slideDownAfterDelay (adView, delayMillis);
					}
				}
			}
		}
		
		final String viewName = ActionBarHelper.getActivityTitle (this, categoryIndex);
		// The page view is named after the activity title for categoryIndex.
		AnalyticsTracker.sendPageView (this, viewName);
	}
	
    @Override public void onDestroy() 
    {
       super.onDestroy();
       
       // Pairs with the registerReceiver call in onCreate.
       unregisterReceiver (wallpaperReceiver);
    }

  @Override protected void onStart()
  {
      // Runs each time the activity becomes visible, passing categoryIndex, which onCreate has set
      // by then.
      super.onStart();

	  final ActionBar actionBar = (ActionBar) findViewById (R.id.actionbar);
	  if (actionBar != null)
	  {
		  actionBar.b (categoryIndex);
	  }
  }

	@Override public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu (menu, v, menuInfo);
		
		// Set up a context menu for a particular photo when it is long clicked on.
		menu.setHeaderTitle (R.string.photo_context_menu_title);
		
		// The cast relies on the menu coming from the registered grid. Each item's id is set to
		// the grid position, and the group picks the action: 1 wallpaper, 3 share.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (wallpaperEnabled)
			menu.add (1, info.position, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add (3, info.position, 0, R.string.photo_context_menu_share);
	}
	
	@Override public boolean onContextItemSelected (MenuItem item)
	{
		boolean handled = true;
		
        // The item id is the grid position stored in onCreateContextMenu, not a menu resource id.
        int item_position = item.getItemId();
        if (item_position != -1)
        {
	        switch (item.getGroupId())
	        {
	          case 3:
	          {
	        	if (shareEnabled)
	        	{
	  				// Builds the same chooser as the photo viewer; stays null when the position
	  				// has no photo path, so nothing starts.
	  				Intent shareIntent = null;
	  				
	  				{
	  					if (shareEnabled)
	  					{
	  						Intent sendIntent = new Intent (Intent.ACTION_SEND);
	  						sendIntent.setType ("image/jpeg");
	  						String imagePath = getPhotoPath (item_position);
	  						if (imagePath != "")
	  						{
	  							Uri imageUri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + imagePath);
	  							sendIntent.putExtra (Intent.EXTRA_STREAM, imageUri);
	  							
	  							// Show a chooser every time we share (aka, don't let the user decide to always use the same application to share an image or not).
	  							shareIntent = Intent.createChooser (sendIntent, getString (R.string.share_using));
	  						}
	  					}
	  				}
	
	  				if (shareIntent != null)
	  				{
	  					startActivity (shareIntent);
	  				}
	        	}
	        	break;
	          }
	          // Group 2 is consumed without action.
	          case 2:
	        	break;
	          case 1:
	          {
	        	if (wallpaperEnabled)
	        	{
	        		if (wallpaperEnabled)
	        		{
	        			String imagePath = getPhotoPath (item_position);
	        			if (imagePath != "")
	        			{
	        				try
	        				{
	        					// Set before the attempt so the wallpaper receiver knows it is ours;
	        					// cleared only on IOException.
	        					settingWallpaper = true;
	        					// Set to true just before this open; if it or setStream throws
	        					// IOException, the catch resets the flag and shows a toast.
	        					InputStream wallpaperData = getResources().getAssets().open (imagePath);
	        					WallpaperManager wpManager = WallpaperManager.getInstance (this);
	        					try
	        					{
	        						wpManager.setStream (wallpaperData);
	        					}
	        					finally
	        					{
	        						// Closed in finally so a failing setStream still releases the
	        						// asset stream.
	        						wallpaperData.close ();
	        					}
	        				} 
	        				catch (IOException e) 
	        				{
	        					settingWallpaper = false;
	        					showToast ("Failed to set wallpaper.");
	        				}
	        			}
	        		}
	        	}
	        	break;
	          }
	          default:
	        	handled = super.onContextItemSelected (item);
	        }
        }
        else
        {
        	handled = super.onContextItemSelected (item);
        }
        
      return handled;
	}

	@Override public boolean onCreateOptionsMenu (Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null)
		{
			// Have the menu constructed from XML using the current activity's context.
			menuInflater.inflate (R.menu.photo_index_options_menu, menu);
			
			// The preferences items are appended after the index items in the same menu.
			menuInflater.inflate (R.menu.mivorio_preferences_options_menu, menu);
		}
		
		return true;
	}

	@Override public boolean onOptionsItemSelected (MenuItem menuItem) 
	{
		boolean handled = true;

		// Handle all of the possible menu actions.
		switch (menuItem.getItemId())
		{
			case R.id.about:
			{
				showDialog (0);
				break;
			}
			default:
			{
				if (!PreferencesMenu.handleSelection (this, menuItem))
				{
					handled = super.onOptionsItemSelected (menuItem);
				}
				break;
			}
	  }
	  
	  return handled;
	}

	@Override protected Dialog onCreateDialog (int id) 
	  {
	    Dialog dialog = null;
	    switch (id) 
	    {
	    	case 0:
	    	{
	    		try
	    		{
	    			// If the factory throws NameNotFoundException, the dialog stays null.
	    			dialog = AboutDialogFactory.create (this);
	    		}
	    		catch (PackageManager.NameNotFoundException nnf)
	    		{
	    		}
	    		break;
	    	}
	    	default:
	    	{
	    		dialog = super.onCreateDialog (id);
	    	}
	    }
	    
	    return dialog;
	  }

  private String getPhotoPath (int photoIndex)
  {
  	String imagePath = "";
  	
		// Get the array of photo files.
		String[] photoFiles = getResources().getStringArray (R.array.Gallery6060_photo_files);
		// An empty entry yields an empty path; otherwise e.g. "c.jpg" gives
		// "Gallery6060/gallery_59310_57459_6060/c.jpg".
		if (!photoFiles [photoIndex].equals(""))
		{
			imagePath += "Gallery6060/gallery_59310_57459_6060";
			imagePath += "/" + photoFiles [photoIndex];
		}

		return imagePath;
  }
	
	// Called by the wallpaper receiver once the change it waited for has arrived.
	void onWallpaperSet()
	{
		// Clears the flag set before a wallpaper attempt.
		settingWallpaper = false;
	}

	/**
	 * One reused Toast, so each message replaces the last; null or empty text is ignored.
	 */
	void showToast (String message)
	{
		if (message != null && message.length() > 0)
		{
			if (toast == null)
			{
				toast = Toast.makeText (this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null)
			{
				toast.setText (message);
				toast.show();
			}
		}
	}	
}
