package com.mivorio.dev57459.app59310;

import android.view.View;

/**
 * Passes a clicked link on to the About screen.
 */
final class About1781EmailClickListener implements View.OnClickListener {

	// Link being clicked and its About screen
	final String url;
	final About1781 about;
	
	/**
	 * Holds the About activity for as long as the view keeps this listener.
	 */
	About1781EmailClickListener(About1781 about, String url) {
		this.about = about;
		this.url = url;
	}
	
	@Override
	public void onClick(View v) {
		// The URL is fixed when the listener is built; opening it is left to the About screen.
		about.openUrl(url);
	}
}
