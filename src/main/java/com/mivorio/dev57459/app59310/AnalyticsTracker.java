package com.mivorio.dev57459.app59310;

import android.app.Activity;

public final class AnalyticsTracker {
  /**
   * Does nothing when activity is null.
   */
  public static void sendPageView(final Activity activity, final String page) {

    if (activity != null) {
      // something is wrong if we have no activity
      final String uaCode = activity.getString(R.string.analytics_ua_code);

      // Instantiate Google Analytics and tracker
      final com.google.android.apps.analytics.g instance = com.google.android.apps.analytics.g.a();

      if (instance != null) {

        instance.a(uaCode, activity);
        // The page path is prefixed with the app name, so "Home" is sent as "/Pattaya
        // Apartments/Home".
        instance.e();

        instance.a("/Pattaya Apartments/" + page);
        instance.b();
        instance.d();
      }
    }
  }
}
