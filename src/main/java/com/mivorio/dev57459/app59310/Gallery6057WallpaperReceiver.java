package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Confirms a wallpaper change to the Gallery6057 viewer.
 */
final class Gallery6057WallpaperReceiver extends BroadcastReceiver {

    // Field initializers
    final Gallery6057 gallery;

    // Constructors
    private Gallery6057WallpaperReceiver(final Gallery6057 aGallery) {
        super();
        gallery = aGallery;
    }

    /**
     * The byte argument is ignored; it only gives a non-private constructor.
     */
    Gallery6057WallpaperReceiver(final Gallery6057 aGallery, final byte unused) {
        this(aGallery);
    }

    // Public methods - relating to overrides

    /**
     * This method is called when the BroadcastReceiver is receiving an Intent
     * broadcast.
     *
     * @param context
     *            Value of type {@link Context}<br><br>
     * @param intent
     *            Value of type {@link Intent}<br><br>
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Only acts while settingWallpaper is true, so other broadcasts show no toast and leave the
        // flag set.
        if (gallery.settingWallpaper) {
            gallery.showToast("Wallpaper set successfully.");
            gallery.finishWallpaperSet();
        }
    }
}
