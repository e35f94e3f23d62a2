/*
 * Runnable the worker posts when a request's URL is already cached, handing the cached bitmap to
 * the request's callback.
 */
package com.mivorio.dev57459.app59310;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class CachedDelivery implements Runnable {

  final RequestProcessor processor;
  final LoadRequest request;

  CachedDelivery(final RequestProcessor processor, final LoadRequest request) {
    this.processor = processor;
    this.request = request;
  }

  public final void run() {
    if (request.callback != null) {
      final Bitmap bitmap = processor.loader.cache.getBitmap(request.url);

      // The soft entry may have been cleared since the worker checked it.
      if (bitmap != null) {
        request.callback.onBitmapLoaded(new BitmapDrawable(bitmap));
      }
    }
  }
}
