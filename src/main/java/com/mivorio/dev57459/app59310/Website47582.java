/*
 * Hosts a WebView with JavaScript, DOM storage, plugins and zoom enabled under an action bar with
 * a refresh action, adds an ad banner when enabled and sends an analytics page view on creation.
 * onCreate either restores the WebView's saved history or loads the start URL from a string
 * resource, and onSaveInstanceState saves that history. onPause and onResume pause and resume the
 * WebView through reflection and stop and start cookie syncing. The back key walks the WebView's
 * history before leaving the activity.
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

import com.markupartist.android.widget.ActionBar;

import java.lang.reflect.InvocationTargetException;

/**
 * Shows a web page in a WebView.
 */
public class Website47582 extends Activity {
	WebView webView;
	com.markupartist.android.widget.e refreshAction;
    
    /**
     * -1 means not yet assigned; onCreate fills it from ActionBarHelper, and it then keys the
     * action bar setup, the analytics title and onStart.
     */
    int sessionId = -1;

    private int initialId = -1;
    private boolean showAds = true;
    
    boolean openLinksExternally = false;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.website47582);
        
        if(sessionId == -1) {
        	sessionId = ActionBarHelper.getActivityIndex(this);
        }
        ActionBarHelper.setupActionBar(this, sessionId, MivorioDashboardActivity.createHomeIntent(this));
        ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
        if(bar != null) {
            // Create reload button
            refreshAction = bar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
            if(refreshAction != null) {
                refreshAction.a(new Website47582RefreshClickListener(this));
                bar.a(refreshAction);
            }
        }

        // Set up web view
        CookieSyncManager.createInstance(this);

        // The CookieSyncManager created just above must exist before onPause and onResume call
        // getInstance, and onCreate always runs before them.
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new BrowserWebViewClient(this, (byte) 0));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// setPluginsEnabled is used up to API level 7; later levels use setPluginState.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginsEnabled(true);
		} else {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setDownloadListener(new DownloadHandler(this));
        
        // Restore state
        if(savedInstanceState != null) {
            // A saved bundle restores the WebView's back-forward history instead of reloading the
            // start page.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website47582_webview_content));
        }
        
        if (showAds) {
	        // Insert the ad banner if advertising is enabled
        	View v = AdViews.inflateAdView(getLayoutInflater());
        	// A null view means no banner is added, and the slide-down runs only on small screens.
        	if(v != null) {
        		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        		if(contentLayout != null) {
        			contentLayout.addView(v);
        	        if(AdViews.isSmallScreen(this)) {
        	        	AdViews.slideDownAfterDelay(v, AdViews.getDelayMillis());
        	        }
        		}
        	}
        }
        
        AnalyticsTracker.sendPageView(this, ActionBarHelper.getActivityTitle(this, sessionId));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with restoreState in onCreate.
        webView.saveState(outState);
    }    	

    protected final void showActionBar() {
        // Both helpers do nothing when the layout has no action bar view.
        ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
        if(bar != null) {
            bar.d(View.VISIBLE);
        }
    }
    
    protected final void hideActionBar() {
        ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
        if(bar != null) {
            bar.d(View.GONE);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history and is consumed; with no history left it falls
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();

        ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
        if(bar != null) {
            bar.b(sessionId);
        }
    }
    
  	@Override
	protected Dialog onCreateDialog(int id) {
  		Dialog dialog = null;
  		switch(id) {
  		// Dialog id 0 is opened from the about menu item; if the factory throws
  		// NameNotFoundException, null is returned.
  		case 0:
  			// About Dialog
  			try {
  				dialog = AboutDialogFactory.create(this);
  			} catch(PackageManager.NameNotFoundException e) {
  			}
  			break;
  		default:
  			dialog = super.onCreateDialog(id);
  		}
  		return dialog;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.default_options_menu, menu);
        inflater.inflate(R.menu.mivorio_preferences_options_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.about:
            showDialog(0);
            break;
        default:
        	// Items the preferences helper doesn't handle go to the superclass, and handled ones
        	// return true.
        	if(PreferencesMenu.handleSelection(this, item)) {
        		break;
        	} else {
                return super.onOptionsItemSelected(item);
        	}
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        //Pause WebView
        callWebViewMethod("onPause");
        
        //Stop cookie sync
    	CookieSyncManager.getInstance().stopSync();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        //Resume WebView
        callWebViewMethod("onResume");

        //Start cookie sync
        CookieSyncManager.getInstance().startSync();
    } 
    
    /**
     * Looks up a public no-argument WebView method by name and invokes it; a missing method or
     * failing invocation is swallowed, so the call is simply skipped. Does nothing if webView was
     * never assigned.
     */
    private void callWebViewMethod(String name){
        if(webView != null){
            try
            {  
                WebView.class
                     .getMethod(name)
                     .invoke(webView);   
            }
            catch(NoSuchMethodException e){} 
            catch (IllegalAccessException e){} 
            catch (InvocationTargetException e){} 
        }
    }
}
