package com.mivorio.dev57459.app59310;

public final class Easing {

  // cubic ease-out
  public static float easeOutCubic(float x, float min, float max) {

    // t runs from -1 to 0 as x goes from 0 to max.
    float t = (x / max) -1;

    // The result scales by min, not max: with x=max/2, t=-0.5, giving 0.875*min.
    return (t * (t * t) + 1) * min + 0;
  }
}
