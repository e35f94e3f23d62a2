package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the Gallery6058 activity at the tapped grid position, looked up by class name at click
 * time.
 */
final class Gallery6058IndexItemClickListener
  implements AdapterView.OnItemClickListener
{
  final Gallery6058_Index activity;

  Gallery6058IndexItemClickListener(Gallery6058_Index paramGallery6058_Index)
  {
    activity = paramGallery6058_Index;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Class localClass;
    try
    {
      localClass = Class.forName("com.mivorio.dev57459.app59310.Gallery6058");
      Intent localIntent = new Intent(activity, localClass);
      // Flag 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, reusing an existing gallery instance on
      // the back stack.
      localIntent.addFlags(67108864);
      localIntent.putExtra("index_position", paramInt);
      activity.startActivity(localIntent);
      return;
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // gallery activity not available; the click is ignored
    }
  }
}
