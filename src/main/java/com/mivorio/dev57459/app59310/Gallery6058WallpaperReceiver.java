/*
 * Handles a wallpaper broadcast for the Gallery6058 activity, acting only while wallpaperPending
 * is true: it shows a success toast, then calls onWallpaperSet.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery6058WallpaperReceiver extends BroadcastReceiver
{
  final Gallery6058 activity;

  private Gallery6058WallpaperReceiver(Gallery6058 activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  Gallery6058WallpaperReceiver(Gallery6058 activity, byte ignored)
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
