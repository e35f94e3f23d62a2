/*
 * Each broadcast shows a success toast and calls finishWallpaperSet, but only while the
 * Gallery6054_Index's wallpaperBusy flag is set.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery6054IndexWallpaperReceiver extends BroadcastReceiver {

    final Gallery6054_Index index;

    private Gallery6054IndexWallpaperReceiver(final Gallery6054_Index anIndex) {
        super();
        index = anIndex;
    }

    /**
     * This constructor is the only one usable outside the class, and it just forwards to the
     * private one.
     */
    Gallery6054IndexWallpaperReceiver(final Gallery6054_Index anIndex, final byte unused) {
        this(anIndex);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (index.wallpaperBusy) {
            index.showToast("Wallpaper set successfully.");
            index.finishWallpaperSet();
        }
    }
}
