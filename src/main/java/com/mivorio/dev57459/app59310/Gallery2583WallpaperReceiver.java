/*
 * Confirms a wallpaper change when a broadcast arrives, but only while the activity's
 * settingWallpaper flag is set; the static toast helper runs first and then finishWallpaperSet.
 * Other broadcasts are ignored.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery2583WallpaperReceiver extends BroadcastReceiver {
    final Gallery2583 activity;

    private Gallery2583WallpaperReceiver(Gallery2583 activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is never read; this constructor only forwards to the private one.
     */
    Gallery2583WallpaperReceiver(Gallery2583 activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.activity.settingWallpaper) {
            Gallery2583.showToastFor(this.activity, "Wallpaper set successfully.");
            Gallery2583.finishWallpaperSet(this.activity);
        }
    }
}
