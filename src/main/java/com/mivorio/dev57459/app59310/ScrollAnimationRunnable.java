package com.mivorio.dev57459.app59310;

import android.graphics.RectF;

/**
 * Animates a pan by a fixed distance over 500 ms along an ease-out cubic curve, reposting itself
 * on the base's handler after each step. lastX and lastY hold the eased offset reached so far, so
 * each run translates only the difference. After the final step it scrolls by the display rect's
 * left and top, if either is nonzero.
 */
final class ScrollAnimationRunnable implements Runnable {
	final float durationMillis;
	final ImageViewTouchBase base;
	final long startTime;
	final float distanceX;
	final float distanceY;
	float lastX;
	float lastY;

	ScrollAnimationRunnable(final ImageViewTouchBase base, final long startTime, final float distanceX, final float distanceY) {
		this.base = base;
		this.durationMillis = 500f;
		this.startTime = startTime;
		this.distanceX = distanceX;
		this.distanceY = distanceY;
		this.lastX = 0f;
		this.lastY = 0f;
	}

	public final void run() {
		long currentTime = System.currentTimeMillis();
		float currentMs = Math.min(durationMillis, currentTime - startTime);
		float newX = Easing.easeOutCubic(currentMs, distanceX, durationMillis);
		float newY = Easing.easeOutCubic(currentMs, distanceY, durationMillis);

		base.translateBy(newX - lastX, newY - lastY);
		lastX = newX;
		lastY = newY;

		if (currentMs < durationMillis) {
			base.handler.post(this);
		} else {
			RectF rect = base.getDisplayRect();

			if (rect.left != 0f || rect.top != 0f) {
				base.scrollBy(rect.left, rect.top);
			}
		}
	}
}
