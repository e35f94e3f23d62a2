/*
 * One queued image request: asset path, callback and owning loader.
 */
package com.mivorio.dev57459.app59310;

final class LoadRequest {
  public BitmapCallback callback;
  public String url;
  final ImageLoader loader;

  LoadRequest(final ImageLoader loader) {
    this.loader = loader;
  }
}
