/*
 * Passes each TwoFingerGestureDetector scale event, with its factor and focal point, to the owning
 * GestureTouchHandler's listener and returns that listener's answer.
 */
package com.mivorio.dev57459.app59310;

final class GestureForwarder extends SimpleTwoFingerGestureListener {
	final GestureTouchHandler owner;
	GestureForwarder(GestureTouchHandler gestureTouchHandler) {
		owner = gestureTouchHandler;
	}
	
    @Override
    public boolean onScale(TwoFingerGestureDetector detector) {
    	ScaleCallback listener = owner.listener;
    	return listener.onScaleChanged(detector.getScaleFactor(),
    			detector.getFocusX(), detector.getFocusY());
    }
}
