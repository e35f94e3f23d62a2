/*
 * Shows one web page in a WebView inside an activity that also has an action bar, an optional ad
 * strip and an options menu. onCreate sets up the action bar and the WebView. It then either
 * restores the WebView's saved history or loads the page URL from a string resource, and
 * onSaveInstanceState supplies that saved history. The back key steps through the WebView's
 * history before it leaves the activity. onPause and onResume pause and resume the WebView
 * together with cookie syncing.
 */
package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage36071 extends Activity {
    WebView webView;
	com.markupartist.android.widget.e refreshAction;
	/**
	 * -1 means the activity index has not been looked up yet; onCreate replaces it with
	 * ActionBarHelper's value, and onStart hands that value to the action bar.
	 */
	int appId = -1;
	private int pendingState = -1;
	/**
	 * When false, onCreate skips the ad view altogether.
	 */
	private boolean adsEnabled = true;
	boolean openLinksExternally = true;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage36071);
        
        // Configure ActionBar
        if (appId == -1)
        	appId = ActionBarHelper.getActivityIndex(this);
        		
        ActionBarHelper.setupActionBar(this, appId,MivorioDashboardActivity.createHomeIntent(this));
        
        com.markupartist.android.widget.ActionBar actionBar = (com.markupartist.android.widget.ActionBar)findViewById(R.id.actionbar);
        if (actionBar != null) 
        {
        	// The refresh entry is built only when the layout has an action bar, and it is added
        	// only if the chain returns an item; the listener is given this activity.
        	refreshAction = actionBar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
        	if (refreshAction != null)
        	{
        		refreshAction.a(new Custompage36071ReloadMenuListener(this));
        		actionBar.a(refreshAction);
        	}
        }
        
        // CookieSyncManager.getInstance() in onPause and onResume throws unless createInstance has
        // run first, so this must stay before those callbacks can fire.
        CookieSyncManager.createInstance(this);
        
        // Initialize WebView for use
        webView = (WebView)findViewById(R.id.webView1);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new Custompage36071WebViewClient(this, (byte) 0));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        
        // Enable plugins for different Android versions
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)
        	webView.getSettings().setPluginsEnabled(true);
        else
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        
        // Zoom support, overview mode and a wide viewport together let a wide page open zoomed out
        // to the screen width, and the user can still pinch-zoom in.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
    	webView.getSettings().setLoadWithOverviewMode(true); 
        webView.getSettings().setUseWideViewPort(true);

        // Without a download listener, the WebView ignores links that start a download.
        webView.setDownloadListener(new DownloadHandler(this));
        
        // Restore everything if possible
        if (savedInstanceState != null) {
        	// After a rotation or a process restart, the WebView's back/forward history comes back
        	// from the bundle instead of the start URL being loaded again.
        	webView.restoreState(savedInstanceState);
        } else {
        	webView.loadUrl(getString(R.string.Custompage36071_webview_content));
        }
        
        if (adsEnabled)
        {
	        // Create and add adview to bottom of screen
	        View adView = AdViews.inflateAdView(getLayoutInflater());
	        // If no ad view is inflated, or the layout has no content holder, the page is shown
	        // without an ad.
	        if (adView != null)
	        {
	        	LinearLayout contentHolder = (LinearLayout)findViewById(R.id.contentLayout);
	        	if (contentHolder != null)
	        	{
	        		contentHolder.addView(adView);
	        		// The ad slides away after a delay only on small screens; on larger ones it
	        		// simply stays in place.
	        		if (AdViews.isSmallScreen(this))
	        			AdViews.slideDownAfterDelay(adView, AdViews.getDelayMillis());
	        	}
	        }
		}	  

        // Track page view for this activity
        AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, appId));
    }

    /**
     * Only the WebView's state is written here; onCreate reads the same bundle back through
     * restoreState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Save the state of the WebView
    	webView.saveState(outState);
    }


	/**
	 * Does nothing when the layout has no action bar; hideActionBar follows the same pattern with
	 * View.GONE.
	 */
	protected final void showActionBar() {
		com.markupartist.android.widget.ActionBar actionBar = (com.markupartist.android.widget.ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.d(View.VISIBLE);
		}
	}
	
	protected final void hideActionBar() {
		com.markupartist.android.widget.ActionBar actionBar = (com.markupartist.android.widget.ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.d(View.GONE);
		}
	}
	
	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent ev) {
      	// Back moves through the page history first; only when the WebView cannot go back does the
      	// key reach the default handling, which leaves the activity.
      	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
          	webView.goBack();
          	return true;
      	}
      	return super.onKeyDown(keyCode, ev);
  	}

	@Override
	protected void onStart() {
		super.onStart();
	
		com.markupartist.android.widget.ActionBar actionBar = (com.markupartist.android.widget.ActionBar)findViewById(R.id.actionbar);
		if (actionBar != null)
		{
			actionBar.b(appId);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog id 0 matches showDialog(0) in onOptionsItemSelected; if the package info can't be
		// found, null is returned and no dialog appears.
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
        // Two menu resources are inflated into the same menu; PreferencesMenu.handleSelection
        // answers the items from the second one.
        inflater.inflate(R.menu.default_options_menu, menu);
        
        // Add in custom menu items
        inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);
        
        return true;
    }
    
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Need to handle actions defined in default_options_menu here
        switch (item.getItemId()) {
            case R.id.about:
                showDialog(0);
                return true;
       }
       
       // Items not matched by the switch go to PreferencesMenu first and then to the default
       // handling.
       if (PreferencesMenu.handleSelection(this, item))
     	   return true;
  
       return super.onOptionsItemSelected(item);
    }
	@Override
	protected void onPause() {
	    super.onPause();
	    // Called by reflection, so a WebView class without a public no-argument onPause or
	    // onResume is skipped instead of failing.
	    invokeWebViewMethod("onPause");
	    // Cookie syncing stops on pause and restarts in onResume, so it only runs while the
	    // activity is in the foreground.
	    CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    invokeWebViewMethod("onResume");
	    CookieSyncManager.getInstance().startSync();
	}
  
	/**
	 * Looks up a public no-argument WebView method by name and invokes it on webView, ignoring
	 * every reflection failure. Does nothing before onCreate has assigned webView.
	 */
	private void invokeWebViewMethod(String name) {
	      if(webView != null) {
	         try {
	            Method method = WebView.class.getMethod(name);
	            method.invoke(webView);
	         } catch (NoSuchMethodException e) {
	            // No such method.
	         } catch (IllegalAccessException e) {
	            // Illegal Access.
	         } catch (InvocationTargetException e) {
	            // Invocation Target Exception.
	         }
	      }
	   }
}
