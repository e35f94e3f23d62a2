package com.mivorio.dev57459.app59310;

/**
 * Enum of three constants: NONE first, then LEFT and RIGHT.
 */
enum SwipeDirection {
	NONE,
	LEFT,
	RIGHT;
}
