package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the second ad library's banner: a plain view that serves no ads.
 */
public class MobclixAdView extends View {
    MobclixAdViewListener listener;

    public MobclixAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the ad listener. */
    public void a(MobclixAdViewListener listener) {
        this.listener = listener;
    }
}
