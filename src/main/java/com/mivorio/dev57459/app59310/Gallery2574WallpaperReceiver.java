package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Lets the user know when the wallpaper has been set.
 */
final class Gallery2574WallpaperReceiver extends BroadcastReceiver {
    /**
     * Gallery whose wallpaper flag gates the message.
     */
    final Gallery2574 gallery;

    private Gallery2574WallpaperReceiver(final Gallery2574 gallery) {
        super();
        this.gallery = gallery;
    }

    /**
     * The byte argument is not read; it only gives this constructor a distinct signature from the
     * private one.
     */
    Gallery2574WallpaperReceiver(final Gallery2574 gallery, final byte ignored) {
        this(gallery);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Only care if we're expecting something
        if (gallery.wallpaperSetting == true) {
            // The message and disposal happen only while a wallpaper set is pending; other
            // broadcasts are ignored.
            gallery.showToast("Wallpaper set successfully.");
            gallery.finishWallpaperSet();
        }
    }
}
