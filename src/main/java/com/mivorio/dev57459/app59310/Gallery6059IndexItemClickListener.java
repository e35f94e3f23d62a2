package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the Gallery6059 activity at the tapped grid position, looked up by class name at click
 * time.
 */
final class Gallery6059IndexItemClickListener
  implements AdapterView.OnItemClickListener
{
  final Gallery6059_Index activity;

  Gallery6059IndexItemClickListener(Gallery6059_Index paramGallery6059_Index)
  {
    activity = paramGallery6059_Index;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Class localClass;
    try
    {
      localClass = Class.forName("com.mivorio.dev57459.app59310.Gallery6059");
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
