/*
 * Flips the gallery's caption flag and pushes the new value to every live page fragment. The
 * current page goes through the gallery's updateFragmentCaption with true, and the others get
 * setCaptionVisible directly with false.
 */
package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

final class Gallery5839ToggleVisibilityListener implements MenuItem.OnMenuItemClickListener {

    // Field initializers
    final Gallery5839 gallery;

    // Constructors
    Gallery5839ToggleVisibilityListener(final Gallery5839 gallery) {
        super();
        this.gallery = gallery;
    }

    // Public methods - relating to interfaces

    @SuppressWarnings("boxing")
    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        // The flag is flipped before any page is touched, so every update below sees the new
        // value.
        gallery.captionVisible = !gallery.captionVisible;
        final int currentPageNum = gallery.pager.getCurrentItem();
        gallery.updateFragmentCaption(currentPageNum, gallery.captionVisible, true);

        PhotoViewerFragment pvf;
        // Pages with no live fragment are skipped. Pages that getItem builds later read the new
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
