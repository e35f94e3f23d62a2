/*
 * Forwards the position of a long-pressed list item to Rss13844.handleItemLongClick and returns
 * true, so the event counts as handled.
 */
package com.mivorio.dev57459.app59310;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Rss13844 host;

    ItemLongClickListener(Rss13844 rss) {
        host = rss;
    }

    public boolean onItemLongClick(AdapterView adapter, View
            view, int pos, long id) {
        host.handleItemLongClick(pos);
        return true;
    }
}
