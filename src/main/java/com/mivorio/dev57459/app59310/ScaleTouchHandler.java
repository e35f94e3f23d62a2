/*
 * Touch handler backed by the platform ScaleGestureDetector; events go detector to ScaleForwarder
 * to the inherited listener, and isScaling mirrors isInProgress.
 */
package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

final class ScaleTouchHandler extends TouchHandler {
	private ScaleGestureDetector detector;

	public ScaleTouchHandler(Context context) {
		detector = new ScaleGestureDetector(context, new ScaleForwarder(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean isScaling() {
		return this.detector.isInProgress();
	}

}
