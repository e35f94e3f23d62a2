package com.mivorio.dev57459.app59310;

import android.content.ActivityNotFoundException;
import android.view.View;

/**
 * Hides the ad when the ad view reports back, and opens the Mivorio site on click.
 */
public final class AdFallbackListener implements View.OnClickListener, com.google.ads.b {

  /**
   * Weak so a pending ad callback does not keep the inflated layout alive.
   */
  final java.lang.ref.WeakReference viewRef;
  final int adViewId;
  final int mivorioAdId;

  public AdFallbackListener(final View view) {
    viewRef = new java.lang.ref.WeakReference(view);  
    mivorioAdId = R.id.mivorio_ad;
    adViewId = R.id.adView;
  }

  public final void a() {}

  /**
   * Swaps the failed ad for the Mivorio promo, as the Mobclix listener does.
   */
  public final void b() {
    if (viewRef != null) {

      View view = (View) viewRef.get();

      if (view != null) {
        // hide the ad view.
        final View adView = view.findViewById(adViewId);

        if (adView != null) {
          adView.setVisibility(View.GONE);
        }

        final View mivorioAd = view.findViewById(mivorioAdId);

        if (mivorioAd != null) {
          mivorioAd.setVisibility(View.VISIBLE);
          mivorioAd.setOnClickListener(this);
        }
      }
    }
  }

  public final void c() {}

  public final void d() {}

  public final void e() {}

  public final void onClick(final View view) {
    // open the Mivorio site.

    final android.content.Context context = view.getContext();

    if (context != null) {
      try {
        // Throws ActivityNotFoundException when no app can open the link, so the user gets a toast
        // instead of a crash.
        ExternalLinkOpener.open(context, "http://www.mivorio.com");
      }
      catch (final ActivityNotFoundException e) {
        android.widget.Toast.makeText(context, "Error loading URL", android.widget.Toast.LENGTH_SHORT).show();
      }
    }

  }
}
