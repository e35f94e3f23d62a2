/*
 * BitmapCache holding bitmaps through SoftReferences, so the collector may clear them under memory
 * pressure.
 */
package com.mivorio.dev57459.app59310;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class SoftBitmapCache implements BitmapCache {
  private final HashMap cache = new HashMap();

  public final Bitmap getBitmap(final String requestUrl) {
    final SoftReference item = (SoftReference)cache.get(requestUrl);

    // Returns null once the bitmap has been collected, even though hasBitmap stays true.
    return (Bitmap) item.get();
  }

  public final boolean hasBitmap(final String url) {
    return cache.containsKey(url);
  }

  public final void putBitmap(final String url, final Bitmap bitmap) {
    cache.put(url, new SoftReference(bitmap));
  }
}
