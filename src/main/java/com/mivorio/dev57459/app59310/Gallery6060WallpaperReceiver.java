package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports a finished wallpaper change only while the activity's wallpaperSucceeded flag is set.
 */
final class Gallery6060WallpaperReceiver extends BroadcastReceiver
{
  final Gallery6060 activity;

  private Gallery6060WallpaperReceiver(Gallery6060 paramGallery6060)
  {
    activity = paramGallery6060;
  }

  /**
   * The byte argument only selects this constructor; its value is ignored.
   */
  Gallery6060WallpaperReceiver(Gallery6060 paramGallery6060, byte paramByte)
  {
    this(paramGallery6060);
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (activity.wallpaperSucceeded)
    {
      activity.showToast("Wallpaper set successfully.");
      activity.onWallpaperSet();
    }
  }
}
