package com.mivorio.dev57459.app59310;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Scrolls a PullToRefreshBase header from startY to endY over about 190 ms along an
 * accelerate-decelerate curve, reposting every 16 ms. It stops when currentY reaches endY, or when
 * stop clears running and removes pending posts.
 */
final class SmoothScrollRunnable implements Runnable {
	private final Handler handler;
	final PullToRefreshBase base;
	private final Interpolator interpolator;
	private final int startY;
	private final int endY;
	private boolean running;
	private long startTime;
	private int currentY;

	public SmoothScrollRunnable(final PullToRefreshBase base, final Handler handler, final int startY, final int endY) {
		this.base = base;
		this.running = true;
		this.startTime = -1;
		this.currentY = -1;
		this.handler = handler;
		this.startY = startY;
		this.endY = endY;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	public final void run() {
		int deltaY;
		int yToSet;

		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {
			// Elapsed time maps onto 0 to 1000. For example, 95 ms gives 500, and the interpolator
			// returns 0.5 for that input. So with startY 0 and endY -100, deltaY is 100, yToSet is
			// 50 and the header scroll becomes -50.
			long normalizedTime = Math.max(Math.min((1000 * (System.currentTimeMillis() - startTime)) / 190, 1000), 0);
			deltaY = startY - endY;
			yToSet = Math.round(deltaY * interpolator.getInterpolation(normalizedTime / 1000f));
			currentY = startY - yToSet;
			base.setHeaderScroll(currentY);
		}

		if (this.running && endY != currentY) {
			handler.postDelayed(this, 16);
		}
	}

	public final void stop() {
		running = false;
		handler.removeCallbacks(this);
	}
}
