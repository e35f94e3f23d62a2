/*
 * Starts a share activity for the gallery's current photo from a menu click.
 */
package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.MenuItem;

final class ShareMenuListener implements MenuItem.OnMenuItemClickListener {

	private final Gallery2444 gallery;
	
	ShareMenuListener(Gallery2444 gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
        Gallery2444PagerAdapter adapt = gallery.adapter;
        // Nothing is shared unless the adapter yields a fragment for the current page.
        PhotoViewerFragment fragment = (PhotoViewerFragment) adapt.instantiateItem(gallery.pager, gallery.pager.getCurrentItem());
        if(fragment != null) {
            Intent shareIntent = 
            	gallery.createShareIntent(gallery.pager.getCurrentItem());
            // A null intent starts nothing, and the click is still consumed.
            if(shareIntent != null)
                gallery.startActivity(shareIntent);
        }
        return true;
	}
}
