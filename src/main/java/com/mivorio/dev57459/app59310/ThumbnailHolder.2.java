package com.mivorio.dev57459.app59310;

import android.widget.ImageView;

/**
 * Row holder kept in the view tag, so findViewById runs once per inflated row.
 */
final class ThumbnailHolder {
	ImageView thumbnail = null;
}
