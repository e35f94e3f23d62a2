package com.mivorio.dev57459.app59310;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RssWebViewClient extends WebViewClient {
	final RSSContentActivity activity;

	private RssWebViewClient(RSSContentActivity rssContentActivity) {
		this.activity = rssContentActivity;
	}

	RssWebViewClient(RSSContentActivity rssContentActivity, byte unused) {
		this(rssContentActivity);
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		activity.showProgress();
	};

	@Override
	public final void onPageFinished(WebView webView, String url) {
		activity.hideProgress();
	};

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				view.loadUrl(url);
			}
		} else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				view.loadUrl(url);
			}
		} else {
			// A hit test of type UNKNOWN_TYPE means no known element was hit; such URLs are always
			// loaded in the WebView.
			boolean hasHitTarget = (view.getHitTestResult().getType() != WebView.HitTestResult.UNKNOWN_TYPE);

			if (hasHitTarget) {
				try {
					if (!URLUtil.isAssetUrl(url)) {
						try { 
							ExternalLinkOpener.open(view.getContext(), url); 
						} catch (ActivityNotFoundException notFound) { 
							view.loadUrl(url); 
						}
					} else {
						view.loadUrl(url);
					}
				} catch(Exception e) {
					view.loadUrl(url);
				}
			} else {
				view.loadUrl(url);
			}

		}

		return true;
	};
}
