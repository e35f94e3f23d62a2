/*
 * Shows a swipeable pager of photos, one PhotoViewerFragment per page from
 * Gallery2444PagerAdapter, with action-bar buttons, options and context menus, and an optional ad.
 * captionVisible holds the caption state for all pages: it survives rotation under the
 * CaptionState key and is pushed to the pages whenever the pager scrolls or settles. Sharing and
 * wallpaper both turn a page index into an asset path through getPhotoFilePath. A receiver for
 * wallpaper changes lives from onCreate until onDestroy.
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

import java.io.IOException;
import java.io.InputStream;

public class Gallery2444 extends FragmentActivity implements ViewPager.OnPageChangeListener {
	Gallery2444PagerAdapter adapter;
    PhotoViewPager pager;
    private com.markupartist.android.widget.e shareAction;
    private com.markupartist.android.widget.e collectionsAction;
    int startIndex = -1;
    /**
     * When true, onCreate opens the pager at the index_position extra from the launching intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Feature switches: when one is false, its menu entries are removed or never added, and the
     * matching action does nothing.
     */
    private boolean wallpaperEnabled = false;
    private boolean shareEnabled = true;
    private boolean captionEnabled = true;
	
	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; the
	 * receiver is given this activity.
	 */
	final private BroadcastReceiver wallpaperReceiver = new Gallery2444WallpaperReceiver(this, (byte) 0);
	
	private boolean adEnabled = true;
	
	/**
	 * A single toast is reused, so a new message replaces the text on screen instead of queueing
	 * another toast.
	 */
	private Toast toast = null;

	private ActionHandler actionHandler = null;
    /**
     * Set just before a wallpaper is written; cleared when writing fails or when
     * finishWallpaperSet is called.
     */
    boolean wallpaperRequested = false;
    /**
     * Field initializers run in declaration order, so this copies captionEnabled's true; onCreate
     * assigns it again in any case.
     */
    boolean captionVisible = captionEnabled;
    ImageLoader imageLoader = null;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer);
        
        // Falls back to true when the bundle has no CaptionState entry.
        if (savedInstanceState != null)
        	captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        else
        	captionVisible = captionEnabled;

        imageLoader = ImageLoader.create(this);
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED); 
        registerReceiver(wallpaperReceiver, filter);
           
        adapter = new Gallery2444PagerAdapter(this, getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // 20dp is converted to pixels for the screen density, for example 40 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 20,  getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        
        if (useIntentIndex)
        {
		    Bundle bundle = this.getIntent().getExtras();
		    int indexPosition = -1;
		    if (bundle != null)
		    	indexPosition = bundle.getInt("index_position", -1);
		    // -1, the value when the extra or the whole bundle is absent, leaves the pager on its
		    // first page.
		    if (indexPosition != -1)
		    {
		    	pager.setCurrentItem(indexPosition);
		    }
		 }
        
        com.markupartist.android.widget.ActionBar actionBar = (com.markupartist.android.widget.ActionBar)findViewById(R.id.actionbar);
	    if (actionBar != null) {	    	
    		// Set custom title
    		actionBar.a("Apartment 301");
    		
	    	// Add the Home action to the action bar
    		actionBar.b(actionBar.h().a(R.drawable.ic_title_home_default).a(MivorioDashboardActivity.createHomeIntent(this)));

    		// The caption toggle is created under the item_refresh id and is added only when
    		// captions are enabled.
    		if (captionEnabled)
	        {
	        	collectionsAction = actionBar.c(R.id.item_refresh).a(R.drawable.ic_collections_labels);
	        	if (collectionsAction != null) 
	        	{
	        		collectionsAction.a(new ToggleAllPhotosMenuListener(this));
	        		actionBar.a(collectionsAction);
	        	}
	        }

	    	if (shareEnabled)
	    	{
		        // Add the Share item to the ActionBar if enabled
		        shareAction = actionBar.c(R.id.item_share).a(R.drawable.ic_title_share_default);
		        if (shareAction != null)
		        {
		        	shareAction.a(new ShareMenuListener(this));
		        	actionBar.a(shareAction);
		        }
	    	}
	    }
	   	
		if (adEnabled)
        {
			LinearLayout adHolder;
		    boolean tallEnoughForAd;
		    boolean slideAd;
			
			DisplayMetrics metrics = new DisplayMetrics();
        	getWindowManager().getDefaultDisplay().getMetrics(metrics);
        	
        	slideAd = false;
        	tallEnoughForAd = false;
        	// Height bands: 500 px or less shows no ad; 501 to 799 px shows an ad that slides away
        	// after a delay; 800 px and up shows a fixed ad. For example, 480 gives none, 720
        	// gives a sliding ad and 1280 gives a fixed one.
        	if (metrics.heightPixels > 500)
        	{
        		tallEnoughForAd = true;
        		if (metrics.heightPixels < 800)
        			slideAd = true;
        	}

        	if (tallEnoughForAd)
        	{
		        // Create and add adview to bottom of screen
		        View adView = AdViews.inflateAdView(getLayoutInflater());
		        if (adView != null)
		        {
		        	adHolder = (LinearLayout)findViewById(R.id.photoAdHolder);
		        	if (adHolder != null)
		        	{
		        		adHolder.addView(adView);
		        		if (slideAd)
		        			AdViews.slideUpAfterDelay(adView, AdViews.getDelayMillis());
		        	}
		        }
        	}
		}
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Pairs with registerReceiver in onCreate; leaving it out would leave the receiver
    	// registered after the activity is destroyed.
    	unregisterReceiver(wallpaperReceiver);
    }
    
    /**
     * Returns a chooser that wraps an ACTION_SEND of one JPEG content URI, or null when sharing is
     * off or the index has no photo; every caller checks for null before startActivity.
     */
    public final Intent createShareIntent(int item_position) {
    	if (shareEnabled) {
    		Intent shareIntent = new Intent(Intent.ACTION_SEND);
    		shareIntent.setType("image/jpeg");
    		String photoFile = getPhotoFilePath(item_position);
    		if (photoFile != "")
    		{
    			// The text after the authority is the asset path, which is the layout
    			// FileAssetProvider reads by dropping the leading slash.
    			Uri uri = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FileAssetProvider/" + photoFile);
    			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
    			return Intent.createChooser(shareIntent, getString(R.string.share_using));
    		}
    	}
    	return null;
    }

	/**
	 * Maps a page index to an asset path through the Gallery2444_photo_files array; an
	 * out-of-range index or an empty entry yields "". For example, index 1 with entries {a, b}
	 * gives the folder path followed by b.
	 */
	private String getPhotoFilePath(int item_position) {
		String[] allPhotos = getResources().getStringArray(R.array.Gallery2444_photo_files);
    	String retVal = "";
    	
    	if ((item_position >= 0) && (item_position < allPhotos.length))
    	{
    		String photoFile = allPhotos[item_position];
			if (!photoFile.equals(""))
			{
				retVal = "Gallery2444/gallery_59310_57459_2444/" + allPhotos[item_position];
			}
    	}
		return retVal;
	}

	/**
	 * Positions outside 0 to count-1 are ignored, so callers can pass a neighbour index without
	 * checking it; the fragment is fetched through the adapter's instantiateItem.
	 */
	final void updatePhotoFragment(int item_position, boolean newCaptionVisibility, boolean animate)
	{
		if ((item_position >= 0) && (item_position < adapter.getCount())) 
    	{
    		PhotoViewerFragment photoFragment = (PhotoViewerFragment)adapter.instantiateItem(pager, item_position);
    		if (photoFragment != null)
    		{
    			photoFragment.setCaptionVisible(newCaptionVisibility, animate);
    		}
    	}
    }
    
	@Override
	final public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, both the page at position and the next one get the current caption
		// state, so the incoming page matches. On the last page, position+1 equals the count and
		// is skipped.
		updatePhotoFragment(position, captionVisible, false);
		updatePhotoFragment(position + 1, captionVisible, false);
	}

	@Override
    final public void onPageScrollStateChanged(int state) {
    }
    
	@Override
    final public void onPageSelected(int item_position) {
    	pager.unzoomOtherPages();
    	// Reapplies the caption state without animation to the page that has just settled.
    	updatePhotoFragment(item_position, captionVisible, false);
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {    	
        	case 0: // About
        		try {
        			return AboutDialogFactory.create(this);
        		} catch (PackageManager.NameNotFoundException e) {
        			return null;
        		}
            
		}
		
		return super.onCreateDialog(id);
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
		if (inflater != null)
        {
	        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
			
  	        // Add in custom menu items
	        if (menu != null)
	        {
		        // The menu resource contains both items, and disabled features are removed from it
		        // rather than added when enabled.
		        if (!wallpaperEnabled)
					menu.removeItem(R.id.set_as_wallpaper);

			    if (!shareEnabled)
					menu.removeItem(R.id.share);
			        
		        inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
			}
			
        }
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        	case R.id.about:
        		showDialog(0);
        		return true;
		
			case R.id.set_as_wallpaper:
				setAsWallpaper(pager.getCurrentItem());
				return true;

			case R.id.share:
				// Acts on the page on screen; a null intent does nothing, but the item still
				// counts as handled.
				Intent shareIntent = createShareIntent(pager.getCurrentItem());
				if (shareIntent != null)
					startActivity(shareIntent);
				return true;
        }
       
       if (PreferencesMenu.handleSelection(this, item))
     	   return true;
       
       return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The items are told apart by group id only, since both use item id 0: group 1 means
        // wallpaper and group 3 means share, the same numbers that onContextItemSelected switches
        // on.
        if (wallpaperEnabled)
        	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	Boolean result = false;
    	int item_position = pager.getCurrentItem();
    	// Inside this branch, group 2 is accepted and does nothing; any group other than 1, 2 or 3
    	// goes to the default handling.
    	if (item_position != -1)
    	{
    		result = true;
    		switch (item.getGroupId()) {
		    	case 1:
		    		if (wallpaperEnabled)
		    			setAsWallpaper(item_position);
		    		break;
		    		
		    	case 2:
		    		break;
		    		
		    	case 3:
		    		if (shareEnabled)
		    		{
		    			Intent shareIntent = createShareIntent(item_position);
		    			if (shareIntent != null)
		    				startActivity(shareIntent);
		    		}
		    		break;
		    		
		    	default:
		    		result = super.onContextItemSelected(item);
		    		break;
    		}
        }
    	else
    		result = super.onContextItemSelected(item);
    	return result;
    }

	/** A set wallpaper has been reported; the request is done. */
	final void finishWallpaperSet() {
		wallpaperRequested = false;
	}

	/**
	 * Streams the asset into WallpaperManager and closes the stream even if setStream throws. An
	 * IOException from opening or from setting the wallpaper clears wallpaperRequested and shows a
	 * toast.
	 */
	private void setAsWallpaper(int item_position)
	{
		if (wallpaperEnabled)
		{
			String photoFilePath = getPhotoFilePath(item_position);
			if (photoFilePath != "")
			{
				InputStream photoInput;
				WallpaperManager wm;
				try {
					wallpaperRequested = true;
					photoInput = this.getResources().getAssets().open(photoFilePath);
					wm = WallpaperManager.getInstance(this);
					try {
						wm.setStream(photoInput);
					} finally {
						photoInput.close();
					}
				} catch (IOException e)	{
					wallpaperRequested = false;
					showToast("Failed to set wallpaper.");
				}
			}
		}
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the config change
        if (outState != null)
        {
	        // Read back in onCreate and in onRestoreInstanceState, both defaulting to true.
	        outState.putBoolean("CaptionState", captionVisible);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
	    {
			captionVisible = savedInstanceState.getBoolean("CaptionState", true);
	    }

    	super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Null or empty text is ignored; the toast is created on first use and afterwards only has its
	 * text replaced.
	 */
	void showToast(String text)
	{
		if ((text != null) && (text.length() > 0))
		{
			if (toast == null)
			{
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			
			if (toast != null)
			{
				toast.setText(text);
				toast.show();
			}
		}
	}
}
