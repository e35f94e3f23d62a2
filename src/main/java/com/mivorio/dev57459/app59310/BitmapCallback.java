/*
 * Receives a loaded image, delivered through the image loader's Handler.
 */
package com.mivorio.dev57459.app59310;

import android.graphics.drawable.BitmapDrawable;

public interface BitmapCallback {
  void onBitmapLoaded(BitmapDrawable bitmap);
}
