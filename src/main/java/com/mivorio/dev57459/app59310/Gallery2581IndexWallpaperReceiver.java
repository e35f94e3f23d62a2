/*
 * Confirms a wallpaper change when a broadcast arrives, but only while the activity's
 * settingWallpaper flag is set; it shows the toast first and then calls finishWallpaperSet.
 * Broadcasts that arrive with no set in progress are ignored.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery2581IndexWallpaperReceiver extends BroadcastReceiver {
    final Gallery2581_Index activity;

    private Gallery2581IndexWallpaperReceiver(Gallery2581_Index activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is never read; this constructor only forwards to the private one.
     */
    Gallery2581IndexWallpaperReceiver(Gallery2581_Index activity, byte ignored) {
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
