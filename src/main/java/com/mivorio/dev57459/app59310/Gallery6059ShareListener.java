package com.mivorio.dev57459.app59310;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Menu action that shares the photo on the current page.
 */
final class Gallery6059ShareListener
  implements MenuItem.OnMenuItemClickListener
{
  final Gallery6059 activity;

  Gallery6059ShareListener(Gallery6059 paramGallery6059)
  {
    activity = paramGallery6059;
  }

  public final boolean onMenuItemClick(MenuItem paramMenuItem)
  {
    // instantiateItem returns the existing fragment for the page, and also records it in the
    // adapter's weak map.
    PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)activity.pagerAdapter.instantiateItem(activity.pager, activity.pager.getCurrentItem());
    Intent localIntent = null;
    if (localPhotoViewerFragment != null)
      localIntent = activity.createShareIntent(activity.pager.getCurrentItem());
    // Nothing starts when no fragment or no intent is available.
    if (localIntent != null)
      activity.startActivity(localIntent);
    return true;
  }
}
