package com.mivorio.dev57459.app59310;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    /**
     * A weak reference lets the view be collected before the animation ends. In that case the end
     * event does nothing.
     */
    final WeakReference viewRef;
    final int visibility;

    /**
     * Constructs a new instance of the HideOnAnimationEnd with the specified View. When the animation ends, the visibility will be set to View.GONE.
     *
     * @param view
     */
    public HideOnAnimationEnd(View view) {
        this.viewRef = new WeakReference(view);
        this.visibility = View.GONE;
    }

    /**
     * Hides the view as GONE when the animation ends. Repeat and start events are ignored.
     */
    public void onAnimationEnd(Animation animation) {
        View v = (View) this.viewRef.get();
        if (v != null) {
            v.setVisibility(this.visibility);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
