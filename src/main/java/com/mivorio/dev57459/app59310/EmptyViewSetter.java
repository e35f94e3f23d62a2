package com.mivorio.dev57459.app59310;

import android.view.View;

/**
 * Sets a list's empty view directly, past an override that hands it elsewhere.
 */
public interface EmptyViewSetter {
	void setEmptyViewInternal(View v);
}
