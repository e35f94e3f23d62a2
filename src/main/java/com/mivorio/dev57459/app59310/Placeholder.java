package com.mivorio.dev57459.app59310;

/**
 * Empty class with only a no-argument constructor and no state.
 */
public final class Placeholder {
	public Placeholder() {
	}

}
