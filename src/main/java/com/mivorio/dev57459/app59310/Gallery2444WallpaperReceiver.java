/*
 * Listens for a wallpaper broadcast and reacts only while the gallery's wallpaperRequested flag is
 * set, showing a confirmation toast and then calling finishWallpaperSet; at other times it does
 * nothing.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports a wallpaper that has been set.
 */
final class Gallery2444WallpaperReceiver extends BroadcastReceiver {

	final Gallery2444 gallery;
	
	private Gallery2444WallpaperReceiver(Gallery2444 gallery) {
		this.gallery = gallery;
	}
	
	/**
	 * The byte argument is not used; it only makes this signature differ from the private
	 * constructor it forwards to.
	 */
	Gallery2444WallpaperReceiver(Gallery2444 gallery, byte unused) {
		this(gallery);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    if(gallery.wallpaperRequested) {
	        gallery.showToast("Wallpaper set successfully.");
	        gallery.finishWallpaperSet();
	    }
	}
}
