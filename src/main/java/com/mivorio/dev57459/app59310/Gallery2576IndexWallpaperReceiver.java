/*
 * Reacts to a wallpaper broadcast only while the index activity's settingWallpaper flag is true.
 * In that case it shows a success toast and then calls finishWallpaperSet; any other broadcast is
 * dropped.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery2576IndexWallpaperReceiver extends BroadcastReceiver {
    final Gallery2576_Index activity;

    private Gallery2576IndexWallpaperReceiver(Gallery2576_Index activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only gives callers a non-private way to reach the private
     * constructor.
     */
    Gallery2576IndexWallpaperReceiver(Gallery2576_Index activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.activity.settingWallpaper) {
            this.activity.showToast("Wallpaper set successfully.");
            this.activity.finishWallpaperSet();
        }
    }
}
