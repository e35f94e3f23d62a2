/*
 * Hands control of its empty view to the owning PullToRefreshListView and exposes its context menu
 * info publicly.
 */
package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

/**
 * List inside PullToRefreshListView. setEmptyView goes to the wrapper, which can set it back
 * through setEmptyViewInternal.
 */
final class InternalListView extends ListView implements EmptyViewSetter {
	final PullToRefreshListView pullToRefreshListView;

	public InternalListView(final PullToRefreshListView pullToRefreshListView, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pullToRefreshListView = pullToRefreshListView;
	}

	@Override
	public final void setEmptyView(View view) {
		// Calling setEmptyView here never changes this list directly; only setEmptyViewInternal
		// reaches the ListView implementation.
		pullToRefreshListView.setInternalEmptyView(view);
	}

	@Override
	public final void setEmptyViewInternal(View view) {
		super.setEmptyView(view);
	}

	/**
	 * The override only calls super, but it widens the inherited protected method to public.
	 */
	@Override
	public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

}
