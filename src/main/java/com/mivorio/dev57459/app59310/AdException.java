/*
 * Checked exception carrying an error code, which defaults to 0, and the AdOwner it concerns.
 */
package com.mivorio.dev57459.app59310;

public final class AdException extends Exception {
  final AdOwner owner;
  private int errorCode = 0;

  public AdException(final AdOwner owner, final String message, final int errorCode) {
    super(message);

    this.owner = owner;
    this.errorCode = errorCode;
  }

  public final int getErrorCode() {
    return errorCode;
  }
}
