package com.mivorio.dev57459.app59310;

/**
 * The source that an AdException names; it carries no members.
 */
public interface AdOwner {
}
