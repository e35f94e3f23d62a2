/*
 * Shows the gallery photos one per page in a swipeable pager, with an action bar, an options menu,
 * a context menu and an optional ad below the photos. Caption visibility is kept in
 * mCaptionVisible: it is restored from saved state in onCreate, written back in
 * onSaveInstanceState, and pushed to the visible fragments from the page-change callbacks through
 * applyCaptionState. Share and wallpaper actions both turn the current page position into an asset
 * path with getPhotoPath. The share path then becomes a content URI inside a chooser intent, and
 * the wallpaper path is opened as a stream. The wallpaper-change receiver is registered in
 * onCreate and unregistered in onDestroy. settingWallpaper is raised while a wallpaper is being
 * set and lowered again by finishWallpaperSet or by a failed read.
 */
package com.mivorio.dev57459.app59310;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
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

public class Gallery2576 extends FragmentActivity implements
      ViewPager.OnPageChangeListener {
   // The ViewPager in my main activity layout
   PhotoViewPager pager;

   // The adapter that supplies the photo fragments.
   Gallery2576PagerAdapter pagerAdapter;

   int selectedIndex = -1;
   /**
    * When true, onCreate reads the "index_position" extra from the launching intent and opens the
    * pager on that page.
    */
   private boolean handleIndexExtra = true;
   
   /**
    * Feature switches read throughout the class; with wallpaperEnabled false the wallpaper menu
    * item is removed, no wallpaper context item is added, and setAsWallpaper does nothing.
    */
   private boolean wallpaperEnabled = false;
   private boolean shareEnabled = true;
   private boolean captionEnabled = true;
   /**
    * The same final instance is passed to registerReceiver in onCreate and unregisterReceiver in
    * onDestroy, so the unregister call matches the registration.
    */
   private final BroadcastReceiver wallpaperReceiver = new Gallery2576WallpaperReceiver(this, (byte) 0);

	private boolean adEnabled = true;
    private Toast toast = null;
    private com.markupartist.android.widget.e captionItem;
    private com.markupartist.android.widget.e shareItem;
    private ActionHandler actionHandler = null;
    
    /**
     * True from the start of setAsWallpaper until finishWallpaperSet runs or the asset read throws
     * IOException.
     */
    boolean settingWallpaper = false;
   
/**
    * @see android.app.Activity#onCreate(Bundle)
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.photo_viewer);

      // A saved bundle takes priority over the captionEnabled default; if the key is absent the
      // caption shows (default true).
      if (savedInstanceState != null) {
         mCaptionVisible = savedInstanceState.getBoolean(CAPTION_VISIBLE_KEY,
               true);
      }
      else
         mCaptionVisible = captionEnabled;

      imageLoader = ImageLoader.create(this);
      
      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      // Paired with the unregisterReceiver call in onDestroy; the receiver must not outlive the
      // activity.
      registerReceiver(wallpaperReceiver, filter);

      // Create the PagerAdapter and attach it to the ViewPager.
      pagerAdapter = new Gallery2576PagerAdapter(this, getSupportFragmentManager());
      pager = (PhotoViewPager) findViewById(R.id.pager);
      // Converts 20 dp to pixels for the current density, e.g. 40 px of gap between pages at
      // density 2.0.
      int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
              getResources().getDisplayMetrics());
      pager.setPageMargin(pageMargin);
      pager.setAdapter(pagerAdapter);
      pager.setOnPageChangeListener(this);

      // Determine if there was an index extra passed that we should use to
      // initialize the pager
      if (handleIndexExtra == true) {
         int index = -1;
         Bundle extras = getIntent().getExtras();
         if (extras != null) {
            // -1 is the "no extra" marker, so when the extra is absent the pager stays on its
            // initial page.
            index = extras.getInt("index_position", -1);
         }
         if (index != -1) {
            // Set the target page in the pager to the index for the selected
            // item.
            pager.setCurrentItem(index);
         }
      }

      final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
      if (actionBar != null) {

         // Set the custom title
         actionBar.a("Apartment 201");

         // Home action built from the dashboard's home intent.
         actionBar.b(actionBar.h().a(R.drawable.ic_title_home_default).a(
               MivorioDashboardActivity.createHomeIntent(this)));

         if (captionEnabled) {
            // The caption toggle item is created only when captions are enabled, and it is added
            // only when creation returned an item.
            this.captionItem = actionBar.c(R.id.item_refresh).a(R.drawable.ic_collections_labels);
            if(this.captionItem != null) {
               this.captionItem.a(new Gallery2576ToggleListener(this));
               actionBar.a(this.captionItem);
            }
         }
         if (shareEnabled) {
            this.shareItem = actionBar.c(R.id.item_share).a(R.drawable.ic_title_share_default);
            if(this.shareItem != null) {
               this.shareItem.a(new Gallery2576ShareListener(this));
               actionBar.a(this.shareItem);
            }
         }
      }

      // Add an ad view below the photos on tall enough displays
      if (this.adEnabled == true) {

         DisplayMetrics dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm);
         // Example: a height of 720 px shows the ad and slides it up; 1080 px shows it without
         // sliding; 480 px shows no ad.
         boolean displayed = dm.heightPixels > 500;
         boolean slideTransition = (displayed == true) && (dm.heightPixels < 800);

         if (displayed) {
            View admobView = AdViews.inflateAdView(getLayoutInflater());
            if (admobView != null) {
               LinearLayout adHolder = (LinearLayout) findViewById(R.id.photoAdHolder);
               if (adHolder != null) {
                  adHolder.addView(admobView);

                  if (slideTransition)
                     AdViews.slideUpAfterDelay(admobView, AdViews.getDelayMillis());
               }
            }
         }
      }
   }

	   @Override
	   public void onDestroy() {
	      super.onDestroy();
	
	      // Stop listening for wallpaper changes.
		  unregisterReceiver(this.wallpaperReceiver);
	   }   

   /**
    * Returns a chooser wrapping an ACTION_SEND intent, or null when sharing is off or the position
    * has no photo file; both callers check for null before startActivity.
    */
   public final Intent createShareIntent(int position) {
      if (shareEnabled == true) {
         Intent shareIntent = new Intent(Intent.ACTION_SEND);
         shareIntent.setType("image/jpeg");

         // Add the stream URI for the picture we want to share
         String photoFilePath = getPhotoPath(position);
         if (photoFilePath != "") {
            // The asset path is appended to the content provider authority, so the receiving app
            // reads the JPEG through that provider rather than from a file path.
            Uri imageUri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + photoFilePath);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
         }
      }
      return null;
   }

   /**
    * Maps a page position to an asset path. Out-of-range positions and empty entries give "".
    * Example: entry "c.jpg" at position 2 gives "Gallery2576/gallery_59310_57459_2576/c.jpg".
    */
   private String getPhotoPath(int position) {
      String photoFilePath = "";
      String[] photoFileArray = getResources().getStringArray(
            R.array.Gallery2576_photo_files);
      if (position >= 0 && position < photoFileArray.length
            && !photoFileArray[position].equals("")) {
         photoFilePath = "Gallery2576/gallery_59310_57459_2576/"
               + photoFileArray[position];
      }
      return photoFilePath;
   }
   
   final void applyCaptionState(int pageIndex, boolean captionVisible, boolean animate)
   {
	      // The range check stops position + 1 from onPageScrolled reaching past the last page.
	      if (pageIndex >= 0 && pageIndex < pagerAdapter.getCount()) {
	          // instantiateItem on the adapter returns the fragment for that page so its caption
	          // can be changed directly.
	          PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, pageIndex);
	          if(fragment != null) {
	        	  fragment.setCaptionVisible(captionVisible, animate);
	          }
	        }
   }

   // Page change callbacks of the pager; they keep the caption state of the
   // visible pages in sync.
   @Override
   public final void onPageScrollStateChanged(int state) {
	      // Nothing particular
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // During a swipe both the current page and the next one can be on screen, so both get the
      // caption state, without animation.
      applyCaptionState(position, mCaptionVisible, false);
      applyCaptionState(position + 1, mCaptionVisible, false);
   }

   @Override
   public final void onPageSelected(int index) {
      pager.unzoomOtherPages();
      // The newly selected page gets the shared caption state, so a caption toggled on one page
      // carries over.
      applyCaptionState(index, mCaptionVisible, false);
   }

   @Override
   protected Dialog onCreateDialog(int id) {
	   Dialog dialog = null;
	   switch (id) {
	   // If the about dialog cannot be built because of a missing package entry, null is returned
	   // and no dialog shows.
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

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      if (inflater != null) {
         inflater.inflate(R.menu.photo_viewer_options_menu, menu);
         if (menu != null) {
            // Disable the Wallpaper menu item if wallpaper not enabled
            if (wallpaperEnabled == false)
               menu.removeItem(R.id.set_as_wallpaper);

            if (shareEnabled == false)
               menu.removeItem(R.id.share);

            // Inflate and add preferences menu
            inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
         }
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
      // Shares the photo on the page currently shown in the pager.
      case R.id.share:
         int position = pager.getCurrentItem();
         Intent shareIntent = createShareIntent(position);
         if (shareIntent != null) {
            startActivity(shareIntent);
         }
         break;
      case R.id.set_as_wallpaper:
         position = pager.getCurrentItem();
         setAsWallpaper(position);
         break;
		default:
			// Items not handled above go to PreferencesMenu first, then to the superclass if it
			// did not handle them.
			returnVal = PreferencesMenu.handleSelection(this, item);
			if (!returnVal) {
				returnVal = super.onOptionsItemSelected(item);
			}
			break;
      }
      return returnVal;
   }
   
   @Override
   public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
       super.onCreateContextMenu(menu, view, menuInfo);
       menu.setHeaderTitle(R.string.photo_context_menu_title);
       // Group 1 means wallpaper and group 3 means share, matching the switch in
       // onContextItemSelected; item ids are 0 because the position comes from the pager.
       if(wallpaperEnabled == true)
    	   menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
       if(shareEnabled == true)
    	   menu.add(3, 0, 0, R.string.photo_context_menu_share);
   }
   
   @Override
   public boolean onContextItemSelected(MenuItem item) {
       boolean retVal = true;
       
       // The target photo is the current pager page, not anything stored in the menu item.
       int position = pager.getCurrentItem();
       
       if(position != -1) {
	       switch (item.getGroupId()) {
		   case 1:
			   if(wallpaperEnabled == true) {
				  this.setAsWallpaper(position);
			   }
		       break;
		   // No item is added with group 2; it is consumed and returns true.
		   case 2:
		       break;
		   case 3:
			   if (shareEnabled == true) {
		          Intent shareIntent = this.createShareIntent(position);
	              if(shareIntent != null) {
		              startActivity(shareIntent);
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
   
   /**
    * Raises settingWallpaper before opening the asset. The finally block closes the stream even if
    * setStream throws. On IOException the flag is lowered and a toast is shown; on success it
    * stays raised until finishWallpaperSet.
    */
   private void setAsWallpaper(int position) {
       if(wallpaperEnabled == true) {
           String photoFilePath = getPhotoPath(position);
           if (photoFilePath != "") {
              try {
            	  settingWallpaper = true;
                 InputStream ims = this.getResources().getAssets().open(photoFilePath);
                 WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                 try {
                     wallpaperManager.setStream(ims);
                 } finally {
                     ims.close();
                 }
              }
              catch (IOException e) {
            	 settingWallpaper = false;
                 showToast("Failed to set wallpaper.");
              }
           }
        }
   }
       
   @Override
   public void onSaveInstanceState(Bundle outState) {
	  super.onSaveInstanceState(outState);
		
      // Stored under the same key that onCreate and onRestoreInstanceState read.
      if(outState != null) 
    	      outState.putBoolean(CAPTION_VISIBLE_KEY, mCaptionVisible);
  }
    
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
	// Missing key restores a visible caption (default true).
	if(savedInstanceState != null) 
		mCaptionVisible = savedInstanceState.getBoolean(CAPTION_VISIBLE_KEY, true);

	  super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  protected void onStart() {
	  super.onStart();
  }
      
   /**
    * Reuses one Toast so a new message replaces the text of the one on screen rather than queuing
    * another; null or empty messages are ignored.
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
    
   static final int DIALOG_ABOUT_ID = 0;
   
   private static final String CAPTION_VISIBLE_KEY = "CaptionState";

   ImageLoader imageLoader = null;

   /**
    * Initialised from captionEnabled, which is declared earlier in the class and so is already
    * true when this runs; onCreate overwrites it anyway.
    */
   boolean mCaptionVisible = captionEnabled;

   /**
    * Called by the wallpaper receiver once the change it waited for has arrived.
    */
   final void finishWallpaperSet() {
       // Ends the wallpaper-setting period begun in setAsWallpaper.
       settingWallpaper = false;
   }
}
