package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

/**
 * Menu action that flips caption visibility for the current photo and every other live photo
 * fragment.
 */
final class Gallery6058ToggleListener
  implements MenuItem.OnMenuItemClickListener
{
  final Gallery6058 activity;

  Gallery6058ToggleListener(Gallery6058 paramGallery6058)
  {
    activity = paramGallery6058;
  }

  public final boolean onMenuItemClick(MenuItem paramMenuItem)
  {
    Gallery6058 gallery = activity;
    boolean visible = !activity.captionVisible;
    gallery.captionVisible = visible;
    int i = activity.pager.getCurrentItem();
    // The current page is updated through the activity; other pages are updated below without
    // animation.
    activity.setCaptionVisible(i, activity.captionVisible, true);
    for (int j = 0; j < activity.pagerAdapter.getCount(); j++)
    {
      PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)activity.pagerAdapter.getExistingFragment(j);
      // Pages whose fragment was collected or never created are skipped; they read captionVisible
      // when next built.
      if ((j == i) || (localPhotoViewerFragment == null))
        continue;
      // This string is built but never used.
      String str = "onMenuItemClick photoFrag (" + j + "): " + activity.captionVisible;
      localPhotoViewerFragment.setCaptionVisible(activity.captionVisible, false);
    }
    return true;
  }
}
