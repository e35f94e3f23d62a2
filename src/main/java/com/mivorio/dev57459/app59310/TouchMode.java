package com.mivorio.dev57459.app59310;

/**
 * Enum of five constants, from Center through Reset, in ordinal order.
 */
public enum TouchMode {
	Center,
	Move,
	Zoom,
	Layout,
	Reset
}
