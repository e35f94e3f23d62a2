package com.mivorio.dev57459.app59310;

/**
 * Refresh callback that asks the host to refresh with true.
 */
final class RefreshClickListener2 implements RefreshCallback {
    final Rss13844 host;
    RefreshClickListener2(Rss13844 rss) {
        host = rss;
    }
    @Override public final void onRefresh() {
        host.refresh(true);
    }
}
