/*
 * Holds one grid cell's thumbnail ImageView, kept as that cell's tag.
 */
package com.mivorio.dev57459.app59310;

import android.widget.ImageView;

/**
 * ViewHolder class
 */
final class Gallery2444ThumbnailHolder {
    ImageView thumbnail = null;
}
