/*
 * Parcelable creator that rebuilds SlidingPanel.SavedState from a Parcel and allocates SavedState
 * arrays of the requested size.
 */
package com.mivorio.dev57459.app59310;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return new SlidingPanel.SavedState(in);
    }

    public Object[] newArray(int size) {
        return new SlidingPanel.SavedState[size];
    }
}
