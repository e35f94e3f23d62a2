package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad library's banner: a plain view that serves no ads, so every request is
 * reported to its listener as failed.
 */
public class AdView extends View {
    b listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the ad listener. */
    public void a(b listener) {
        this.listener = listener;
    }

    /** Takes an ad request; no ad is served, so the listener hears that it failed. */
    public void a(c request) {
        if (listener != null) listener.b();
    }
}
