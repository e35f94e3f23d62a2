package com.mivorio.dev57459.app59310;

/**
 * Enum with two constants, TO_PREVIOUS and then TO_NEXT, in ordinal order.
 */
enum PageDirection {
	TO_PREVIOUS,
	TO_NEXT;
}
