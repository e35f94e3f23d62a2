package com.mivorio.dev57459.app59310;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the content of the tapped item, the first of the long-press choices.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final Rss13844 host;

    ItemClickListener(Rss13844 rss) {
        host = rss;
    }

    /**
     * Only pos is used; the adapter view, the row view and the id are ignored.
     */
    public void onItemClick(AdapterView adapter, View view, int pos, long id) {
        host.runItemAction(ItemAction.SHOW_RSS_CONTENT, pos);
    }
}
