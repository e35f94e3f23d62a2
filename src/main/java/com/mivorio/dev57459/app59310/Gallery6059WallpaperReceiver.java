/*
 * Handles a wallpaper broadcast for the Gallery6059 activity, acting only while wallpaperPending
 * is true: it shows a success message, then calls onWallpaperSet.
 */
package com.mivorio.dev57459.app59310;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery6059WallpaperReceiver extends BroadcastReceiver
{
  final Gallery6059 activity;

  private Gallery6059WallpaperReceiver(Gallery6059 activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; this constructor only forwards to the private one.
   */
  Gallery6059WallpaperReceiver(Gallery6059 activity, byte ignored)
  {
    this(activity);
  }

  public final void onReceive(Context context, Intent intent)
  {
    if (activity.wallpaperPending)
    {
      activity.showMessage("Wallpaper set successfully.");
      activity.onWallpaperSet();
    }
  }
}
