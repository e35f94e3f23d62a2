/*
 * Runnable the worker posts after decoding an asset, passing the new drawable to the request's
 * callback through the loader's Handler; a null callback is skipped.
 */
package com.mivorio.dev57459.app59310;

import android.graphics.drawable.BitmapDrawable;

final class DrawableDelivery implements Runnable {

  final RequestProcessor processor;
  final LoadRequest request;
  final BitmapDrawable drawable;

  DrawableDelivery(final RequestProcessor processor, final LoadRequest request, final BitmapDrawable drawable) {
    this.processor = processor;
    this.request = request;
    this.drawable = drawable;
  }

  public final void run() {
    if (request.callback != null) {
      request.callback.onBitmapLoaded(drawable);
    }
  }
}
