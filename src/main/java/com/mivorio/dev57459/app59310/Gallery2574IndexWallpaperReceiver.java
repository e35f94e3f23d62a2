/*
 * Reacts to a broadcast by confirming a wallpaper change, but only while the index activity's
 * wallpaperSetting flag is true; it then shows a toast and calls finishWallpaperSet.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Lets the user know when the wallpaper has been set.
 */
final class Gallery2574IndexWallpaperReceiver
extends
BroadcastReceiver {
    final Gallery2574_Index activity;

    private Gallery2574IndexWallpaperReceiver(
            final Gallery2574_Index activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is unused; this is the only constructor callable from outside the class,
     * and it delegates to the private one.
     */
    Gallery2574IndexWallpaperReceiver(final Gallery2574_Index activity,
            final byte ignored) {
        this(activity);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Only care if we're expecting something
        if (activity.wallpaperSetting == true) {
            activity.showToast("Wallpaper set successfully.");
            activity.finishWallpaperSet();
        }
    }
}
