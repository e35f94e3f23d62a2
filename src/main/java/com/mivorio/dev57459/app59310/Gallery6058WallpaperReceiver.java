package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports a finished wallpaper change only while the activity's wallpaperPending flag is set.
 */
final class Gallery6058WallpaperReceiver extends BroadcastReceiver
{
  final Gallery6058 activity;

  private Gallery6058WallpaperReceiver(Gallery6058 paramGallery6058)
  {
    activity = paramGallery6058;
  }

  /**
   * The byte argument only selects this constructor; its value is ignored.
   */
  Gallery6058WallpaperReceiver(Gallery6058 paramGallery6058, byte paramByte)
  {
    this(paramGallery6058);
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (activity.wallpaperPending)
    {
      activity.showToast("Wallpaper set successfully.");
      activity.onWallpaperSet();
    }
  }
}
