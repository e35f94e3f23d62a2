/*
 * Delivers a loaded image to a PhotoPagerImageView held by soft reference, unwrapping the
 * BitmapDrawable into its Bitmap for setPhotoBitmap. It applies the image only when the view's tag
 * is a String equal to the key, ignoring case. It then clears the tag so the view stops waiting.
 */
package com.mivorio.dev57459.app59310;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

public final class PhotoPagerLoadCallback implements BitmapCallback {
	private final SoftReference<PhotoPagerImageView> viewRef;
	private final String key;

	public PhotoPagerLoadCallback(PhotoPagerImageView view, String key) { 
		this.viewRef = new SoftReference<PhotoPagerImageView>(view); 
		this.key = key;
	}

	public final void onBitmapLoaded(BitmapDrawable bitmap) {
		PhotoPagerImageView view = viewRef.get();
		if( view != null ) {
			Object tag = view.getTag(); 
			if (tag != null && tag instanceof String) {
				String file = (String) tag; 
				// Only apply the image if the view still waits for this file.
				boolean isEqual = (file != null) ? file.equalsIgnoreCase(key) : true;

				if (isEqual) {
					view.setPhotoBitmap(bitmap.getBitmap());
					view.setTag(null);
				}
			}
		}
    }
}
