/*
 * Holds one ImageView reference, which stays null until a caller assigns it.
 */
package com.mivorio.dev57459.app59310;

import android.widget.ImageView;

final class Gallery6059ThumbnailHolder
{
  ImageView imageView = null;
}
