/*
 * Shares the photo on the current pager page. The share goes ahead only when the adapter still
 * holds a live fragment for that page; the activity then builds a share intent, which is started
 * only if it is not null.
 */
package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.MenuItem;

final class Gallery2581ShareListener implements MenuItem.OnMenuItemClickListener {
    final Gallery2581 activity;

    Gallery2581ShareListener(Gallery2581 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // A page never instantiated, already destroyed or collected gives null here, and then
        // nothing is shared.
        PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.activity.pagerAdapter.getCachedFragment(this.activity.photoPager.getCurrentItem());
        if (photoViewerFragment != null) {
            Intent intent = this.activity.createShareIntent(this.activity.photoPager.getCurrentItem());
            if (intent != null) {
                this.activity.startActivity(intent);
            }
        }
        // The click is always reported as handled.
        return true;
    }
}
