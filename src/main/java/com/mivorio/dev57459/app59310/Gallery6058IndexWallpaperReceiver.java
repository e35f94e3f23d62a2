/*
 * Handles a wallpaper broadcast for the Gallery6058 index activity. It acts only while
 * wallpaperPending is true: it shows a success toast, then calls onWallpaperSet.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery6058IndexWallpaperReceiver extends BroadcastReceiver
{
  final Gallery6058_Index activity;

  private Gallery6058IndexWallpaperReceiver(Gallery6058_Index activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; it only exposes the private constructor to package callers.
   */
  Gallery6058IndexWallpaperReceiver(Gallery6058_Index activity, byte ignored)
  {
    this(activity);
  }

  public final void onReceive(Context context, Intent intent)
  {
    if (activity.wallpaperPending)
    {
      activity.showToast("Wallpaper set successfully.");
      activity.onWallpaperSet();
    }
  }
}
