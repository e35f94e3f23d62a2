package com.mivorio.dev57459.app59310;

/**
 * Empty marker interface that declares no methods or constants.
 */
public interface ThemeMarker {
}
