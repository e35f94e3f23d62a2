/*
 * Ties a Map6024 page's progress display to WebView page loads. Progress shows when a page starts.
 * When it finishes, the map is marked loaded and its state restored, and then progress is hidden.
 */
package com.mivorio.dev57459.app59310;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MapWebViewClient extends WebViewClient {
	final Map6024 mapView;

	MapWebViewClient(final Map6024 map) {
		this.mapView = map;
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		mapView.showProgress();
	};

	@Override
	public final void onPageFinished(WebView webView, String url) {
		mapView.pageLoaded = true;
		mapView.restoreState();
		mapView.hideProgress();
	};
}
