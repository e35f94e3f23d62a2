package com.mivorio.dev57459.app59310;

/**
 * Holds a bitmap, its rotation and the animate flag so setImageBitmapRotated can run later.
 */
final class DeferredZoomRunnable implements Runnable {
	final ImageViewTouchBase base;
	final RotatedBitmap zoomParams;
	final boolean animate;

	DeferredZoomRunnable(final ImageViewTouchBase base, final RotatedBitmap zoomParams, final boolean animate) {
		this.base = base;
		this.zoomParams = zoomParams;
		this.animate = animate;
	}

	public final void run() {
		base.setImageBitmapRotated(zoomParams.getBitmap(), zoomParams.getRotation(), animate);
	}
}
