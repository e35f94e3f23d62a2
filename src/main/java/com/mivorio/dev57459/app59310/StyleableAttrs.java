/*
 * Holds six public static final int arrays with 1, 2, 2, 4, 13 and 11 entries. Being final fixes
 * each array reference, not its elements.
 */
package com.mivorio.dev57459.app59310;

public final class StyleableAttrs {
	public static final int [] singleAttr = { 2130771992 };
	public static final int [] pairAttrs = { 2130771993, 2130771994 };
	public static final int [] secondPairAttrs = { 2130771995, 2130771996 };
	public static final int [] quadAttrs = { 2130771997, 2130771998, 2130771999, 2130772000 };
	public static final int [] thirteenAttrs = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980 };
	public static final int [] elevenAttrs = { 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991 };

	public StyleableAttrs() {
	}

}
