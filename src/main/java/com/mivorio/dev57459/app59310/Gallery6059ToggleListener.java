/*
 * Toggles the gallery's mCaptionVisible flag from a menu item. It applies the new value to the
 * current page through applyCaptionState with the third argument true, then pushes it with false
 * to every other page whose fragment is still alive.
 */
package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

final class Gallery6059ToggleListener
  implements MenuItem.OnMenuItemClickListener
{
  final Gallery6059 activity;

  Gallery6059ToggleListener(Gallery6059 activity)
  {
    this.activity = activity;
  }

  public final boolean onMenuItemClick(MenuItem item)
  {
    activity.mCaptionVisible = !activity.mCaptionVisible;
    int current = activity.pager.getCurrentItem();
    activity.applyCaptionState(current, activity.mCaptionVisible, true);
    for (int page = 0; page < activity.pagerAdapter.getCount(); page++)
    {
      PhotoViewerFragment fragment = (PhotoViewerFragment)activity.pagerAdapter.getExistingFragment(page);
      // The current page was already handled above; positions with no live fragment are skipped.
      if ((page == current) || (fragment == null))
        continue;
      fragment.setCaptionVisible(activity.mCaptionVisible, false);
    }
    return true;
  }
}
