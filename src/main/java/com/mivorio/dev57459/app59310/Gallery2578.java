/*
 * Shows the gallery's photos one per page in a swipeable pager, and offers sharing, an About
 * dialog, preference items and, when enabled, setting the current photo as wallpaper. onCreate
 * wires things up in this order: caption state from the saved bundle, the wallpaper-change
 * receiver, the pager adapter with this activity as page listener, an optional start page from the
 * launching intent, action-bar items and an ad. The captionVisible flag is shared state: page
 * callbacks push it to each visible fragment, and it is saved and restored under the
 * "CaptionState" key. Share and wallpaper actions both turn a pager index into an asset path
 * through getPhotoPath.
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

/**
 * Full-screen photo pager for this gallery; also receives page-change callbacks from the pager
 * through onPageScrolled, onPageScrollStateChanged and onPageSelected below.
 */
public class Gallery2578 extends FragmentActivity 
	implements ViewPager.OnPageChangeListener
	{
	
	Gallery2578PagerAdapter adapter;
	PhotoViewPager pager;
	
	private com.markupartist.android.widget.e refreshItem;
	private com.markupartist.android.widget.e shareItem;
	
    int selectedIndex = -1;
    
    /**
     * When true, onCreate moves the pager to the index passed in the launching intent.
     */
    private boolean restorePosition = true;
    /**
     * This private flag is false and is not assigned anywhere in the class, so the wallpaper menu
     * entry is removed and setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private boolean captionVisibleDefault = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so those two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery2578WallpaperReceiver(this, (byte) 0);    
    private boolean showAd = true;    
    private Toast toast = null;
    private ActionHandler actionHandler = null;
    /**
     * True from the moment setAsWallpaper starts writing until finishWallpaperSet runs or the
     * write fails.
     */
    boolean wallpaperPending = false;    
	/**
	 * captionVisibleDefault must stay declared above this field, because Java rejects a field
	 * initializer that reads a later field by its simple name.
	 */
	boolean captionVisible = captionVisibleDefault;    
	ImageLoader imageLoader = null;  
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
		setContentView(R.layout.photo_viewer);
		
		// The default of true applies when the bundle lacks the key; onRestoreInstanceState reads
		// the same key again later.
		if (savedInstanceState != null)
			captionVisible = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionVisible = captionVisibleDefault;

		imageLoader = ImageLoader.create(this);
		
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);            
        registerReceiver(wallpaperReceiver, wallpaperFilter);   // register the filter and receiver          

		adapter = new Gallery2578PagerAdapter(this, getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts a 20dp gap between pages into pixels for this screen, e.g. 30 px at density
		// 1.5; the int cast truncates any fraction.
		pager.setPageMargin( (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()) );
		pager.setAdapter(adapter);
		// Routes onPageScrolled and onPageSelected to this activity, which is how captions stay in
		// sync while swiping.
		pager.setOnPageChangeListener(this);   

		if (restorePosition == true) {
			int startIndex = -1;
		    Bundle extras = this.getIntent().getExtras();
		    if (extras != null) {
		    	startIndex = extras.getInt("index_position", -1);
		    }
	    	// A value of -1 means no start page was passed, so the pager stays on its first page.
	    	if (startIndex != -1)
	    		pager.setCurrentItem(startIndex);			
		}
		
		final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
	        actionBar.a("Apartment 401");
	        actionBar.b(actionBar.h().a(R.drawable.ic_title_home_default).a(MivorioDashboardActivity.createHomeIntent(this)));

			// The caption toggle item depends on the default caption setting, not on the current
			// captionVisible value; its clicks go to Gallery2578ToggleMenuListener.
			if (captionVisibleDefault) {
			   	refreshItem = actionBar.c(R.id.item_refresh).a(R.drawable.ic_collections_labels);
		    	if (refreshItem != null) {
		    		refreshItem.a( new Gallery2578ToggleMenuListener(this) );
		    		actionBar.a(refreshItem);
		    	}
			}
		
			if (shareEnabled) {
		    	shareItem = actionBar.c(R.id.item_share).a(R.drawable.ic_title_share_default);
		    	if (shareItem != null) {
		    		shareItem.a( new Gallery2578ShareListener(this) );
		    		actionBar.a(shareItem);
		    	}
			}
		}
		if (showAd) {
	        DisplayMetrics displayMetrics = new DisplayMetrics();    
	        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	        // A height of 480 px gets no ad, 600 px gets an ad that slides up after the AdViews
	        // delay, and 1280 px gets an ad that stays in place.
	        boolean highResPhone = (displayMetrics.heightPixels > 500);     // consider any height > 500 pixels a high res (but phone)
			boolean slideAd = (highResPhone && (displayMetrics.heightPixels < 800)); // slide out any phones under 800 pixels
			
			if (highResPhone) {
				View adView = AdViews.inflateAdView(getLayoutInflater());
				if (adView != null) { 
					LinearLayout layout = (LinearLayout) findViewById(R.id.photoAdHolder);
					if (layout != null) {
						layout.addView(adView);
						if (slideAd) {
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
    	unregisterReceiver(wallpaperReceiver); // unregister our receiver when Activity is destroyed 
	}
	
	/**
	 * Wraps an ACTION_SEND for a JPEG in a chooser titled share_using; the stream URI is the
	 * provider authority followed by the asset path, e.g. entry p.jpg gives
	 * .../FileAssetProvider/Gallery2578/gallery_59310_57459_2578/p.jpg. Returns null when sharing
	 * is off or the index has no path, so callers must check.
	 */
	public final Intent createShareIntent(int imageIndex) {
		if (shareEnabled == true) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String imagePath = getPhotoPath(imageIndex);
			if (imagePath != "") {
		    	Uri imageUri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + imagePath);
			    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			    return Intent.createChooser(shareIntent, getString(R.string.share_using));	    	
			}
		}
		return null;
	}

	/**
	 * Maps a photo index to its path under the app's assets using the Gallery2578_photo_files
	 * array; an index outside the array or an empty entry yields an empty string.
	 */
	private String getPhotoPath(int imageIndex) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery2578_photo_files);		
		String photoPath = "";

		if (imageIndex >= 0 && imageIndex < photoFiles.length)
			if (!photoFiles[imageIndex].equals(""))
				photoPath = "Gallery2578" + "/" + "gallery_59310_57459_2578" + "/" + photoFiles[imageIndex];
		return photoPath;
	}	

	/**
	 * Gets the fragment at position from the adapter through instantiateItem and sets its caption;
	 * positions outside 0..count-1 are ignored, which lets callers pass position + 1 on the last
	 * page.
	 */
	final void updateFragmentCaption(int position, boolean newCaptionState, boolean withAnimation) {
		if (position >= 0 && position < adapter.getCount()) {
			PhotoViewerFragment currentFragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
	        if (currentFragment != null) {
	        	currentFragment.setCaptionVisible(newCaptionState, withAnimation);
	        }	
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe the current page and the one to its right are both on screen, so both get
		// the current caption state without animation.
		updateFragmentCaption(position, captionVisible, false);
		updateFragmentCaption(position + 1, captionVisible, false);		
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageSelected(int position) {
		pager.unzoomOtherPages();
		updateFragmentCaption(position, captionVisible, false);
	}	
    
    @Override
	protected Dialog onCreateDialog( int id )
	{
		Dialog dialog = null;

		switch ( id )
		{
			// Id 0 is the About dialog opened by showDialog(0); if package info cannot be read,
			// the exception is swallowed and null is returned.
			case 0:
				try {
					dialog = AboutDialogFactory.create(this);
				} catch (PackageManager.NameNotFoundException e) {
				    // trap NameNotFoundException when fetching package info
				}
				break;
			
			default:
				dialog = super.onCreateDialog( id );
				break;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null) {
			menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
			if (menu != null) {
				// Items for disabled features are removed before the shared preferences menu is
				// appended below them.
				if (wallpaperEnabled == false)
					menu.removeItem(R.id.set_as_wallpaper);
				if (shareEnabled == false)
					menu.removeItem(R.id.share);				
				// create the options menu items for shared preferences
				menuInflater.inflate(R.menu.mivorio_preferences_options_menu, menu);				
			}
		}
	    // Returning true makes the menu show.
	    return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handledItem = true;
	    switch (item.getItemId()) {
            case R.id.about:
                showDialog(0);
                break;
            case R.id.set_as_wallpaper:
        		// Wallpaper and share both act on the page the pager is currently showing.
        		setAsWallpaper(pager.getCurrentItem());
                break;
            case R.id.share:
    			// createShareIntent can return null here, and then nothing is started.
    			Intent intent = createShareIntent(pager.getCurrentItem());
    			if (intent != null) {
    				startActivity(intent);
    			}
            	break;
            default:
    			// Items not handled here go to PreferencesMenu first and reach the superclass only
    			// if it declines them.
    			if (!PreferencesMenu.handleSelection(this, item))
            		handledItem = super.onOptionsItemSelected(item);  
    			break;
	    }
	    return handledItem;
	}	

    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled == true)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled == true)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handledItem = false;
    	final int itemIndex = pager.getCurrentItem();
		if (itemIndex != -1) {
			switch (item.getGroupId()) {
				// With no break, case 1 continues into case 2, so a wallpaper selection is also
				// marked handled.
				case 1:
					if (wallpaperEnabled == true)
						setAsWallpaper(itemIndex);
				// Group 2 is reserved for extra context entries and only marks the item handled.
				case 2:
					// add your own group ID here
					handledItem = true;					
					break;
				case 3:
					if (shareEnabled == true) {
						Intent intent = createShareIntent(itemIndex);
						if (intent != null ) {
							startActivity( intent );
						}
					}
					handledItem = true;
					break;
				default:
					handledItem = super.onContextItemSelected(item);
					break;
			}
		}			
		else 
			handledItem = super.onContextItemSelected(item);
		return handledItem;		
	}	    
	
	private void setAsWallpaper(int imageIndex) {
		boolean implemented = (wallpaperEnabled == true);
		if (implemented) {
			String imagePath = getPhotoPath( imageIndex );
			if (imagePath != "") {
				try {
					// Marked pending before the asset is opened; finishWallpaperSet clears it when
					// the change arrives, and the catch clears it if opening or writing fails.
					wallpaperPending = true;
					InputStream src = getResources().getAssets().open(imagePath);
					try {
						WallpaperManager.getInstance(this).setStream(src);
					} finally {
						// The finally closes the asset stream whether or not setStream throws; an
						// IOException from either call lands in the catch below.
						src.close();
					}
				} catch (IOException e) {
					wallpaperPending = false;
					showToast( "Failed to set wallpaper." );
				}
			}
		}
	}	
	
	  @Override
	  public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null)
			outState.putBoolean("CaptionState", captionVisible);
	  }
	  
	  @Override
	  protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    // Restore UI state from the savedInstanceState.
	    // This bundle has also been passed to onCreate.

		  if (savedInstanceState != null)
			  captionVisible = savedInstanceState.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(savedInstanceState);
	  }

	@Override
	protected void onStart() {
		super.onStart();
	}  
	
	/**
	 * Reuses one lazily created Toast, so a new message replaces the text shown instead of
	 * queueing another toast; null or empty text shows nothing.
	 */
	void showToast(String text) {
		if (text != null && text.length() > 0) {
			if (toast == null)
				toast = Toast.makeText( this, "", Toast.LENGTH_SHORT );
			if (toast != null) {
				toast.setText( text );
				toast.show();
			}
		}
	}    	

	/**
	 * Called by the wallpaper receiver once the change it waited for has arrived.
	 */
	final void finishWallpaperSet() {
		wallpaperPending = false;
	}
}
