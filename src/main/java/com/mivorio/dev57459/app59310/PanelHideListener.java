/*
 * Sets the SlidingPanel to GONE only when the animation ends, so it stays visible while animating
 * and then leaves the layout; start and repeat do nothing.
 */
package com.mivorio.dev57459.app59310;

import android.view.View;
import android.view.animation.Animation;

final class PanelHideListener implements Animation.AnimationListener {
    final SlidingPanel panel;
    PanelHideListener(SlidingPanel slidingPanel) {
        panel = slidingPanel;
    }
    public void onAnimationEnd(Animation anim) {
        panel.setVisibility(View.GONE);
    }
    
    public void onAnimationRepeat(Animation animation) {
        
    }
    
    public void onAnimationStart(Animation animation) {
        
    }
}
