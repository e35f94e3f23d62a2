package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

/**
 * Listens for click events on the refresh item in the options menu. 
 */
final class Custompage36071ReloadMenuListener implements MenuItem.OnMenuItemClickListener {

	private final Custompage36071 page;
	
	/**
	 * Keeps the page, not its WebView, so each click reloads whatever webView holds at that
	 * moment.
	 */
	Custompage36071ReloadMenuListener(Custompage36071 page) {
		this.page = page;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
        // Reloads the page's current WebView; always reports the click as handled.
        page.webView.reload();
        return true;
	}
}
