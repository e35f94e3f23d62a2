/*
 * Turns a pull on the news list into a forced refresh of its feed.
 */
package com.mivorio.dev57459.app59310;

final class Rss13844RefreshClickListener implements RefreshCallback {
    final Rss13844 host;
    Rss13844RefreshClickListener(Rss13844 rss) {
        host = rss;
    }
    @Override public final void onRefresh() {
        host.refresh(true);
    }
}
