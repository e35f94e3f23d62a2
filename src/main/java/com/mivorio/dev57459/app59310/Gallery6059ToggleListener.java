package com.mivorio.dev57459.app59310;

import android.view.MenuItem;

/**
 * Menu action that flips caption visibility for the current photo and every other live photo
 * fragment.
 */
final class Gallery6059ToggleListener
  implements MenuItem.OnMenuItemClickListener
{
  final Gallery6059 activity;

  Gallery6059ToggleListener(Gallery6059 paramGallery6059)
  {
    activity = paramGallery6059;
  }

  public final boolean onMenuItemClick(MenuItem paramMenuItem)
  {
    Gallery6059 gallery = activity;
    boolean visible = !activity.mCaptionVisible;
    gallery.mCaptionVisible = visible;
    int i = activity.pager.getCurrentItem();
    // The current page is updated through the activity; other pages are updated below without
    // animation.
    activity.applyCaptionState(i, activity.mCaptionVisible, true);
    for (int j = 0; j < activity.pagerAdapter.getCount(); j++)
    {
      PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)activity.pagerAdapter.getExistingFragment(j);
      // Pages whose fragment was collected or never created are skipped; they read captionVisible
      // when next built.
      if ((j == i) || (localPhotoViewerFragment == null))
        continue;
      // This string is built but never used.
      String str = "onMenuItemClick photoFrag (" + j + "): " + activity.mCaptionVisible;
      localPhotoViewerFragment.setCaptionVisible(activity.mCaptionVisible, false);
    }
    return true;
  }
}
