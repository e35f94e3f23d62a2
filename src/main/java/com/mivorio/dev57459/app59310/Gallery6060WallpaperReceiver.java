/*
 * A broadcast receiver tied to one activity, which it reaches through the shared settingWallpaper
 * flag, showToast and onWallpaperSet.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports a finished wallpaper change only while the activity's settingWallpaper flag is set.
 */
final class Gallery6060WallpaperReceiver extends BroadcastReceiver
{
  final Gallery6060 activity;

  private Gallery6060WallpaperReceiver(Gallery6060 activity)
  {
    this.activity = activity;
  }

  /**
   * Forwards to the private constructor; the byte argument is never read.
   */
  Gallery6060WallpaperReceiver(Gallery6060 activity, byte ignored)
  {
    this(activity);
  }

  public final void onReceive(Context context, Intent intent)
  {
    // Broadcasts that arrive while the flag is clear do nothing.
    if (activity.settingWallpaper)
    {
      activity.showToast("Wallpaper set successfully.");
      activity.onWallpaperSet();
    }
  }
}
