/*
 * Flips the activity-wide caption flag and pushes the new value to each page that has a live
 * cached fragment. The current page gets it first, with true as the last argument, and the other
 * pages get false. Pages with no cached fragment pick up the flag later, when getItem builds them.
 */
package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

final class Gallery2578ToggleMenuListener implements MenuItem.OnMenuItemClickListener {
    final Gallery2578 activity;

    Gallery2578ToggleMenuListener(Gallery2578 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Flipped before anything reads it, so the current page and the loop both use the new
        // value.
        this.activity.captionVisible = !this.activity.captionVisible;
        int currentItem = this.activity.pager.getCurrentItem();
        this.activity.updateFragmentCaption(currentItem, this.activity.captionVisible, true);
        Gallery2578PagerAdapter adapter = this.activity.adapter;
        int count = adapter.getCount();
        // The loop runs over every position, but only live cached fragments are touched.
        for (int i = 0; i < count; i++) {
            PhotoViewerFragment photoFragment = (PhotoViewerFragment) adapter.getCachedFragment(i);
            if (i != currentItem && photoFragment != null) {
                photoFragment.setCaptionVisible(this.activity.captionVisible, false);
            }
        }
        return true;
    }
}
