package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics library's tracker (its shortened names kept): it sends nothing.
 */
public class g {
    private static final g INSTANCE = new g();

    /** The one tracker. */
    public static g a() {
        return INSTANCE;
    }

    /** Starts a session for this account. */
    public void a(String account, Context context) {
    }

    /** Kept for the app's call; there is nothing to set. */
    public void e() {
    }

    /** Tracks a page view. */
    public void a(String page) {
    }

    /** Dispatches what was tracked. */
    public void b() {
    }

    /** Stops the session. */
    public void d() {
    }
}
