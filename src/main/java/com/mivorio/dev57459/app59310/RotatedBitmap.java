package com.mivorio.dev57459.app59310;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * RotatedBitmap holds a Bitmap together with a rotation in degrees and the size of its rotated bounds.
 * For example if you rotate a 640x480 Bitmap by 90 degs, the rotated bounds are 480x640.
 */
public final class RotatedBitmap {
	private Bitmap bitmap;
	private int width;
	private int height;
	private int rotation;
	private int rotatedWidth;
	private int rotatedHeight;

	/**
	 * Initializes a new RotatedBitmap with the specified initial values.
	 *
	 * @param bitmap
	 *            the initial bitmap to work with
	 * @param initialRotation
	 *            the initial rotation in degrees
	 */
	public RotatedBitmap(Bitmap bitmap, int initialRotation) {
		// Only the initial rotation is reduced modulo 360. A negative value stays negative, for
		// example -90 stays -90.
		this.rotation = initialRotation % 360;
		setBitmap(bitmap);
	}

	/**
	 * Sets the rotation of the bitmap.
	 */
	public void setRotation(int rotation) {
		// The value is stored unreduced and the bounds are recomputed at once. getRotation reduces
		// it later, so 450 reads back as 90.
		this.rotation = rotation;
		updateBounds();
	}

	/**
	 * Gets the current rotation in degrees.
	 */
	public int getRotation() {
		return rotation % 360;
	}

	/**
	 * Gets the current bitmap. Returns null if this RotatedBitmap was not initialized with an valid bitmap.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Sets the bitmap of this RotatedBitmap.
	 */
	public void setBitmap(Bitmap bitmap) {
		// A null bitmap keeps the previous width and height, so the rotated bounds stay as they
		// were.
		this.bitmap = bitmap;
		if (this.bitmap == null) {
			return;
		}

		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();

		updateBounds();
	}

	/**
	 * The rotated size is the bounding box of the full width x height rectangle after rotation.
	 * For 640x480 at 90 degrees it is 480x640. Only its width and height are used, so the final
	 * translation does not affect the result.
	 */
	private void updateBounds() {
		final Matrix op = new Matrix();
		op.preTranslate(-this.width / 2, -this.height / 2);
		op.postRotate(rotation);
		op.postTranslate(this.width / 2, this.width / 2);

		final RectF dst = new RectF(0, 0, this.width, this.height);
		op.mapRect(dst);

		this.rotatedWidth = (int) dst.width();
		this.rotatedHeight = (int) dst.height();
	}

	/**
	 * Creates a rotation matrix for this instance of RotatedBitmap.
	 * The rotation matrix will apply the relevant rotation to whatever object you apply it to.
	 */
	public Matrix getRotationMatrix() {
		Matrix op = new Matrix();
		// With no rotation the identity matrix is returned. Otherwise the bitmap's centre is moved
		// to the centre of the rotated bounds.
		if (rotation != 0) {
			op.preTranslate(-this.width / 2, -this.height / 2);
			op.postRotate(rotation);
			op.postTranslate(rotatedWidth / 2, rotatedHeight / 2);
		}

		return op;
	}

	/**
	 * Gets the rotated height of the picture
	 */
	public int getRotatedHeight() {
		return rotatedHeight;
	}

	/**
	 * Gets the rotated width of the picture
	 */
	public int getRotatedWidth() {
		return rotatedWidth;
	}
}
