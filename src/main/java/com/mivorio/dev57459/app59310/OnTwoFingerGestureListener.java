/*
 * Callback a TwoFingerGestureDetector invokes on each accepted two-finger move.
 */
package com.mivorio.dev57459.app59310;

public interface OnTwoFingerGestureListener {

    public boolean onScale(TwoFingerGestureDetector detector);
}
