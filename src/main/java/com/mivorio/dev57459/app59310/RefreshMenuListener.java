/*
 * On a menu click, calls setRefreshing on the host's refreshView when there is one, then
 * refresh(true), and reports the click handled.
 */
package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

final class RefreshMenuListener implements MenuItem.OnMenuItemClickListener {
    final Rss13844 host;

    RefreshMenuListener(Rss13844 rss) {
        host = rss;
    }

    public boolean onMenuItemClick(MenuItem item) {
        if (host.refreshView != null) {
            host.refreshView.setRefreshing();
        }
        host.refresh(true);
        return true;
    }
}
