/*
 * Supplies the ListView that the pull-to-refresh base wraps, and tells the base when a pull may
 * start: only when the list is scrolled right to its top.
 */
package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh around a list, which has the id android.R.id.list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new InternalListView(this, context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected final boolean isReadyForPull() {
        ListView list = getRefreshableView();
        // Ready when the first item is visible and its top is not above the list's top. A top of
        // -5 means the list is partly scrolled, so a pull would not start. An empty list is always
        // ready.
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
    }

    /**
     * Sets the list's empty view, which InternalListView.setEmptyView hands here.
     */
    void setInternalEmptyView(View view) {
        ((EmptyViewSetter) getRefreshableView()).setEmptyViewInternal(view);
    }
}
