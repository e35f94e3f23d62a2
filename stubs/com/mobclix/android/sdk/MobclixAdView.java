package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the second ad library's banner: a plain view that serves no ads, so its request is
 * reported to the listener as failed.
 */
public class MobclixAdView extends View {

    public MobclixAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the ad listener, which hears at once that no ad was served. */
    public void a(MobclixAdViewListener listener) {
        listener.b();
    }
}
