/*
 * Shares the photo on the pager's current page: the click handler checks that a live cached
 * fragment exists there, asks the gallery for a share intent, and starts it when one is returned.
 */
package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Menu item that lets the user share the image.
 */
final class Gallery2572ShareListener implements MenuItem.OnMenuItemClickListener {
    final Gallery2572 gallery;

    Gallery2572ShareListener(final Gallery2572 gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        final PhotoViewerFragment fragment = (PhotoViewerFragment) gallery.pagerAdapter.getCachedFragment(gallery.pager.getCurrentItem());

        if (fragment != null) {
            final Intent shareIntent = gallery.createShareIntent(gallery.pager.getCurrentItem());

            if (shareIntent != null) {
                gallery.startActivity(shareIntent);
            }
        }
        // Returning true marks the click as handled, even when nothing was shared.
        return true;
    }
}
