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

final class BrowserWebViewClient extends WebViewClient {
	final Website47582 website;
	String lastUrl = "";
	/**
	 * Only reachable through the two-argument constructor, whose byte argument is ignored.
	 */
	private BrowserWebViewClient(Website47582 website) {
		this.website = website;
	}

	BrowserWebViewClient(Website47582 website, byte unused) {
		this(website);
	}

    @Override
    public void onPageStarted(WebView view, String url,
            Bitmap favicon) {
        if (this.website.refreshAction != null)
        	this.website.refreshAction.a( false );
        this.website.showActionBar();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.website.hideActionBar();
        // Flushes cookies set during the load to storage so they survive the session.
        CookieSyncManager.getInstance().sync();
        if (this.website.refreshAction != null)
			this.website.refreshAction.a( true );
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(
            WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            try {
                Intent tel = new Intent( Intent.ACTION_DIAL, Uri.parse( url ) );
                this.website.startActivity( tel );
                this.lastUrl = url;
            } catch (Exception e) {
                view.loadUrl( url );
                this.lastUrl = url;
            }
        } else if (url.startsWith( "mailto:" ) || url.startsWith( "geo:" ) || url.startsWith( "market://" )) {
            try {
                Intent viewIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
                this.website.startActivity( viewIntent );
                this.lastUrl = url;
            } catch (Exception e) {
                view.loadUrl( url );
                this.lastUrl = url;
            }
        } else if (this.website.openLinksExternally) {
            try {
                // Asset URLs stay inside the WebView even when external opening is on.
                if (!URLUtil.isAssetUrl( url )) {
                    try {
                        ExternalLinkOpener.open( view.getContext(), url );
                        this.lastUrl = url;
                    } catch (ActivityNotFoundException e) {
                        view.loadUrl( url );
                        this.lastUrl = url;
                    }
                } else {
                    view.loadUrl( url );
                    this.lastUrl = url;
                }
            } catch (Exception e) {
                view.loadUrl( url );
                this.lastUrl = url;
            }
        } else {
            view.loadUrl(url);
            lastUrl = url;
        }
        // Returning true stops the WebView from loading the URL itself; pages load only through
        // the explicit loadUrl calls above.
        return true;
    }
}
