/*
 * Runnable posted through a Handler that starts a prepared animation on a view later, holding the
 * view only through a weak reference.
 */
package com.mivorio.dev57459.app59310;

import android.view.View;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
  // kick off an animation (used for ads)

  private final WeakReference viewRef;
  private final android.view.animation.Animation animation;

  public AnimationStarter(final View view, final android.view.animation.Animation animation) {

    this.viewRef = new java.lang.ref.WeakReference(view);  
    this.animation = animation;
  }

  public final void run() {

    final View view = (View) viewRef.get();
    final android.view.animation.Animation theAnimation = animation;

    // Nothing happens if the view has been collected before the delay ran out.
    if ((view != null) && (theAnimation != null)) {
      if (view.getVisibility() != View.GONE) {  // skip views that are already hidden.
        view.startAnimation(theAnimation);
      }
    }
  }
}
