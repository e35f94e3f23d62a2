package com.mivorio.dev57459.app59310;

import android.net.Uri;

/**
 * Where the feed items are stored: FeedProvider's table. A row's own URI is ITEMSURI/_id, and
 * opening it as a file reads or writes that item's thumbnail.
 */
final class FeedContract {
    /**
     * The authority must match the one FeedProvider is registered under, or resolvers cannot reach
     * it.
     */
    static final Uri ITEMSURI = Uri.parse("content://com.mivorio.dev57459.app59310.provider.FeedProvider/items");
}
