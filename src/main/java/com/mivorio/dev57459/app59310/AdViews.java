package com.mivorio.dev57459.app59310;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixAdView;

/**
 * Static helpers that build ad views and slide them in or out, shared by every screen that shows
 * an ad.
 */
public final class AdViews {
  private static boolean useMobclix = false;  // Use Mobclix instead of AdMob?

  private static boolean adsEnabled = true;  // Use the user's AdMob layout instead of the Mivorio one?

  /**
   * Twenty seconds, for callers to pass to the slide helpers as their delay.
   */
  static final int getDelayMillis() {
    return 20000;
  }


  static final boolean isSmallScreen(final Activity activity) {
    // return true if the screen is at most 500 pixels high.

    final android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    // Uses raw pixels, not density-independent units, so the same device size can fall on either
    // side of 500 depending on its density.
    return metrics.heightPixels <= 500;
  }


  static final void slideDownAfterDelay(final View adView, final int delay) {
    // after the delay, animate the ad moving down by its own height.

    final Handler handler = new Handler();

    final int type = android.view.animation.Animation.RELATIVE_TO_SELF;

    // Y moves from 0 to 1 times the view's own height, so the ad ends one full height below where
    // it sits.
    final TranslateAnimation animation = new TranslateAnimation(type, 0.0f, type, 0.0f, type, 0.0f, type, 1.0f);
    animation.setDuration(500);
    animation.setInterpolator(new android.view.animation.AccelerateInterpolator(1.0f));
    // The listener is built around the view it will act on when the slide finishes.
    animation.setAnimationListener(new HideOnAnimationEnd(adView));

    // The Handler is tied to the calling thread's Looper, so both slide helpers must be called
    // from a thread that has one, usually the main thread.
    handler.postDelayed(new AnimationStarter(adView, animation), delay);
  }

  static final void slideUpAfterDelay(final View adView, final int delay) {
    // after the delay, animate the ad moving up by its own height.

    final Handler handler = new Handler();

    final int type = android.view.animation.Animation.RELATIVE_TO_SELF;

    // Same as slideDownAfterDelay except Y ends at -1, one full height above where the view
    // started.
    final TranslateAnimation animation = new TranslateAnimation(type, 0.0f, type, 0.0f, type, 0.0f, type, -1.0f);
    animation.setDuration(500);
    animation.setInterpolator(new android.view.animation.AccelerateInterpolator(1.0f));
    animation.setAnimationListener(new HideOnAnimationEnd(adView));

    handler.postDelayed(new AnimationStarter(adView, animation), delay);
  }

  public static View inflateAdView(final android.view.LayoutInflater inflater) {
    // inflate the ad view.

    View view = null;

    if (AdViews.useMobclix) {
      view = inflater.inflate(R.layout.mobclix_user, null);

      if (view != null) {
        final MobclixAdView adView = (MobclixAdView)view.findViewById(R.id.adView);

        if (adView != null) {
          adView.a(new MobclixFallbackListener(view));
        }
      }
    }
    else {
      // nextInt(100) is always below 100, so this picks the user layout whenever adsEnabled is
      // true.
      view = inflater.inflate((AdViews.adsEnabled && (new java.util.Random().nextInt(100) < 100))? R.layout.ad_mob_user : R.layout.ad_mob_mivorio, null); 

      if (view != null) {
        final AdView adView = (AdView)view.findViewById(R.id.adView);

        if (adView != null) {

          // Set before the request is sent so the listener is in place for the first callback.
          adView.a(new AdFallbackListener(view));
          adView.setVisibility(View.VISIBLE);

          com.google.ads.c adRequest = new com.google.ads.c();

          adRequest.b(com.google.ads.c.a);
          adRequest.b("C39203941AC786B976B85F06ACEB89BE");
          adRequest.b("5444FE11789FF7333B9F56DB9EC0C446");
          adRequest.b("390628E1FDFD79E35567637E2603A8EB");

          adView.a(adRequest);
        }
      }
    }

    // Null only if inflation returns null; callers must check.
    return view;
  }
}
