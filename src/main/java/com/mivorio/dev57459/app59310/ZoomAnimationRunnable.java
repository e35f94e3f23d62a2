package com.mivorio.dev57459.app59310;

/**
 * Animates a zoom linearly from startScale around a fixed focus point, reposting itself on the
 * base's handler until durationMillis has elapsed.
 */
final class ZoomAnimationRunnable implements Runnable {
	final float durationMillis;
	final ImageViewTouchBase base;
	final long startTime;
	final float startScale;
	final float scaleDelta;
	final float focusX;
	final float focusY;

	ZoomAnimationRunnable(final ImageViewTouchBase base, final float durationMillis, final long startTime, final float startScale,
			final float scaleDelta, final float focusX, final float focusY) {
		this.base = base;
		this.durationMillis = durationMillis;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	public final void run() {
		long currentTime = System.currentTimeMillis();
		float currentMs = Math.min(durationMillis, currentTime - startTime);
		// scaleDelta is a rate per millisecond; for example, startScale 1, scaleDelta 0.005 and a
		// duration of 200 ms end at scale 2.
		float newScale = startScale + (scaleDelta * currentMs);

		base.zoomTo(newScale, focusX, focusY);

		if (currentMs < durationMillis) {
			base.handler.post(this);
		}
	}
}
