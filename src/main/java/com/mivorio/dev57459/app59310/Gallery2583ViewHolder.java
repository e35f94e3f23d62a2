/*
 * Caches a grid cell's thumbnail ImageView in the cell's tag.
 */
package com.mivorio.dev57459.app59310;

import android.widget.ImageView;

final class Gallery2583ViewHolder {

    ImageView thumbnail = null;
}
