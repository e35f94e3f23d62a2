package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

final class RequestProcessor implements Runnable {

  final ImageLoader loader;

  RequestProcessor(final ImageLoader loader) {
    this.loader = loader;
  }

  /** Set by load() when it starts a worker, cleared by the worker when it finds no request left. */
  boolean running;

  /**
   * Drains the queue and returns, taking the lock only to take each request, so that load() never
   * waits for a decode; ImageLoader starts a new thread for later requests.
   */
  public final void run() {

    while (true) {
      final LoadRequest lr;

      synchronized (this) {
        // Seen empty under the lock that load() adds under, so the next load() starts a worker.
        if (loader.pendingRequests.size() == 0) {
          running = false;
          return;
        }
        lr = (LoadRequest)loader.pendingRequests.remove(0);
      }

      // Checks for a non-null bitmap too, because a soft entry may have been cleared.
      if (loader.cache.hasBitmap(lr.url) && (loader.cache.getBitmap(lr.url) != null)) {

        loader.handler.post(new CachedDelivery(this, lr));  // runs on the main thread
      }
      else {

        Context context = null;

        if (loader.contextRef != null) {
          context = (Context)loader.contextRef.get();
        }

        if (context != null) {
          try {
            // The url is treated as a path inside the app's assets, not a network address.
            final InputStream is = context.getResources().getAssets().open(lr.url);

            // Create a new BitmapDrawable for the transfer to the main thread.

            BitmapDrawable bd = new BitmapDrawable(context.getResources(), is);
            is.close();

            // Caches the raw Bitmap so later hits can wrap it in a new drawable for each view.
            loader.cache.putBitmap(lr.url, bd.getBitmap());
            loader.handler.post(new DrawableDelivery(this, lr, bd));
          }
          catch (final IOException e) {}
        }
      }
    }
  }
}
