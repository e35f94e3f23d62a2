/*
 * Shows the gallery's photos one per page in a swipeable pager. It opens at the index passed in
 * the launching intent and offers sharing, a caption toggle and, when enabled, setting a photo as
 * wallpaper. onCreate wires up the pager adapter, the action bar commands and an optional ad. Page
 * callbacks push the shared captionVisible flag into each page's fragment through
 * updateFragmentCaption, while sharing and wallpaper both turn a page index into an asset path
 * with getPhotoPath. The wallpaper receiver is registered in onCreate and unregistered in
 * onDestroy, and settingWallpaper stays true from a wallpaper request until finishWallpaperSet
 * runs or the write fails.
 */
package com.mivorio.dev57459.app59310;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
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

public class Gallery2581 extends FragmentActivity implements ViewPager.OnPageChangeListener
{
	PhotoViewPager photoPager;
	Gallery2581PagerAdapter pagerAdapter;
	
	int savedPosition = -1;
	/**
	 * When true, onCreate jumps to the page given by the index_position extra of the launching
	 * intent.
	 */
	private boolean restorePosition = true;
	
	private boolean wallpaperEnabled = false;	///< Does this gallery support setting as wallpaper?
	private boolean shareEnabled = true;		///< Does this gallery support sharing?
	private boolean refreshEnabled = true;		///< Does this gallery support "Refresh" menu?
	
	/**
	 * Created once per activity instance, so the same object that onCreate registers is the one
	 * onDestroy unregisters.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery2581WallpaperReceiver(this, (byte) 0);

	private boolean adEnabled = true;
	
	private Toast toast = null;
	
	private ActionHandler actionHandler = null;
	
	boolean settingWallpaper = false;
	
	/**
	 * Field initializers run in declaration order, so this copies refreshEnabled's value (true)
	 * rather than the boolean default.
	 */
	boolean captionVisible = refreshEnabled;

	ImageLoader imageLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.photo_viewer);

		// A saved state wins and falls back to true if the key is missing. A fresh start uses
		// refreshEnabled, so captions start shown exactly when the caption toggle command is
		// offered.
		if(savedInstanceState != null)
		{
			captionVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionVisible = refreshEnabled;
		}
		
		imageLoader = ImageLoader.create(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
        pagerAdapter = new Gallery2581PagerAdapter(this, getSupportFragmentManager());

		photoPager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts 20 dp to pixels for the current screen density, for example 40 px at density
        // 2.0, and uses it as the gap between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        	20, getResources().getDisplayMetrics());
		photoPager.setPageMargin(pageMargin);

		photoPager.setAdapter(pagerAdapter);
		// The activity receives all pager callbacks itself, which is how the caption state reaches
		// each page as it scrolls into view.
		photoPager.setOnPageChangeListener(this);
		
		// The adapter is set above, before setCurrentItem, so the pager has pages to jump to. A
		// missing extra or -1 leaves the pager on its default page.
		if(restorePosition)
		{
			// Jump to the photo passed in by the caller
			int targetIndex = -1;
			Bundle extras = getIntent().getExtras();
			if(extras != null)
			{
				targetIndex = extras.getInt("index_position", -1);
			}
			if(targetIndex != -1)
			{
				photoPager.setCurrentItem(targetIndex);
			}
		}

		// Get a reference to the action bar
		ActionBar ab = (ActionBar) findViewById(R.id.actionbar);
		if(ab != null)
		{
			// Set the title
			final String activityTitle = "Apartment 203";
			ab.a(activityTitle);
			
			ab.b(ab.h().a(R.drawable.ic_title_home_default).a(MivorioDashboardActivity.createHomeIntent(this)));
			
			if(refreshEnabled)
			{
				// Setup caption toggle command
				refreshItem = ab.c(R.id.item_refresh).a(R.drawable.ic_collections_labels);
				// A command is added only when the chained builder returned an item, and each
				// handler is given this activity.
				if(refreshItem != null)
				{
					refreshItem.a(new Gallery2581ToggleMenuListener(this));
					ab.a(refreshItem);
				}
			}
			
			if(shareEnabled)
			{
				// Setup share command
				shareItem = ab.c(R.id.item_share).a(R.drawable.ic_title_share_default);
				if(shareItem != null)
				{
					shareItem.a(new Gallery2581ShareListener(this));
					ab.a(shareItem);
				}
			}
		}

		if(adEnabled)
		{
	        boolean slideAd = false;
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        
	        // Only show the ad on screens tall enough for it
	        boolean showAd = metrics.heightPixels > 500;
	        // Worked cases for the height thresholds: 600 px shows the ad and slides it, 1280 px
	        // shows it and leaves it in place, 480 px shows no ad.
	        if(showAd)
	        {
	        	slideAd = metrics.heightPixels < 800;
	        }
	        if(showAd)
	        {
				View adView = AdViews.inflateAdView(getLayoutInflater());
				if(adView != null)
				{
					LinearLayout layout = (LinearLayout) findViewById(R.id.photoAdHolder);
					if(layout != null)
					{
						layout.addView(adView);
						
						if( (slideAd) && (adView != null) )
						{
							int delayMillis = AdViews.getDelayMillis();
							AdViews.slideUpAfterDelay(adView, delayMillis);
						}
					}
				}
	        }
		}
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
    }
    
    /**
     * Returns null when sharing is disabled or the position has no photo, so callers must
     * null-check before startActivity. Otherwise the SEND intent carries a content URI made of the
     * provider authority followed by the asset path.
     */
    public final Intent createShareIntent(int position)
    {
        Intent shareIntent = null;
        
    	if(shareEnabled)
    	{
	    	// Generate the SEND intent
	        shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("image/jpeg");
	        
	        // Get the path to the image asset
	        String photoPath = getPhotoPath(position);
	        
	        if(photoPath != "")
	        {
	        	// Generate a Uri that we can pass to another application.
	            Uri imageUri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + photoPath);

	            // Attach the image to the SEND intent
	            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
	            
	            // Create a chooser; otherwise, the ACTION_SEND intent will be used automatically
	            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
	        }
	        else
	        {
	        	shareIntent = null;
	        }
        }
    	
    	return shareIntent;
    }
    
    /**
     * Maps a page index to the photo's path inside the app assets using the
     * Gallery2581_photo_files array. An index outside the array or an empty entry yields an empty
     * string, which callers treat as no photo.
     */
    private String getPhotoPath(int position)
    {
        String photoPath = "";
        
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery2581_photo_files);
        if( (position >= 0) && (position < photoFiles.length) )
        {
            if(!photoFiles[position].equals(""))
            {
                // The path is relative to the assets root, so the same string serves
                // AssetManager.open in setAsWallpaper and the path part of the share URI.
                photoPath = "Gallery2581/gallery_59310_57459_2581/" + photoFiles[position];
            }
        }
        
        return photoPath;
    }
    
    /**
     * Ignores indices outside 0..count-1, which lets onPageScrolled pass position + 1 on the last
     * page. The fragment for the index is fetched through the adapter's instantiateItem.
     */
    final void updateFragmentCaption(int position, boolean captionVisible, boolean animate)
    {
    	if( (position >= 0) && (position < pagerAdapter.getCount()) )
    	{
    		PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, position);
    		if(fragment != null)
    		{
    			fragment.setCaptionVisible(captionVisible, animate);
    		}
    	}
    }
    
   @Override
   final public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
   {
	   // While dragging, the page at position and the one to its right can both be on screen, so
	   // both get the current caption state without animation.
	   updateFragmentCaption(position, captionVisible, false);
	   updateFragmentCaption(position + 1, captionVisible, false);
   }

   @Override
   final public void onPageScrollStateChanged(int state)
   {
   }
   
	@Override
	final public void onPageSelected(int position)
	{
	   // Resets zoom on every page but the newly selected one, then reapplies the caption state to
	   // the selected page.
	   photoPager.unzoomOtherPages();
	   
	   updateFragmentCaption(position, captionVisible, false);
	}
	
    @Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch(id)
		{
	        // Id 0 is the about dialog opened from the about menu item; if the factory throws
	        // NameNotFoundException, the method returns null.
	        case 0:
	            try
	            {
	            	dialog = AboutDialogFactory.create(this);
	            }
	            catch(PackageManager.NameNotFoundException e)
	            {
	            }
	            break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		
		return dialog;
	}
   
   /**
    * Assigned in onCreate only when the matching command is enabled and an action bar exists.
    */
   private com.markupartist.android.widget.e refreshItem;
   
   private com.markupartist.android.widget.e shareItem;
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
       MenuInflater mi = getMenuInflater();
       if(mi != null)
       {
           mi.inflate(R.menu.photo_viewer_options_menu, menu);
           
           if(menu != null)
           {
        	   // The inflated viewer menu is trimmed to the enabled features before the shared
        	   // preferences entries are appended.
        	   if(!wallpaperEnabled )
        	   {
        	       menu.removeItem(R.id.set_as_wallpaper);
        	   }
        	   if(!shareEnabled )
        	   {
        	       menu.removeItem(R.id.share);
        	   }
        	   
			   mi.inflate(R.menu.mivorio_preferences_options_menu, menu);
           }
       }
       
       // Returning true lets the menu be displayed even when no inflater was available.
       return true;
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
       boolean processed = true;
       
       switch(item.getItemId())
       {
           case R.id.about:
               this.showDialog(0);
               break;
           case R.id.set_as_wallpaper:
           {
               setAsWallpaper(photoPager.getCurrentItem());
           }
               break;
           case R.id.share:
           {
        	   Intent shareIntent = createShareIntent(photoPager.getCurrentItem());
        	   if (shareIntent != null) {
        		   startActivity(shareIntent);
        	   }
           }
               break;
           
           // Items not handled above go first to the shared preferences menu helper, then to the
           // superclass, whose result becomes the return value.
           default:
        	   // Common preferences menu
        	   if(PreferencesMenu.handleSelection(this, item))
        	   {
        		   break;
        	   }
        	   processed = super.onOptionsItemSelected(item);
        	   break;
       }
       
       return processed;
   }
   
   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
   {
       super.onCreateContextMenu(menu, v, menuInfo);
       
       menu.setHeaderTitle(R.string.photo_context_menu_title);
       
       // Group ids tell the actions apart in onContextItemSelected: 1 for wallpaper, 3 for share.
       // The item id stays 0 because the target is always the current page.
       if(wallpaperEnabled)
       {
           menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
       }
       
       if(shareEnabled)
       {
           menu.add(3, 0, 0, R.string.photo_context_menu_share);
       }
   }
   
   @Override
   public boolean onContextItemSelected(MenuItem item)
   {
       boolean processed;
       
       // Acts on the page currently shown, not on any position stored in the menu item.
       final int item_position = photoPager.getCurrentItem();

       if(item_position != -1)
       {
           switch(item.getGroupId())
           {
               case 1:
                   processed = true;
                   if(wallpaperEnabled) 
                   {
                	   setAsWallpaper(item_position);
                   }
                   break;
               // Group 2 is reported as handled without doing anything.
               case 2:
                   processed = true;
                   break;
               case 3:
                   processed = true;
   			    if(shareEnabled )
   			    {
   					Intent shareIntent = createShareIntent(item_position);
   					
   					if(shareIntent != null)
   					{
   						startActivity(shareIntent);
   					}
   			    }
                   break;
               default:
                   processed = super.onContextItemSelected(item);
                   break;
           }
       }
       else
       {
           processed = super.onContextItemSelected(item);
       }
       
       return processed;
   }
   
    /**
     * Streams the asset at the page's path straight into WallpaperManager. It does this only when
     * wallpaperEnabled is true and the path is non-empty.
     */
    private void setAsWallpaper(int position)
    {
 	  	if(wallpaperEnabled)
 		{
 	        String photo_path = getPhotoPath(position);
 	        if(photo_path != "")
 	        {
 	            // Mark that the upcoming wallpaper change comes from this activity
 	            try
 	            {
 	                settingWallpaper = true;
 	                
 	                AssetManager assetManager = getResources().getAssets();
 	                InputStream inputStream = assetManager.open(photo_path);
 	                
 	                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
 	                try
 	                {
 	                    wallpaperManager.setStream(inputStream);
 	                }
 	                finally
 	                {
 	                    // Closing in finally releases the asset stream whether setStream succeeds
 	                    // or throws.
 	                    inputStream.close();
 	                }
 	            }
 	            catch(IOException e)
 	            {
 	                // Clear the settingWallpaper flag
 	                settingWallpaper = false;
 	                
 	                // Throw toast
 	                showToast("Failed to set wallpaper.");
 	            }
 	        }
 		}
    }
   
   @Override
   public void onSaveInstanceState(Bundle outState)
   {

	   super.onSaveInstanceState(outState);
	   
       if(outState != null)
       {
    	   // Saved under the same key that onCreate and onRestoreInstanceState read back.
    	   outState.putBoolean("CaptionState", captionVisible);
       }
   }
   
   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState)
   {
       if(savedInstanceState != null)
       {
    	   // Uses the same key and default as onCreate. The field is assigned before the
    	   // superclass restores view state.
    	   captionVisible = savedInstanceState.getBoolean("CaptionState", true);
       }

	   super.onRestoreInstanceState(savedInstanceState);
   }
   
   @Override
   protected void onStart()
   {
       super.onStart();
   }
   
   /**
    * Null or empty messages are ignored. One Toast is created on first use and reused, with its
    * text replaced on each call.
    */
   void showToast(String message)
   {
   	if( (message != null) && (message.length() > 0) )
   	{
   		if(toast == null)
   		{
   			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
   		}

   		// Throw toast
   		if(toast != null)
   		{
   			toast.setText(message);
   	        toast.show();
   		}
   	}
   }

   /**
    * Called by the wallpaper receiver once the change it waited for has arrived.
    */
   final void finishWallpaperSet()
   {
       // Clears the flag that setAsWallpaper sets before writing the wallpaper.
       settingWallpaper = false;
   }
}
