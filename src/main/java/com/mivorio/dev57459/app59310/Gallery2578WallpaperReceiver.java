/*
 * Confirms a wallpaper change when a broadcast arrives, but only while the activity's
 * wallpaperPending flag is set; it shows the toast first and then calls finishWallpaperSet.
 * Broadcasts that arrive otherwise are ignored.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery2578WallpaperReceiver extends BroadcastReceiver {
    final Gallery2578 activity;

    private Gallery2578WallpaperReceiver(Gallery2578 activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is never read; this constructor only forwards to the private one.
     */
    Gallery2578WallpaperReceiver(Gallery2578 activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.activity.wallpaperPending) {
            this.activity.showToast("Wallpaper set successfully.");
            this.activity.finishWallpaperSet();
        }
    }
}
