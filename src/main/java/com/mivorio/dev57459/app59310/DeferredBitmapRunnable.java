/*
 * Bundles a RotatedBitmap with an animate flag so that run(), whenever it is posted, passes the
 * bitmap and its rotation to ImageViewTouchBase.setImageBitmapRotated.
 */
package com.mivorio.dev57459.app59310;

final class DeferredBitmapRunnable implements Runnable {
	final ImageViewTouchBase base;
	final RotatedBitmap bitmap;
	final boolean animate;

	DeferredBitmapRunnable(final ImageViewTouchBase base, final RotatedBitmap bitmap, final boolean animate) {
		this.base = base;
		this.bitmap = bitmap;
		this.animate = animate;
	}

	public final void run() {
		base.setImageBitmapRotated(bitmap.getBitmap(), bitmap.getRotation(), animate);
	}
}
