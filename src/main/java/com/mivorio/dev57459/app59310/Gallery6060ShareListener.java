/*
 * Shares the photo on the current pager page when its menu item is chosen. It asks the adapter for
 * the current page's fragment and asks the activity for a share intent, then starts it if one was
 * built; the click is always reported as handled.
 */
package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.MenuItem;

final class Gallery6060ShareListener
  implements MenuItem.OnMenuItemClickListener
{
  final Gallery6060 activity;

  Gallery6060ShareListener(Gallery6060 activity)
  {
    this.activity = activity;
  }

  public final boolean onMenuItemClick(MenuItem item)
  {
    // The fragment is used only as a presence check; the intent itself is built from the page
    // position.
    PhotoViewerFragment fragment = (PhotoViewerFragment)activity.pagerAdapter.instantiateItem(activity.pager, activity.pager.getCurrentItem());
    Intent intent = null;
    if (fragment != null)
      intent = activity.createShareIntent(activity.pager.getCurrentItem());
    if (intent != null)
      activity.startActivity(intent);
    return true;
  }
}
