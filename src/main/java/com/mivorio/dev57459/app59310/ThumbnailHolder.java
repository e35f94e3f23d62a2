package com.mivorio.dev57459.app59310;

import android.widget.ImageView;

/**
 * View holder kept in a grid cell's tag; imageView stays null until the cell is inflated.
 * Gallery6057IndexAdapter fills imageView, Gallery6060IndexAdapter fills thumbnail.
 */
final class ThumbnailHolder
{
  ImageView imageView = null;
  ImageView thumbnail = null;
}
