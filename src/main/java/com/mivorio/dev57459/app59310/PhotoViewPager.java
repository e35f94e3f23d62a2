package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The viewers' pager. It leaves a pinch, and any touch on a zoomed photo, to the photo, so that it
 * zooms or pans instead of changing page.
 */
public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Unzooms the photos beside the current page, so each comes back fitted. */
	public void unzoomOtherPages() {
		// Found by its left edge. Every other laid-out page that is zoomed goes back to scale 1.
		PhotoPagerImageView current = imageAt(getCurrentItem());
		for (int i = 0; i < getChildCount(); i++) {
			PhotoPagerImageView image = (PhotoPagerImageView) getChildAt(i).findViewById(R.id.photo);
			if (image != null && image != current && image.getScale() != 1f) {
				image.zoomTo(1f, 0f, 0f);
			}
		}
	}

	/** The photo of the page laid out at that position, or null. */
	private PhotoPagerImageView imageAt(int position) {
		// Page n's left edge is padding + n * (width + margin). For example, padding 0, width 480,
		// margin 10 and position 2 give 980.
		int left = getPaddingLeft() + position * (getWidth() + getPageMargin());
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			// A page not yet laid out has width 0 and could share page 0's left edge, so it is
			// skipped.
			if (page.getLeft() == left && page.getWidth() > 0) {
				return (PhotoPagerImageView) page.findViewById(R.id.photo);
			}
		}
		return null;
	}

	/** Slides to the previous or next page, taking the image out of view. */
	public void animateImage(ImageView image, boolean toPrevious) {
		// At the first or last page the pager stays where it is, because ViewPager clamps the
		// item.
		setCurrentItem(getCurrentItem() + (toPrevious ? -1 : 1), true);
	}

	public void zoomIn() {
		PhotoPagerImageView image = imageAt(getCurrentItem());
		if (image != null) {
			// Capped at the photo's maximum zoom.
			image.zoomTo(Math.min(image.getMaxZoom(), image.getScale() + image.zoomStep), 200f);
		}
	}

	public void zoomOut() {
		PhotoPagerImageView image = imageAt(getCurrentItem());
		if (image != null) {
			// Never below 1, the fitted scale.
			image.zoomTo(Math.max(1f, image.getScale() - image.zoomStep), 200f);
		}
	}

	public boolean isZoomed() {
		PhotoPagerImageView image = imageAt(getCurrentItem());
		return image != null && image.getScale() > 1f;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves a pinch, or any touch on a zoomed photo, to the photo. Only a
		// one-finger touch on an unzoomed photo can change page.
		if (event.getPointerCount() > 1 || isZoomed()) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}
}
