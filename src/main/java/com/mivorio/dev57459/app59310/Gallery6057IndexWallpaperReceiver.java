/*
 * Handles a wallpaper broadcast for the Gallery6057 index activity. It acts only while
 * settingWallpaper is true: it shows a success toast, then calls onWallpaperSet.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery6057IndexWallpaperReceiver extends BroadcastReceiver
{
  final Gallery6057_Index activity;

  private Gallery6057IndexWallpaperReceiver(Gallery6057_Index activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; it only exposes the private constructor to package callers.
   */
  Gallery6057IndexWallpaperReceiver(Gallery6057_Index activity, byte ignored)
  {
    this(activity);
  }

  public final void onReceive(Context context, Intent intent)
  {
    if (activity.settingWallpaper)
    {
      activity.showToast("Wallpaper set successfully.");
      activity.onWallpaperSet();
    }
  }
}
