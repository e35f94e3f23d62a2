/*
 * Decides where each link clicked in Custompage25428 goes and reacts to page loads. tel links open
 * the dialer, mailto, geo and market links go to a viewing app, and other links go to another app
 * or stay here depending on openLinksExternally and whether they are asset URLs. Whenever starting
 * an app fails, the URL is loaded in the WebView instead. Page starts and finishes show and hide
 * the page's action bar and pass false and true to refreshAction.
 */
package com.mivorio.dev57459.app59310;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Custom WebViewClient
 */
final class Custompage25428WebViewClient extends WebViewClient {

	final Custompage25428 page;
	
	private Custompage25428WebViewClient(Custompage25428 page) {
		this.page = page;
	}
	
	Custompage25428WebViewClient(Custompage25428 page, byte unused) {
		this(page);
	}
	
    /**
     * Set to the URL by every branch of shouldOverrideUrlLoading, whether it was handed to an app
     * or loaded here.
     */
    String lastUrl = "";
    
    @Override
    public void onPageFinished(WebView view, String url) {
        page.hideActionBar();
        // Copies cookies from memory to storage after each page; relies on the activity having
        // called CookieSyncManager.createInstance.
        CookieSyncManager.getInstance().sync();
        if(page.refreshAction != null)
        {
            page.refreshAction.a(true);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(page.refreshAction != null)
        {
            page.refreshAction.a(false);
        }
        page.showActionBar();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {            
        // Prefixes are matched case-sensitively, so a TEL: link falls through to the general
        // branch. ACTION_DIAL fills in the number without placing the call.
        if(url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                page.startActivity(intent);
                lastUrl = url;
            } catch(Exception e) {
                // Load regardless of errors
                view.loadUrl(url);
                lastUrl = url;
            }
        } else if(url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                page.startActivity(intent);
                lastUrl = url;
            } catch(Exception e) {
                // Load regardless of errors
                view.loadUrl(url);
                lastUrl = url;
            }
        } else if(url.startsWith("geo:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                page.startActivity(intent);
                lastUrl = url;                    
            } catch(Exception e) {
                // Load regardless of errors
                view.loadUrl(url);
                lastUrl = url;                    
            }
        } else if(url.startsWith("market://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                page.startActivity(intent);
                lastUrl = url;                    
            } catch(Exception e) {
                // Load regardless of errors
                view.loadUrl(url);
                lastUrl = url;                    
            }
        } else {
            // With the flag on, only asset URLs under android_asset are loaded here; a link that
            // no app can open is still loaded in the WebView by the catch blocks.
            if(page.openLinksExternally) {
                try {
                        if(!URLUtil.isAssetUrl(url)) {
                            // Open the link outside the WebView.
                            	ExternalLinkOpener.open(view.getContext(), url);
                            lastUrl = url;
                        } else {
                            // Asset URLs stay in the WebView
                            view.loadUrl(url);
                            lastUrl = url;                    
                        }
                } catch(ActivityNotFoundException e) {
                    // Load regardless of errors
                    view.loadUrl(url);
                    lastUrl = url;                    
                } catch(Exception e) {
                    // Load regardless of errors
                    view.loadUrl(url);
                    lastUrl = url;                    
                }
            } else {
                view.loadUrl(url);
                lastUrl = url;                    
            } 
        }

        // Returning true stops the WebView's own navigation, so a URL is shown here only through
        // the explicit loadUrl calls above.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }    
}
