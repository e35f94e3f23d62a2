package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves bitmaps from the cache at once, or queues asset loads for a single background thread and
 * reports back on the main thread.
 */
public class ImageLoader {
  final static String TAG = ImageLoader.class.getName();

  final android.os.Handler handler;
  final BitmapCache cache;
  /** Filled on the calling thread and emptied by the loader thread, both under loaderTask's lock. */
  final ArrayList pendingRequests;

  private final RequestProcessor loaderTask;
  private Thread loaderThread;
  WeakReference contextRef;

  private ImageLoader(BitmapCache cache, Context context) {
    // we make this private to ensure all the initialization is
    // happening in the constructor.

    this.handler = new Handler();

    loaderTask = new RequestProcessor(this);

    this.cache = cache;
    pendingRequests = new ArrayList();

    contextRef = new WeakReference(context);
    // Created but not started; load() starts it on the first miss.
    loaderThread = new Thread(loaderTask);
  }

  public static ImageLoader create(Context context) {
    return new ImageLoader(new SoftBitmapCache(), context);
  }

  public final BitmapDrawable load(String url, BitmapCallback callback) {

    if (cache.hasBitmap(url)) {
      // The cache holds soft references, so an entry can exist with its bitmap already freed; a
      // null falls through to a fresh load.
      Bitmap cachedBitmap = cache.getBitmap(url);

      // Create a new BitmapDrawable because "Drawable objects can be used by only one View."

      if (cachedBitmap != null) {
        return new BitmapDrawable(cachedBitmap);
      }
    }

    LoadRequest lr = new LoadRequest(this);
    lr.url = url;
    lr.callback = callback;
    // Added under the worker's lock: a worker that has seen the list empty under it is done.
    synchronized (loaderTask) {
      pendingRequests.add(lr);

      // A Thread can only be started once, so a finished worker is replaced rather than restarted.
      if (loaderThread.getState() == Thread.State.NEW) {
        loaderThread.start();
      }
      else if (!loaderTask.running) {
        loaderThread = new Thread(loaderTask);
        loaderThread.start();
      }
      loaderTask.running = true;
    }

    // Null means the result will arrive later through the callback, on the main thread.
    return null;
  }
}
