/*
 * Each broadcast shows a success toast and calls finishWallpaperSet, but only if the
 * Gallery5839_Index's isSettingWallpaper flag is set.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery5839IndexWallpaperReceiver extends BroadcastReceiver {

    final Gallery5839_Index index;

    private Gallery5839IndexWallpaperReceiver(final Gallery5839_Index anIndex) {
        super();
        index = anIndex;
    }

    /**
     * This constructor is the only one reachable outside the class, and it simply delegates to the
     * private one.
     */
    Gallery5839IndexWallpaperReceiver(final Gallery5839_Index anIndex, final byte unused) {
        this(anIndex);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (index.isSettingWallpaper) {
            index.showToast("Wallpaper set successfully.");
            index.finishWallpaperSet();
        }
    }
}
