/*
 * Sends ScaleGestureDetector scale events to ScaleTouchHandler's current listener, whose return
 * value tells the detector whether the change was consumed or should keep accumulating.
 */
package com.mivorio.dev57459.app59310;

import android.view.ScaleGestureDetector;

final class ScaleForwarder extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ScaleTouchHandler owner;
	ScaleForwarder(ScaleTouchHandler scaleTouchHandler) {
		owner = scaleTouchHandler;
	 }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
    	ScaleCallback listener = this.owner.listener;
    	return listener.onScaleChanged(detector.getScaleFactor(),
    			detector.getFocusX(), detector.getFocusY());
    }
}
