package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A header above a refreshable view. Pulling the view down from its top shows the header; letting
 * go once the header is fully shown refreshes, and the header stays until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * PULL_TO_REFRESH: the header is hidden or partly pulled. RELEASE_TO_REFRESH: the header is
     * fully shown. REFRESHING: touches are ignored until onRefreshComplete.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    // The header moves half as far as the finger.
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final PullToRefreshHeader header;
    private final Handler handler = new Handler();
    private final int touchSlop;
    private final int headerHeight;
    private RefreshCallback onRefreshListener;
    private SmoothScrollRunnable currentSmoothScroll;
    private int state = PULL_TO_REFRESH;
    private float initialY;
    private boolean dragging;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Mode 1: pulled down from the top.
        header = new PullToRefreshHeader(context, 1,
                context.getString(R.string.pull_to_refresh_release_label),
                context.getString(R.string.pull_to_refresh_pull_label),
                context.getString(R.string.pull_to_refresh_refreshing_label));
        // Added first, so the header is the top child, above the refreshable view.
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 makes the view fill the space below the header.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        // The header sits above the top edge until the view is pulled or refreshing.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // For example, a 60px header gives a top padding of -60, which hides it; a scroll of -60
        // shows it in full.
        headerHeight = header.getMeasuredHeight();
        setPadding(0, -headerHeight, 0, 0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the view shows its top, so that a downward drag pulls the header.
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(RefreshCallback listener) {
        onRefreshListener = listener;
    }

    /**
     * Shows the header as refreshing, without calling the refresh listener.
     */
    public final void setRefreshing() {
        // Set first, so both touch handlers ignore touches for the whole refresh.
        state = REFRESHING;
        header.showRefreshing();
        // A scroll of -headerHeight shows the whole header.
        smoothScrollTo(-headerHeight);
    }

    /**
     * Hides the header again once the refresh is over.
     */
    public final void onRefreshComplete() {
        state = PULL_TO_REFRESH;
        header.resetHeader();
        // Scroll 0 hides the header above the top edge again.
        smoothScrollTo(0);
    }

    final void setHeaderScroll(int y) {
        scrollTo(0, y);
    }

    private void smoothScrollTo(int y) {
        // A running scroll is stopped first, so two runnables never move the view at once.
        if (currentSmoothScroll != null) {
            currentSmoothScroll.stop();
        }
        // Already at the target, no runnable is posted.
        if (getScrollY() != y) {
            currentSmoothScroll = new SmoothScrollRunnable(this, handler, getScrollY(), y);
            handler.post(currentSmoothScroll);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches stay with the refreshable view.
        if (state == REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            initialY = event.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only a downward move beyond the touch slop, with the view at its top, takes the
            // gesture. Upward moves and scrolling stay with the view.
            if (isReadyForPull() && event.getY() - initialY > touchSlop) {
                dragging = true;
            }
            break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Reached only when the view did not take the touch, e.g. an empty list.
            initialY = event.getY();
            // The gesture is claimed only when the view shows its top.
            return isReadyForPull();
        case MotionEvent.ACTION_MOVE:
            if (event.getY() - initialY > touchSlop) {
                dragging = true;
            }
            if (dragging) {
                pullTo(event.getY());
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                // Without a listener, even a full pull only hides the header again.
                if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
                    setRefreshing();
                    onRefreshListener.onRefresh();
                } else {
                    onRefreshComplete();
                }
            }
            return true;
        }
        return false;
    }

    private void pullTo(float y) {
        // Upward finger moves clamp to 0. For example, initialY 100 and y 260 give min(-160, 0) /
        // 2 = -80.
        int scroll = Math.round(Math.min(initialY - y, 0) / FRICTION);
        setHeaderScroll(scroll);
        // For example, with a 60px header the label flips once the finger is 120px down, and flips
        // back above that.
        if (state == PULL_TO_REFRESH && -scroll >= headerHeight) {
            state = RELEASE_TO_REFRESH;
            header.showReleaseLabel();
        } else if (state == RELEASE_TO_REFRESH && -scroll < headerHeight) {
            state = PULL_TO_REFRESH;
            header.flipBackToPull();
        }
    }
}
