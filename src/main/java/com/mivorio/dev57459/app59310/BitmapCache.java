/*
 * Bitmap store keyed by URL string, used by the image loader.
 */
package com.mivorio.dev57459.app59310;

import android.graphics.Bitmap;

public interface BitmapCache {
  Bitmap getBitmap(String url);

  boolean hasBitmap(String url);

  void putBitmap(String url, Bitmap bitmap);
}
