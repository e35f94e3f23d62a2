/*
 * Applies pinch-scale changes: it multiplies the view's zoom by the factor, clamps the result to
 * the range 0.9 to maxZoom and zooms around the focus point. It also sets panned, which stops
 * ImageViewGestureListener from performing a long click.
 */
package com.mivorio.dev57459.app59310;

final class ImageViewScaleListener implements ScaleCallback {
	final ImageViewTouch imageView;

	private ImageViewScaleListener(ImageViewTouch imageView) {
		this.imageView = imageView;
	}

	ImageViewScaleListener(ImageViewTouch imageView, byte unused) {
		this(imageView);
	}

	@Override
	public final boolean onScaleChanged(float factor, float focusX, float focusY) {
		imageView.panned = true;
		float newScale = imageView.zoom * factor;
		newScale = Math.min(imageView.getMaxZoom(), Math.max(newScale, .9f));
		imageView.zoomTo(newScale, focusX, focusY);
		imageView.zoom = Math.min(imageView.getMaxZoom(), Math.max(newScale, .9f));
		imageView.scaleDirection = 1;
		imageView.invalidate();
		return true;
	}
}
