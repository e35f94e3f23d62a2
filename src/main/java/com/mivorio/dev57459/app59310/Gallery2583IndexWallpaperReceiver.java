/*
 * Waits for a wallpaper broadcast and, while the index activity is setting a wallpaper, confirms
 * with a toast and finishes the operation. Both actions go through static helpers of
 * Gallery2583_Index that take the activity as their first argument.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery2583IndexWallpaperReceiver extends BroadcastReceiver {

    final Gallery2583_Index index;

    private Gallery2583IndexWallpaperReceiver(final Gallery2583_Index anIndex) {
        super();
        index = anIndex;
    }

    /**
     * The byte argument is unused; the constructor only forwards to the private one.
     */
    Gallery2583IndexWallpaperReceiver(final Gallery2583_Index anIndex, final byte unused) {
        this(anIndex);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Broadcasts that arrive while no wallpaper is being set are ignored, so no toast is
        // shown.
        if (index.settingWallpaper) {
            // The toast is shown before finishWallpaperSet runs.
            Gallery2583_Index.showToastFor(index, "Wallpaper set successfully.");
            Gallery2583_Index.finishWallpaperSet(index);
        }
    }
}
