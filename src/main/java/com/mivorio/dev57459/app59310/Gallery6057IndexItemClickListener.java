package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the full-screen gallery activity at the tapped grid position; the target class is looked
 * up by name at click time.
 */
final class Gallery6057IndexItemClickListener
  implements AdapterView.OnItemClickListener
{
  final Gallery6057_Index activity;

  Gallery6057IndexItemClickListener(Gallery6057_Index paramGallery6057_Index)
  {
    activity = paramGallery6057_Index;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Class localClass;
    try
    {
      localClass = Class.forName("com.mivorio.dev57459.app59310.Gallery6057");
      Intent localIntent = new Intent(activity, localClass);
      // Flag 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing gallery instance on the
      // back stack is reused instead of stacking another.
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
