/*
 * Default listener whose true return makes the detector take each accepted move as its new
 * baseline.
 */
package com.mivorio.dev57459.app59310;

public class SimpleTwoFingerGestureListener implements
        OnTwoFingerGestureListener {

    @Override
    public boolean onScale(TwoFingerGestureDetector detector) {
        return true;
    }
}
