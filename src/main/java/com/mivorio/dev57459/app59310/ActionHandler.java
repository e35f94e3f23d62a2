/*
 * Forwards previous, next, zoom and zoom-state requests to a PhotoViewPager. It holds the current
 * image only through a weak reference, so the handler does not keep that view alive. Every call
 * does nothing, or isZoomed returns false, when the pager or the image is missing.
 */
package com.mivorio.dev57459.app59310;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class ActionHandler {
	private PhotoViewPager pager = null;
	private WeakReference<ImageView> imageRef = null;

	public ActionHandler(final PhotoViewPager pager) {
		this.pager = pager;
		// Starts with a reference to null, so currentImage returns null and the animate calls do
		// nothing until setImage supplies a view.
		setImage(null);
	}

	public final void setImage(ImageView image) {
		imageRef = new WeakReference<ImageView>(image);
	}

	private ImageView currentImage() {
		return (imageRef != null ? imageRef.get() : null);
	}

	public final void animateToPrevious() {
		ImageView imageView = currentImage();

		if (imageView != null && pager != null) {
			pager.animateImage(imageView, true);
		}
	}

	public final void animateToNext() {
		ImageView imageView = currentImage();

		if (imageView != null && pager != null) {
			pager.animateImage(imageView, false);
		}
	}

	public final void zoomIn() {
		if (pager != null) {
			pager.zoomIn();
		}
	}

	public final void zoomOut() {
		if (pager != null) {
			pager.zoomOut();
		}
	}

	public final boolean isZoomed() { 
		return (pager != null ? pager.isZoomed() : false);
	}
}
