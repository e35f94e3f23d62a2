package com.mivorio.dev57459.app59310;

import android.view.View;

/**
 * Callback for a view that was clicked.
 */
public interface ViewClickListener {
	void onViewClicked(View v);
}
