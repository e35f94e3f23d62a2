/*
 * Holds a grid cell's thumbnail view, kept in the cell's tag for reuse.
 */
package com.mivorio.dev57459.app59310;

import android.widget.ImageView;

final class Gallery2578ThumbnailHolder {
    ImageView thumbnail = null;

    Gallery2578ThumbnailHolder() {
    }
}
