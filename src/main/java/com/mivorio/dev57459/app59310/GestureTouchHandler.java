/*
 * Feeds motion events to a TwoFingerGestureDetector whose scale callbacks reach the inherited
 * listener through GestureForwarder; isScaling reports whether a gesture is in progress.
 */
package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.view.MotionEvent;

final class GestureTouchHandler extends TouchHandler {
	private TwoFingerGestureDetector detector;

	public GestureTouchHandler(Context context) {
		detector = new TwoFingerGestureDetector(context, new GestureForwarder(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean isScaling() {
		return detector.isInProgress();
	}
}
