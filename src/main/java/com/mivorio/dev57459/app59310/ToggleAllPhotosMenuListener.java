/*
 * Flips the gallery's caption-visibility flag from a menu click and pushes the new value to the
 * current page and to every other existing fragment.
 */
package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

final class ToggleAllPhotosMenuListener implements MenuItem.OnMenuItemClickListener {

	private final Gallery2444 gallery;
	
	ToggleAllPhotosMenuListener(Gallery2444 gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
        // The current page's caption slides; other live pages are updated without animation.
        gallery.captionVisible = !gallery.captionVisible;
        int currPos = gallery.pager.getCurrentItem();
        gallery.updatePhotoFragment(currPos, gallery.captionVisible, true);
        for(int i = 0; i < gallery.adapter.getCount(); i++) {
            PhotoViewerFragment photoFrag = 
            	(PhotoViewerFragment) gallery.adapter.getExistingFragment(i);
            // The current page is skipped here because updatePhotoFragment already handled it, and
            // indices with no existing fragment give null.
            if(i != currPos && photoFrag != null) {
                photoFrag.setCaptionVisible(gallery.captionVisible, false);
            }
        }
        
        return true;
	}
}
