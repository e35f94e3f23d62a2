/*
 * Listens to a Mobclix ad view; when b is called, it hides the ad view and shows the Mivorio promo
 * view, both found by id inside the view passed at construction. The promo then uses this object
 * as its click listener, which opens the Mivorio site and shows a short toast if no activity can
 * handle the link. The view is held weakly, so b does nothing once it has been collected.
 */
package com.mivorio.dev57459.app59310;

import android.content.ActivityNotFoundException;
import android.view.View;

import com.mobclix.android.sdk.MobclixAdViewListener;

public final class MobclixFallbackListener implements View.OnClickListener, MobclixAdViewListener {

  final java.lang.ref.WeakReference viewRef;
  final int adViewId;
  final int mivorioAdId;

  public MobclixFallbackListener(final View view) {
    viewRef = new java.lang.ref.WeakReference(view);  
    mivorioAdId = R.id.mivorio_ad;
    adViewId = R.id.adView;
  }

  public final void a() {
  }

  /**
   * Swaps the Mobclix view for the Mivorio promo: hide one, show the other and make it clickable.
   */
  public final void b() {
    if (viewRef != null) {

      View view = (View) viewRef.get();

      if (view != null) {
        // hide the ad view.
        final View adView = view.findViewById(adViewId);

        // Either view may be absent from the layout; each is changed only if found.
        if (adView != null) {
          adView.setVisibility(View.GONE);
        }

        // Enable the Mivorio promo ad.

        final View mivorioAd = view.findViewById(mivorioAdId);

        if (mivorioAd != null) {
          mivorioAd.setVisibility(View.VISIBLE);
          mivorioAd.setOnClickListener(this);
        }
      }
    }
  }

  public final boolean c() {
    return false;
  }

  public final void d() {
  }

  public final void e() {
  }

  public final String f() {
    return null;
  }

  public final String g() {
    return null;
  }

  public final void onClick(final View view) {
    // The Mivorio promo ad was clicked.

    final android.content.Context context = view.getContext();

    if (context != null) {
      try {
        ExternalLinkOpener.open(context, "http://www.mivorio.com");
      }
      catch (final ActivityNotFoundException e) {
        android.widget.Toast.makeText(context, "Error loading URL", android.widget.Toast.LENGTH_SHORT).show();
      }
    }
  }
}
