package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The zoomable photo of one viewer page. While a load is pending its tag is the asset path it
 * waits for (see PhotoPagerLoadCallback).
 */
public class PhotoPagerImageView extends ImageViewTouch {

	public PhotoPagerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows a newly loaded photo fitted to the view, unzoomed. */
	public void setPhotoBitmap(Bitmap bitmap) {
		// Reset before the bitmap goes in, so a new photo does not keep the last photo's zoom.
		zoom = 1f;
		scaleDirection = 1;
		setImageBitmapRotated(bitmap, 0, true);
	}
}
