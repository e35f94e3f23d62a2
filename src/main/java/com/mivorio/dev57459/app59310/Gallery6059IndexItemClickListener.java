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

  Gallery6059IndexItemClickListener(Gallery6059_Index activity)
  {
    this.activity = activity;
  }

  /**
   * Only position is used; the parent, the row view and the id are ignored.
   */
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Class galleryClass;
    try
    {
      galleryClass = Class.forName("com.mivorio.dev57459.app59310.Gallery6059");
      Intent intent = new Intent(activity, galleryClass);
      // An existing gallery instance on the back stack is reused.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // The grid position travels under the index_position key, so the receiving activity has to
      // read that same key.
      intent.putExtra("index_position", position);
      activity.startActivity(intent);
      return;
    }
    catch (ClassNotFoundException e)
    {
      // gallery activity not available; the click is ignored
    }
  }
}
