/*
 * Handles the share menu item. It takes the current page from the gallery's viewPager and, only
 * while that page's fragment is still live, asks the gallery for a share intent. If that intent is
 * not null, it starts it.
 */
package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.MenuItem;

final class Gallery6057ShareListener implements MenuItem.OnMenuItemClickListener {

    // Field initializers
    final Gallery6057 gallery;

    // Constructors
    Gallery6057ShareListener(final Gallery6057 gallery) {
        super();
        this.gallery = gallery;
    }

    // Public methods - relating to interfaces
    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        final int currentPageNum = gallery.viewPager.getCurrentItem();
        final PhotoViewerFragment pvf = (PhotoViewerFragment) gallery.pagerAdapter.getFragment(currentPageNum);
        if (pvf != null) {
            final Intent sendIntent = gallery.createShareIntent(currentPageNum);
            if (sendIntent != null) {
                gallery.startActivity(sendIntent);
            }
        }
        // Returning true reports the click as handled even if no intent was started.
        return true;
    }
}
