package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Answers the wallpaper broadcast, but only while the activity is setting a wallpaper. Otherwise
 * nothing happens.
 */
final class Gallery6060IndexWallpaperReceiver extends BroadcastReceiver {
	final Gallery6060_Index activity;

	private Gallery6060IndexWallpaperReceiver(final Gallery6060_Index activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused. It only selects this constructor.
	 */
	Gallery6060IndexWallpaperReceiver(final Gallery6060_Index activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(final Context context, final Intent restartPage) {
		// The broadcast intent is not inspected; only settingWallpaper decides what happens.
		if (activity.settingWallpaper) {
			activity.showToast("Wallpaper set successfully.");
			activity.onWallpaperSet();
		}
	}
}
