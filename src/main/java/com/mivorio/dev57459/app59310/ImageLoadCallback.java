/*
 * Delivers a loaded bitmap to an ImageView only if the view is still reachable through its soft
 * reference and its tag is a String equal to the key, ignoring case. After applying the bitmap it
 * clears the tag, so any later callback finds no String tag and leaves the view alone.
 */
package com.mivorio.dev57459.app59310;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageLoadCallback implements BitmapCallback {
	private final SoftReference<ImageView> viewRef;
	private final String key;

	public ImageLoadCallback(ImageView view, String key) { 
		this.viewRef = new SoftReference<ImageView>(view); 
		this.key = key;
	}

	public final void onBitmapLoaded(BitmapDrawable bitmap) {
		ImageView view = viewRef.get();
		if( view != null ) {
			Object tag = view.getTag(); 
			if (tag != null && tag instanceof String) {
				String file = (String) tag; 
				// Only apply the image if the view still waits for this file.
				boolean isEqual = (file != null) ? file.equalsIgnoreCase(key) : true;

				if (isEqual) {
					view.setImageDrawable(bitmap);
					view.setTag(null);
				}
			}
		}
    }
}
