/*
 * Reloads the section's web view when its refresh menu item is clicked, returning true to mark the
 * click handled.
 */
package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

final class Website47582RefreshClickListener implements MenuItem.OnMenuItemClickListener {
    final Website47582 website;
    Website47582RefreshClickListener(Website47582 website) {
        this.website = website;
    }
    public boolean onMenuItemClick(MenuItem item) {
        website.webView.reload();
        return true;
    }
}
