/*
 * Flips the gallery's caption flag and pushes it to each live page fragment. The current page is
 * updated through the gallery's showPhotoCaption with true, and the other pages directly through
 * setCaptionVisible with false.
 */
package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

final class Gallery6057ToggleVisibilityListener implements MenuItem.OnMenuItemClickListener {

    // Field initializers
    final Gallery6057 gallery;

    // Constructors
    Gallery6057ToggleVisibilityListener(final Gallery6057 gallery) {
        super();
        this.gallery = gallery;
    }

    // Public methods - relating to interfaces

    @SuppressWarnings("boxing")
    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        // The flag is inverted first, so every update below applies the new value.
        gallery.captionVisible = !gallery.captionVisible;
        final int currentPageNum = gallery.viewPager.getCurrentItem();
        gallery.showPhotoCaption(currentPageNum, gallery.captionVisible, true);

        PhotoViewerFragment pvf;
        // Pages lacking a live fragment are skipped. Any page getItem builds later reads the new
        // captionVisible.
        for (int pageNum = 0; pageNum < gallery.pagerAdapter.getCount(); pageNum++) {
            pvf = (PhotoViewerFragment) gallery.pagerAdapter.getFragment(pageNum);
            if (pageNum != currentPageNum && pvf != null) {
                pvf.setCaptionVisible(gallery.captionVisible, false);
            }
        }
        return true;
    }
}
