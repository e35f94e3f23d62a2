/*
 * Turns gestures on an ImageViewTouch into view actions. A single tap performs a click, and a
 * double tap zooms toward a computed scale around the touch point. A one-finger scroll pans the
 * view, and a fling starts at a third of the reported velocity. A long press performs a long click
 * unless the view was panned. Scroll and fling are ignored while the scale detector is scaling, or
 * when either event is null or has more than one pointer.
 */
package com.mivorio.dev57459.app59310;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ImageViewTouch touchView;

	ImageViewGestureListener(final ImageViewTouch touchView) {
		this.touchView = touchView;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		return touchView.performClick() || super.onSingleTapConfirmed(event);
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		float oldScale = touchView.getScale();
		// The computed scale is clamped to the range 0.9 to maxZoom; for example, with maxZoom 3,
		// a computed 4 becomes 3 and a computed 0.5 becomes 0.9.
		float newScale = Math.min(touchView.getMaxZoom(), Math.max(touchView.computeScale(oldScale, touchView.getMaxZoom()), .9f));
		touchView.zoom = newScale;
		touchView.zoomTo(touchView.zoom, event.getX(), event.getY(), 200);
		touchView.invalidate();
		return super.onDoubleTap(event);
	}

	@Override
	public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		boolean result = false;

		if (event1 == null || event2 == null || event1.getPointerCount() > 1 || event2.getPointerCount() > 1 ||
				touchView.scaleDetector.isScaling())
			return result;

		// At a scale of exactly 1, scrolling does not pan.
		if (touchView.getScale() == 1f)
			return result;

		touchView.scrollBy(-distanceX, -distanceY);
		touchView.invalidate();
		result = super.onScroll(event1, event2, distanceX, distanceY);
		return result;
	}

	@Override
	public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		boolean result = false;

		if (event1 == null || event2 == null || event1.getPointerCount() > 1 || event2.getPointerCount() > 1 ||
				touchView.scaleDetector.isScaling()) {
			return result;
		}

		touchView.fling(velocityX / 3f, velocityY / 3f);
		touchView.invalidate();
		result = super.onFling(event1, event2, velocityX, velocityY);
		return result;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		super.onLongPress(event);
		if (!touchView.panned) {
			touchView.performLongClick();
		}
	}
}
