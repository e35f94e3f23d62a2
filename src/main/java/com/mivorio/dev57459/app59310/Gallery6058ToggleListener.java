/*
 * Toggles the gallery's caption flag from a menu item. It applies the new value to the current
 * page through the activity with the third argument true, then pushes it with false to every other
 * page whose fragment is still alive.
 */
package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

final class Gallery6058ToggleListener
  implements MenuItem.OnMenuItemClickListener
{
  final Gallery6058 activity;

  Gallery6058ToggleListener(Gallery6058 activity)
  {
    this.activity = activity;
  }

  public final boolean onMenuItemClick(MenuItem item)
  {
    activity.captionVisible = !activity.captionVisible;
    int current = activity.pager.getCurrentItem();
    activity.setCaptionVisible(current, activity.captionVisible, true);
    for (int page = 0; page < activity.pagerAdapter.getCount(); page++)
    {
      PhotoViewerFragment fragment = (PhotoViewerFragment)activity.pagerAdapter.getExistingFragment(page);
      // The current page was already handled above; positions with no live fragment are skipped.
      if ((page == current) || (fragment == null))
        continue;
      fragment.setCaptionVisible(activity.captionVisible, false);
    }
    return true;
  }
}
