/*
 * Base for touch handlers that route events, report scaling, and notify listener.
 */
package com.mivorio.dev57459.app59310;

import android.view.MotionEvent;

public abstract class TouchHandler {
	ScaleCallback listener;
	abstract public boolean onTouchEvent(MotionEvent event);
	abstract public boolean isScaling();
}
