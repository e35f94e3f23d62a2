package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

/**
 * Menu action that flips caption visibility for the current photo and every other live photo
 * fragment.
 */
final class Gallery6060ToggleListener
  implements MenuItem.OnMenuItemClickListener
{
  final Gallery6060 activity;

  Gallery6060ToggleListener(Gallery6060 paramGallery6060)
  {
    activity = paramGallery6060;
  }

  public final boolean onMenuItemClick(MenuItem paramMenuItem)
  {
    Gallery6060 gallery = activity;
    boolean visible = !activity.captionVisible;
    gallery.captionVisible = visible;
    int i = activity.pager.getCurrentItem();
    // The current page is updated through the activity; other pages are updated below without
    // animation.
    activity.updateFragmentCaption(i, activity.captionVisible, true);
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
