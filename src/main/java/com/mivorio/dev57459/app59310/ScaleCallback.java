package com.mivorio.dev57459.app59310;

public interface ScaleCallback {
	/**
	 * Return true if you are handling the scale change
	 * false otherwise
	 * @param scaleFactor
	 * @param focusX the x coordinate of the gesture's focal point
	 * @param focusY the y coordinate of the gesture's focal point
	 */
	boolean onScaleChanged(float scaleFactor, float focusX, float focusY);
}
