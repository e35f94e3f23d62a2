package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

/**
 * Menu item that toggles the caption visibility.
 */
final class Gallery2576ToggleListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Gallery whose caption flag and cached pages are updated.
     */
    final Gallery2576 gallery;

    Gallery2576ToggleListener(final Gallery2576 gallery) {
        super();
        this.gallery = gallery;
    }

    /**
     * Flips the caption flag and applies it to the current page and every other page still cached.
     * Always returns true to mark the click as handled.
     */
    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        // Store what to do, so pager-drag keeps this
        gallery.mCaptionVisible = !(gallery.mCaptionVisible);

        // Set the current image and change the other cached ones
        final int curPos = gallery.pager.getCurrentItem();
        // The current page is set here, separately from the loop, which skips it.
        gallery.applyCaptionState(curPos, gallery.mCaptionVisible, true);

        // The loop runs over every position, and pages that were destroyed or collected return
        // null and are skipped.
        final int maxView = gallery.pagerAdapter.getCount();
        for (int i = 0; i < maxView; i++) {
            final PhotoViewerFragment photoFrag = (PhotoViewerFragment) gallery.pagerAdapter
                    .getCachedFragment(i);
            if (i != curPos && photoFrag != null) {
                // Pages created later read gallery.mCaptionVisible when they are built, so only
                // live pages need this call.
                photoFrag.setCaptionVisible(gallery.mCaptionVisible, false);
            }
        }
        return true;
    }
}
