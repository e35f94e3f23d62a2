/*
 * Flips the activity-wide caption flag and pushes the new value to each page that has a live
 * cached fragment. The current page is updated first through the activity's static
 * updateCaptionAnimated, and the other pages get setCaptionVisible with false as the last
 * argument. Pages with no cached fragment pick up the flag later, when getItem builds them.
 */
package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

final class Gallery2583ToggleMenuListener implements MenuItem.OnMenuItemClickListener {
    final Gallery2583 activity;

    Gallery2583ToggleMenuListener(Gallery2583 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Flipped before anything reads it, so the current page and the loop both use the new
        // value.
        this.activity.captionVisible = !this.activity.captionVisible;
        int currentItem = this.activity.pager.getCurrentItem();
        Gallery2583.updateCaptionAnimated(this.activity, currentItem, this.activity.captionVisible);
        Gallery2583PagerAdapter gallery2583PagerAdapter = this.activity.pagerAdapter;
        int count = gallery2583PagerAdapter.getCount();
        // The loop runs over every position, but only live cached fragments other than the current
        // page are touched.
        for (int i = 0; i < count; i++) {
            PhotoViewerFragment photoFragment = (PhotoViewerFragment) gallery2583PagerAdapter.getCachedFragment(i);
            if (i != currentItem && photoFragment != null) {
                photoFragment.setCaptionVisible(this.activity.captionVisible, false);
            }
        }
        return true;
    }
}
