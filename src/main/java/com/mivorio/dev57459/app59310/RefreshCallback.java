package com.mivorio.dev57459.app59310;

/**
 * Single-method callback interface; implementers define onRefresh, which takes no arguments and
 * returns nothing.
 */
public interface RefreshCallback {
	public void onRefresh();
}
