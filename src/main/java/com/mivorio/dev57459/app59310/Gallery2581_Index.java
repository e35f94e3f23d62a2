/*
 * Shows the gallery's photos as a thumbnail grid and hands item clicks to an item click listener.
 * The column count and cell size are computed from the display size in onCreate. When sharing or
 * wallpaper is enabled, long-pressing an item opens a context menu whose items carry the adapter
 * position as their id. onContextItemSelected uses that id to share the photo or set it as
 * wallpaper. The activity also sets up its action bar through ActionBarHelper, an optional ad and
 * an analytics page view. The wallpaper receiver lives from onCreate to onDestroy, and
 * settingWallpaper marks a pending change until finishWallpaperSet runs or the write fails.
 */
package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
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

public class Gallery2581_Index extends Activity
{
	Gallery2581IndexAdapter gridAdapter;
	
	/**
	 * Stays -1 until onCreate resolves it through ActionBarHelper; onStart and the analytics title
	 * both use the resolved value.
	 */
	int galleryId = -1;
	
	private int pendingIndex = -1;
	
	private boolean adEnabled = true;
	private boolean wallpaperEnabled = false;
	private boolean shareEnabled = true;
	
	private Toast toast = null;
	
	boolean settingWallpaper = false;

	private final BroadcastReceiver wallpaperReceiver = new Gallery2581IndexWallpaperReceiver(this, (byte) 0);
    
    /**
     * Pixel size of each grid cell after spacing, set in onCreate. It stays 0 if the layout has no
     * grid view.
     */
    int galleryItemSize = 0;
    private int numColumns = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.photo_index_gallery2581);
        
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		// Looked up only while still unset, so a value assigned before onCreate would be kept.
		if(galleryId == -1)
		{
			galleryId = ActionBarHelper.getActivityIndex(this);
		}
		ActionBarHelper.setupActionBar(this, galleryId, MivorioDashboardActivity.createHomeIntent(this));
        
        final GridView gridView = (GridView) findViewById(R.id.gridview);
        if(gridView != null)
        {
            Display display = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Display width and height are in pixels and reflect the current orientation, so
            // rotating the screen changes the grid layout.
            final int width = display.getWidth();
            final int height = display.getHeight();
            
            // Candidate size is a third of the smaller dimension
            galleryItemSize = Math.min(width / 3, height / 3);
            
            // Calculate number of colums that fit with this item size
            numColumns = width / galleryItemSize;
            
            final double rawNumColumns = (double) width / galleryItemSize;
            // Rounds the column count up when the width is not an exact multiple of the candidate.
            // For example, 854x480 gives a 160 px candidate and 5.34 raw columns, so 6 columns of
            // 854/6 - 4 = 138 px.
            if(numColumns < rawNumColumns)
            {
                numColumns++;
            }
            
            // Now leave 4 pixels of spacing per item to fill the width
            galleryItemSize = width /numColumns - 4;

            gridAdapter = new Gallery2581IndexAdapter(this, this);
            
            gridView.setNumColumns(numColumns);
            gridView.setAdapter(gridAdapter);
            
		    // Long-press menus are wired only when at least one of their actions is enabled.
		    if(wallpaperEnabled || shareEnabled )
		    {
		    	registerForContextMenu(gridView);
		    }
            
            gridView.setOnItemClickListener(new Gallery2581IndexItemClickListener(this));
        }
        
        if(adEnabled)
        {
			View adView = AdViews.inflateAdView(getLayoutInflater());
			if(adView != null)
			{
				LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
				if(layout != null)
				{
					layout.addView(adView);
					
					// On small screens the ad slides away after a delay instead of staying.
					if(AdViews.isSmallScreen(this))
					{
						int delayMillis = AdViews.getDelayMillis();
						AdViews.slideDownAfterDelay(adView, delayMillis);
					}
				}
			}
        }

        // The title is looked up for the same galleryId used for the action bar and sent as the
        // analytics page name.
        final String activityTitle = ActionBarHelper.getActivityTitle(this, galleryId);
        AnalyticsTracker.sendPageView(this, activityTitle);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
    }
    
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Get a reference to the action bar
		ActionBar ab = (ActionBar) findViewById(R.id.actionbar);
		if(ab != null)
		{
			// Runs on every start, after onCreate has resolved galleryId.
			ab.b(galleryId);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
	    menu.setHeaderTitle(R.string.photo_context_menu_title);
	    
	    // The long-pressed grid position is stored as each item's id so the selection handler
	    // knows which photo was chosen. Group 1 selects wallpaper and group 3 selects share.
	    final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	    if(wallpaperEnabled)
	    {
	        menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
	    }
	    
	    if(shareEnabled)
	    {
	        menu.add(3, info.position, 0, R.string.photo_context_menu_share);
	    }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
	    boolean processed;
	    
	    // The id here is the adapter position written in onCreateContextMenu, not a resource id.
	    final int item_position = item.getItemId();

	    if(item_position != -1)
	    {
	        switch(item.getGroupId())
	        {
	            case 1:
	                processed = true;
			    	if(wallpaperEnabled )
			    	{
	            	    if(wallpaperEnabled) 
	            	    {
	            	        // Follows the same sequence as the pager's setAsWallpaper. The flag is
	            	        // set first, the asset stream is piped into WallpaperManager and
	            	        // closed in finally, and the flag is cleared with a toast on
	            	        // IOException.
	            	        String photo_path = getPhotoPath(item_position);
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
	                break;
	            case 2:
	                // Group 2 is reported as handled without doing anything.
	                processed = true;
	                break;
	            case 3:
	                processed = true;
			    	if(shareEnabled )
			    	{
					    // Generate the SEND intent
					    Intent shareIntent = null;
					    if(shareEnabled)
					    {
					        // Builds the same chooser-wrapped SEND intent as the pager's
					        // createShareIntent, here for the long-pressed position.
					        shareIntent = new Intent(Intent.ACTION_SEND);
					        shareIntent.setType("image/jpeg");
					        
					        // Get the path to the image asset
					        final String photoPath = getPhotoPath(item_position);
			                
			                // An empty path leaves shareIntent null, so no activity is started.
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
					    
					    // Fire intent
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
	   
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater mi = getMenuInflater();
        if(mi != null)
        {
            // This menu has no wallpaper or share entries; the shared preferences entries are
            // appended after the index menu.
            mi.inflate(R.menu.photo_index_options_menu, menu);
            
			mi.inflate(R.menu.mivorio_preferences_options_menu, menu);
        }
        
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
            // Unhandled items go first to the shared preferences menu helper, then to the
            // superclass, whose result is returned.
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
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch(id)
		{
	        // Id 0 is the about dialog; a NameNotFoundException from the factory leaves the result
	        // null.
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
     * Maps a grid position to the photo's asset path in Gallery2581_photo_files. An empty entry
     * yields an empty string, which callers treat as no photo.
     */
    private String getPhotoPath(int position)
    {
        String photoPath = "";
        
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery2581_photo_files);
        if(!photoFiles[position].equals(""))
        {
            photoPath = "Gallery2581/gallery_59310_57459_2581/" + photoFiles[position];
        }
        
        return photoPath;
    }
    
    /**
     * Null or empty messages are ignored. One Toast is created on first use and reused, with its
     * text replaced each time.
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
        // Clears the flag that the wallpaper branch of onContextItemSelected sets before writing.
        settingWallpaper = false;
    }
}
