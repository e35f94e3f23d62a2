package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted to the view and zooms and pans it through a matrix: the base matrix fits
 * the bitmap, the supp matrix holds the user's zoom and pan. ImageViewTouch adds the gestures.
 */
public class ImageViewTouchBase extends ImageView {
	/** Runs the zoom and scroll animations on the main thread. */
	protected final Handler handler = new Handler();
	protected final Matrix baseMatrix = new Matrix();
	protected final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array shared by getScale and zoomTo. zoomTo relies on getScale having just filled it
	 * before it overwrites the scale entries.
	 */
	private final float[] matrixValues = new float[9];
	protected final RotatedBitmap bitmapDisplayed = new RotatedBitmap(null, 0);
	/**
	 * Recomputed each time the base matrix is, and stays 1 while no bitmap is shown.
	 */
	private float maxZoom = 1f;
	/** A bitmap set before the first layout waits here until the view has a size. */
	private Runnable onLayoutRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		// ImageView applies setImageMatrix only with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = onLayoutRunnable;
		if (r != null) {
			// Cleared before running, so if the view still has no width the runnable can queue
			// itself again.
			onLayoutRunnable = null;
			r.run();
		} else if (changed && bitmapDisplayed.getBitmap() != null) {
			getProperBaseMatrix(bitmapDisplayed, baseMatrix);
			setImageMatrix(getImageViewMatrix());
			maxZoom = computeMaxZoom();
		}
	}

	void setImageBitmapRotated(Bitmap bitmap, int rotation, boolean reset) {
		setImageBitmapReset(new RotatedBitmap(bitmap, rotation), reset);
	}

	/**
	 * Shows the bitmap fitted to the view; reset also drops the user's zoom and pan.
	 */
	public void setImageBitmapReset(RotatedBitmap bitmap, boolean reset) {
		// The fit needs a width. Only the last bitmap set before layout is kept; earlier ones are
		// replaced.
		if (getWidth() <= 0) {
			onLayoutRunnable = new DeferredBitmapRunnable(this, bitmap, reset);
			return;
		}
		super.setImageBitmap(bitmap.getBitmap());
		bitmapDisplayed.setBitmap(bitmap.getBitmap());
		bitmapDisplayed.setRotation(bitmap.getRotation());
		if (bitmap.getBitmap() != null) {
			getProperBaseMatrix(bitmapDisplayed, baseMatrix);
		} else {
			baseMatrix.reset();
		}
		if (reset) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		maxZoom = computeMaxZoom();
	}

	/** The whole rotated bitmap fits the view, centred. */
	private void getProperBaseMatrix(RotatedBitmap bitmap, Matrix matrix) {
		float w = bitmap.getRotatedWidth();
		float h = bitmap.getRotatedHeight();
		// For example, a 2000x1000 bitmap in a 1000x1000 view gets scale 0.5, is drawn 1000x500,
		// and is shifted down by 250.
		float scale = Math.min(getWidth() / w, getHeight() / h);
		matrix.reset();
		// Rotation comes before scaling, so it is the rotated size that gets fitted.
		matrix.postConcat(bitmap.getRotationMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
	}

	/** Up to four times the zoom that shows the bitmap at its own size, and never below 1. */
	private float computeMaxZoom() {
		if (bitmapDisplayed.getBitmap() == null) {
			return 1f;
		}
		// For example, a 2000x1000 bitmap in a 1000x1000 view gives fw 2 and fh 1, so the maximum
		// zoom is 8: four times the zoom of 2 that shows it at its own size.
		float fw = (float) bitmapDisplayed.getRotatedWidth() / getWidth();
		float fh = (float) bitmapDisplayed.getRotatedHeight() / getHeight();
		return Math.max(1f, Math.max(fw, fh) * 4f);
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/** The bitmap's rectangle on the view, or null without a bitmap. */
	RectF getBitmapRect() {
		Bitmap bitmap = bitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return null;
		}
		// The unrotated rectangle is mapped, because the matrix already carries the rotation.
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		return rect;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	/** The user's zoom; 1 is the fitted bitmap. */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Reading only X is valid because suppMatrix only ever receives uniform scales and
		// translations.
		return matrixValues[Matrix.MSCALE_X];
	}

	protected void onZoom(float scale) {
	}

	/** Zooms at once about the point, at most to the maximum zoom. */
	void zoomTo(float scale, float centerX, float centerY) {
		// Only the upper bound is enforced; scales below 1 pass through.
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		// The delta is relative: going from zoom 2 to zoom 3 scales the matrix by 1.5.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		if (getScale() != scale) {
			// The product can round a hair off the scale, e.g. above the maximum; it is set exactly.
			matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = scale;
			suppMatrix.setValues(matrixValues);
		}
		setImageMatrix(getImageViewMatrix());
		onZoom(getScale());
		// After a zoom, the image is re-centred or pulled back against the edges.
		center();
	}

	void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float oldScale = getScale();
		// The rate is per millisecond: zooming from 1 to 3 over 200 ms changes the scale by 0.01
		// each ms.
		handler.post(new ZoomAnimationRunnable(this, durationMs, System.currentTimeMillis(), oldScale,
				(scale - oldScale) / durationMs, centerX, centerY));
	}

	/** Zooms about the view's centre over the duration. */
	public void zoomTo(float scale, float durationMs) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
	}

	/** Pans the image, not the view. */
	void scrollBy(float x, float y) {
		translateBy(x, y);
	}

	/**
	 * Pans by at most what keeps the image's edges outside the view; an axis on which the image fits
	 * does not move.
	 */
	void translateBy(float dx, float dy) {
		RectF rect = getBitmapRect();
		if (rect == null) {
			return;
		}
		// For example, an image spanning -300 to 1300 in a 1000-wide view limits dx 500 to 300 and
		// dx -500 to -300.
		dx = rect.width() <= getWidth() ? 0 : Math.max(getWidth() - rect.right, Math.min(-rect.left, dx));
		dy = rect.height() <= getHeight() ? 0 : Math.max(getHeight() - rect.bottom, Math.min(-rect.top, dy));
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/** Pans by (dx, dy) in all, easing out. */
	void fling(float dx, float dy) {
		handler.post(new ScrollAnimationRunnable(this, System.currentTimeMillis(), dx, dy));
	}

	/**
	 * Not the image's rectangle: left and top are the pan that centres the image on an axis where it
	 * fits, or closes a gap at an edge where it does not.
	 */
	RectF getDisplayRect() {
		RectF correction = new RectF();
		RectF rect = getBitmapRect();
		if (rect != null) {
			correction.left = correction(rect.left, rect.right, getWidth());
			correction.top = correction(rect.top, rect.bottom, getHeight());
		}
		return correction;
	}

	private static float correction(float start, float end, float size) {
		if (end - start < size) {
			// For example, a 600-wide image starting at 100 in a 1000-wide view gets (1000 - 600)
			// / 2 - 100 = 100, so it moves to start at 200.
			return (size - (end - start)) / 2f - start;
		}
		// On a larger image, a gap at the start is closed first; a gap at the end is closed only
		// when there is none at the start.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	private void center() {
		RectF correction = getDisplayRect();
		// The matrix is left untouched when the image is already in place.
		if (correction.left != 0f || correction.top != 0f) {
			suppMatrix.postTranslate(correction.left, correction.top);
			setImageMatrix(getImageViewMatrix());
		}
	}
}
