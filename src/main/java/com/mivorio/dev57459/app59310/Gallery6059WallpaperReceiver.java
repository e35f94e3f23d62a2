package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports a finished wallpaper change only while the activity's wallpaperPending flag is set.
 */
final class Gallery6059WallpaperReceiver extends BroadcastReceiver
{
  final Gallery6059 activity;

  private Gallery6059WallpaperReceiver(Gallery6059 paramGallery6059)
  {
    activity = paramGallery6059;
  }

  /**
   * The byte argument only selects this constructor; its value is ignored.
   */
  Gallery6059WallpaperReceiver(Gallery6059 paramGallery6059, byte paramByte)
  {
    this(paramGallery6059);
  }

  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (activity.wallpaperPending)
    {
      activity.showMessage("Wallpaper set successfully.");
      activity.onWallpaperSet();
    }
  }
}
