/*
 * Runs a full-screen photo pager that shows one photo per page, keeps a single caption-visibility
 * flag and pushes it to each page fragment as pages scroll or get selected, and lets the user
 * share or (when wallpaperEnabled is set) set the current photo as wallpaper. Both actions get an
 * asset path from getPhotoPath, and an empty path means nothing happens. onCreate registers
 * wallpaperReceiver and onDestroy unregisters it, so the two must stay paired. An ad view is added
 * below the pager depending on screen height in pixels. Caption state survives recreation through
 * the "CaptionState" bundle key.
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

public class Gallery6060 extends FragmentActivity
	implements ViewPager.OnPageChangeListener
{
	Gallery6060PagerAdapter pagerAdapter;
	PhotoViewPager pager;
	
	int selectedIndex = -1;
	/**
	 * When true, the launching intent's "index_position" extra picks the first page shown.
	 */
	private boolean indexExtraEnabled = true;
	
	/**
	 * With this false, the wallpaper options item is removed, no wallpaper context item is added,
	 * and setWallpaper returns without acting.
	 */
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	private boolean collectionsEnabled = true;
	
	private com.markupartist.android.widget.e captionToggleItem;
	private com.markupartist.android.widget.e shareItem;
	
	/**
	 * Built with this activity so it can call onWallpaperSet; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery6060WallpaperReceiver(this, (byte) 0); 
	
	private boolean adEnabled = true;

	private Toast toast = null;
	
	private ActionHandler actionHandler = null;
	
	/**
	 * True from just before a setStream attempt until onWallpaperSet runs or an IOException
	 * occurs; package-private so other classes in the package can read it.
	 */
	boolean settingWallpaper = false;
	
	/**
	 * Field initializers run in declaration order, so collectionsEnabled is already true here;
	 * onCreate assigns this again in both branches.
	 */
	boolean captionVisible = collectionsEnabled;
	ImageLoader imageLoader = null;
	
	@Override protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.photo_viewer);
		
		// Retrieve saved state if available.
		if (savedInstanceState != null)
		{
			// Defaults to visible if the bundle lacks the key.
			captionVisible = savedInstanceState.getBoolean ("CaptionState", true);
		}
		else
		{
			captionVisible = collectionsEnabled;
		}

		imageLoader = ImageLoader.create (this);

		// Register to receive the wallpaper changed intent so we can handle notifying the gallery
		// and displaying the success toast
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		pagerAdapter = new Gallery6060PagerAdapter (this, getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById (R.id.pager);
		
		// Convert to pixels as the adapter expects the page margin to be in pixels.
		pager.setPageMargin((int)TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		if (indexExtraEnabled)
		{
			final Bundle extras = getIntent().getExtras();
			int initialPosition = -1;
			if (extras != null)
			{
				initialPosition = extras.getInt("index_position", -1);
			}
			
			if (initialPosition != -1)
			{
				// Only applied when the extra is present and not -1; ViewPager clamps other values
				// to the adapter's range.
				pager.setCurrentItem(initialPosition);
			}
		}
			
		ActionBar actionBar = (ActionBar) findViewById (R.id.actionbar);		
		if (actionBar != null)
		{
			actionBar.a ("Apartment 404");
			
			// Home item that opens the dashboard.
			actionBar.b (actionBar.h().a (R.drawable.ic_title_home_default).a (MivorioDashboardActivity.createHomeIntent (this)));
			
			if (collectionsEnabled)
			{
				captionToggleItem = actionBar.c (R.id.item_refresh).a (R.drawable.ic_collections_labels);
				if (captionToggleItem != null)
				{
					captionToggleItem.a (new Gallery6060ToggleListener (this));
					actionBar.a (captionToggleItem);
				}
			}
			
			if (shareEnabled)
			{
				shareItem = actionBar.c (R.id.item_share).a (R.drawable.ic_title_share_default);
				if (shareItem != null)
				{
					shareItem.a (new Gallery6060ShareListener (this));
					actionBar.a (shareItem);
				}
			}
		}
		
		// Check if the display is large enough for ads
		boolean hideAdContent = !adEnabled;
		boolean slideAdContent = false;
		if (adEnabled)
		{
			final float minimumHeightRequiredForAd = 500;
			final float lowestTwoTierHeightRequiredForAd = 800;
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics (metrics);
			// Three tiers on raw pixel height: 480 hides the ad, 600 shows it and slides it after
			// a delay, 1280 shows it fixed.
			if (metrics.heightPixels <= minimumHeightRequiredForAd)
				hideAdContent = true;
			else if (metrics.heightPixels < lowestTwoTierHeightRequiredForAd)
				slideAdContent = true;

		}

		if (!hideAdContent)
		{
			// A null ad view leaves the layout unchanged, as does a missing holder.
			final View adView = AdViews.inflateAdView (getLayoutInflater());
			if (adView != null)
			{
				final LinearLayout photoAdHolder;
				photoAdHolder = (LinearLayout) findViewById (R.id.photoAdHolder);
				if (photoAdHolder != null)
				{
					photoAdHolder.addView (adView);
					
					if (slideAdContent)
					{
						int delayMillis = AdViews.getDelayMillis();
						AdViews.slideUpAfterDelay (adView, delayMillis);
					}
				}
			}
		}
	}
	  
    @Override public void onDestroy() 
    {
       super.onDestroy();
       
       // Without this the receiver registered in onCreate would outlive the activity.
       unregisterReceiver (wallpaperReceiver);
    }

	/**
	 * Returns null when sharing is off or the position has no photo path, so every caller checks
	 * for null before startActivity.
	 */
	public final Intent createShareIntent (int position)
	{
		Intent shareIntent = null;
		if (shareEnabled)
		{
			Intent sendIntent = new Intent (Intent.ACTION_SEND);
			sendIntent.setType ("image/jpeg");
			String imagePath = getPhotoPath (position);
			if (imagePath != "")
			{
				// Example: path "Gallery6060/gallery_59310_57459_6060/c.jpg" is appended after the
				// provider authority and a slash.
				Uri imageUri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + imagePath);
				sendIntent.putExtra (Intent.EXTRA_STREAM, imageUri);
				
				// Show a chooser every time we share (aka, don't let the user decide to always use the same application to share an image or not).
				shareIntent = Intent.createChooser (sendIntent, getString (R.string.share_using));
			}
		}
		return shareIntent;
	}

	/**
	 * Returns an empty string for an index outside the array or an empty entry; otherwise returns
	 * the asset-relative path, e.g. entry "c.jpg" gives
	 * "Gallery6060/gallery_59310_57459_6060/c.jpg".
	 */
	private String getPhotoPath (int photoIndex)
	{
		String imagePath = "";
		
		// Get the array of photo files.
		String[] photoFiles = getResources().getStringArray (R.array.Gallery6060_photo_files);
		if (photoIndex >= 0 && photoIndex < photoFiles.length)
		{
			if (!photoFiles [photoIndex].equals(""))
			{
				imagePath += "Gallery6060/gallery_59310_57459_6060";
				imagePath += "/" + photoFiles [photoIndex];
			}
		}

		return imagePath;
	}

	/**
	 * The range check lets callers pass position + 1 past the last page, or -1, without effect.
	 */
	final void updateFragmentCaption (int fragmentIndex, boolean captionVisible, boolean animate)
	{
		if (fragmentIndex >= 0 && fragmentIndex < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, fragmentIndex);
			if (fragment != null)
			{
				fragment.setCaptionVisible (captionVisible, animate);
			}
		}
	}
	
	/**
	 * Both the left page and the one to its right can be on screen during a drag, so both get the
	 * current caption state, without animation.
	 */
	@Override public final void onPageScrolled (int position, float positionOffset, int positionOffsetPixels)
	{
		// position indicates the fragment/page to the "left" of the current scroll. Retrieve the right fragment.
		updateFragmentCaption (position, captionVisible, false);
		updateFragmentCaption (position + 1, captionVisible, false);
	}

	@Override public final void onPageScrollStateChanged (int state)
	{
	}

	@Override public final void onPageSelected (int position)
	{
		// Other pages are unzoomed before the newly selected page's caption is updated.
		pager.unzoomOtherPages();
		updateFragmentCaption (position, captionVisible, false);
	}

	/**
	 * Id 0 is the about dialog requested by showDialog(0); if the factory throws
	 * NameNotFoundException the method returns null.
	 */
	@Override protected Dialog onCreateDialog (int id) 
	{
	    Dialog dialog = null;
	    switch (id) 
	    {
	    	case 0:
	    	{
	    		try
	    		{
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

	@Override public boolean onCreateOptionsMenu (Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null)
		{
			// Have the menu constructed from XML using the current activity's context.
			menuInflater.inflate (R.menu.photo_viewer_options_menu, menu);
			
			if (menu != null)
			{
				// Removals happen after the photo menu is inflated and before the preferences menu
				// is appended, so only the photo items are affected.
				if (!wallpaperEnabled)
					menu.removeItem (R.id.set_as_wallpaper);
				
				if (!shareEnabled)
					menu.removeItem (R.id.share);
				
				menuInflater.inflate (R.menu.mivorio_preferences_options_menu, menu);
			}
		}
		
		// Returns true even when no inflater is available.
		return true;
	}

	@Override public boolean onOptionsItemSelected (MenuItem menuItem) 
	{
		boolean handled = true;

		// Handle all of the possible menu actions.
		switch (menuItem.getItemId())
		{
			case R.id.set_as_wallpaper:
			{
				// setWallpaper checks wallpaperEnabled itself, so this case does nothing while it
				// is false.
				setWallpaper (pager.getCurrentItem());
				break;
			}
			case R.id.share:
			{
				Intent shareIntent = createShareIntent (pager.getCurrentItem());
				if (shareIntent != null)
				{
					startActivity (shareIntent);
				}
				break;
			}
	        case R.id.about:
	        {
	        	showDialog (0);
	        	break;
	        }
	        default:
			{
				// Unmatched items go to PreferencesMenu first and reach the superclass only if it
				// does not handle them.
				if (!PreferencesMenu.handleSelection(this, menuItem))
				{
					handled = super.onOptionsItemSelected (menuItem);
				}
		        break;
			}
		}
		
	  return handled;
	}
	
	@Override public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu (menu, v, menuInfo);
		
		// Set up a context menu for a particular photo when it is long clicked on.
		menu.setHeaderTitle (R.string.photo_context_menu_title);
		// Group 1 marks wallpaper and group 3 marks share; onContextItemSelected switches on the
		// group, and the photo comes from the pager's current item, so the item id is just 0.
		if (wallpaperEnabled)
			menu.add (1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add (3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override public boolean onContextItemSelected (MenuItem item)
	{
		boolean handled = true;
		
	    // The photo acted on is the page showing now, not a value stored with the menu item.
	    int item_position = pager.getCurrentItem();
	    
	    if (item_position != -1)
	    {
	        switch (item.getGroupId())
	        {
	          case 3:
	          {
	        	if (shareEnabled)
	        	{
	  				Intent shareIntent = createShareIntent (item_position);
	  				if (shareIntent != null)
	  				{
	  					startActivity (shareIntent);
	  				}
	        	}
	        	break;
	          }
	          // Group 2 is consumed without any action and still reports handled.
	          case 2:
	        	break;
	          case 1:
	          {
	        	if (wallpaperEnabled)
	        	{
	        		setWallpaper (item_position);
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

	/**
	 * Repeats the wallpaperEnabled check so direct callers are also gated; an empty path from
	 * getPhotoPath skips the attempt. On success settingWallpaper stays true until onWallpaperSet
	 * is called.
	 */
	private void setWallpaper (int photoIndex)
	{
		if (wallpaperEnabled)
		{
			String imagePath = getPhotoPath (photoIndex);
			if (imagePath != "")
			{
				try
				{
					// Set before the attempt so the wallpaper receiver knows the change is ours; reset only
					// when opening or setting the stream throws IOException.
					settingWallpaper = true;
					InputStream wallpaperData = getResources().getAssets().open (imagePath);
					WallpaperManager wpManager = WallpaperManager.getInstance (this);
					try
					{
						wpManager.setStream (wallpaperData);
					}
					finally
					{
						// Closing in finally releases the asset stream even when setStream throws;
						// an IOException from close also reaches the catch below.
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
	
	@Override public void onSaveInstanceState (Bundle savedInstanceState)
	{

		super.onSaveInstanceState (savedInstanceState);

		if (savedInstanceState != null)
		{
			// Same key that onCreate and onRestoreInstanceState read back.
			savedInstanceState.putBoolean ("CaptionState", captionVisible);
		}
	}
	
	@Override protected void onRestoreInstanceState (Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Uses the same key and default as onCreate.
			captionVisible = savedInstanceState.getBoolean ("CaptionState", true);
		}
		

		super.onRestoreInstanceState (savedInstanceState);
	}

	@Override protected void onStart()
	{
	    super.onStart();
	}
	
	// Called by the wallpaper receiver once the change it waited for has arrived.
	void onWallpaperSet()
	{
		// Clears the flag set by setWallpaper.
		settingWallpaper = false;
	}

	/**
	 * Reuses one Toast so a new message replaces the text of the previous one; null or empty
	 * messages are ignored.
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
