package com.mivorio.dev57459.app59310;

public final class Easing {

  // cubic ease-out
  public static float easeOutCubic(float elapsed, float distance, float duration) {

    // t runs from -1 to 0 as elapsed goes from 0 to duration.
    float t = (elapsed / duration) -1;

    // With elapsed at half the duration, t=-0.5, giving 0.875*distance.
    return (t * (t * t) + 1) * distance;
  }
}
