/*
 * Supplies the cells of a thumbnail grid for one photo set. The constructor reads the file names
 * from a string array resource, and getView joins one name to a fixed folder prefix and asks the
 * ImageLoader for it. New cells get a square size from the activity's itemSize and keep a
 * ThumbnailHolder in their tag, so reused cells skip the view lookup.
 */
package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class Gallery6057IndexAdapter extends BaseAdapter
{
  final Gallery6057_Index activity;
  private Context context;
  /**
   * The names are read only once, in the constructor, so changing this id afterwards does not
   * reload fileNames.
   */
  int fileArrayId = R.array.Gallery6057_photo_index_files;
  String[] fileNames;
  private ImageLoader loader = null;
  private final LayoutInflater inflater;
  Resources r;

  public Gallery6057IndexAdapter(Gallery6057_Index activity, Context context)
  {
    this.activity = activity;
    r = activity.getResources();
    fileNames = r.getStringArray(fileArrayId);
    this.context = context;
    inflater = LayoutInflater.from(context);
    loader = ImageLoader.create(context);
  }

  public final int getCount()
  {
    // There is one cell per name, so an array of 12 names gives positions 0 to 11.
    return fileNames.length;
  }

  public final Object getItem(int position)
  {
    return null;
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = null;
    // A negative position falls through and returns a null view.
    if (position >= 0)
    {
      if (convertView == null)
      {
        if (inflater != null)
        {
          view = inflater.inflate(R.layout.index_grid_entry, parent, false);
          if (view != null)
          {
            ThumbnailHolder newHolder = new ThumbnailHolder();
            newHolder.imageView = ((ImageView)view.findViewById(R.id.thumbnail));
            // Width and height are set only at inflation, so a reused cell keeps the size it was
            // first given.
            newHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(activity.itemSize, activity.itemSize));
            view.setTag(newHolder);
          }
        }
        else
        {
          view = null;
        }
      }
      else
      {
        view = convertView;
      }
      if (view != null)
      {
        ThumbnailHolder holder = (ThumbnailHolder)view.getTag();
        if ((holder != null) && (holder.imageView != null))
        {
          // For example, the name "a.jpg" becomes "Gallery6057/gallery_59310_57459_6057/a.jpg".
          String path = "Gallery6057/gallery_59310_57459_6057/" + fileNames[position];
          ImageLoadCallback callback = new ImageLoadCallback(holder.imageView, path);
          // The path is tagged before load runs, and it is cleared below only when a drawable
          // comes back directly.
          holder.imageView.setTag(path);
          BitmapDrawable drawable = loader.load(path, callback);
          if (drawable != null)
          {
            holder.imageView.setImageDrawable(drawable);
            holder.imageView.setTag(null);
          }
          else
          {
            // A reused cell drops the photo it showed until this one arrives.
            holder.imageView.setImageDrawable(null);
          }
        }
      }
    }
    return view;
  }
}
