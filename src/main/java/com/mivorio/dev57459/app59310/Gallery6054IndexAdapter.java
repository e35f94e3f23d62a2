/*
 * Supplies the thumbnail grid for the Gallery6054 index. Its constructor pulls file names from
 * R.array.Gallery6054_photo_index_files through the index activity's resources. getView prefixes
 * each name with the gallery folder and requests the image from the ImageLoader. New cells are
 * inflated from index_grid_entry, squared to the index's itemSize, and tagged with a
 * Gallery6054ViewHolder, so a recycled cell reuses its holder rather than searching for the
 * thumbnail again.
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

public final class Gallery6054IndexAdapter extends BaseAdapter {

    // Field Initializers
    private ImageLoader imageLoader = null;

    // Fields
    private final LayoutInflater inflater;
    private Context context;
    int photoIndexArrayId = R.array.Gallery6054_photo_index_files;
    Resources resources;
    String[] photoIndexFiles;
    final Gallery6054_Index index;

    // Properties
    @Override
    public final int getCount() {
        // There is one cell per file name, so zero names means an empty grid.
        return photoIndexFiles.length;
    }

    @Override
    public final Object getItem(final int position) {
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so position 7 reports id 7.
        return position;
    }

    @SuppressWarnings("boxing")
    @Override
    public final View getView(final int viewPosition, final View convertView, final ViewGroup parent) {
        View retval = null;
        Gallery6054ViewHolder viewHolder = null;
        // Negative positions produce null. Indexes at or above getCount() would run past
        // photoIndexFiles, so the caller must keep them in range.
        if (viewPosition >= 0) {
            if (convertView == null) {
                if (inflater != null) {
                    retval = inflater.inflate(R.layout.index_grid_entry, parent, false);
                    if (retval != null) {
                        viewHolder = new Gallery6054ViewHolder();
                        viewHolder.thumbnail = (ImageView) retval.findViewById(R.id.thumbnail);
                        // An itemSize of 150 sets each freshly inflated thumbnail to 150 by 150.
                        viewHolder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(index.itemSize, index.itemSize));
                        retval.setTag(viewHolder);
                    }
                }
            } else {
                retval = convertView;
            }

            if (retval != null) {
                viewHolder = (Gallery6054ViewHolder) retval.getTag();
                if (viewHolder != null && viewHolder.thumbnail != null) {
                    String filePath = "";
                    final String photoIndex = "Gallery6054/gallery_59310_57459_6054/";
                    // For example, entry "c.jpg" becomes
                    // "Gallery6054/gallery_59310_57459_6054/c.jpg".
                    filePath = photoIndex + photoIndexFiles[viewPosition];
                    final ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, filePath);
                    // The path sits in the thumbnail's tag while its load is outstanding. It is
                    // cleared when the loader returns a cached image right away.
                    viewHolder.thumbnail.setTag(filePath);
                    final BitmapDrawable image = imageLoader.load(filePath, callback);
                    if (image != null) {
                        viewHolder.thumbnail.setImageDrawable(image);
                        viewHolder.thumbnail.setTag(null);
                    } else {
                        // A reused cell drops the photo it showed until this one arrives.
                        viewHolder.thumbnail.setImageDrawable(null);
                    }
                }
            }
        }
        return retval;
    }

    // Constructors
    public Gallery6054IndexAdapter(final Gallery6054_Index pindex, final Context context) {
        super();
        index = pindex;
        // The file list comes from the owning activity, so it is read once that is known
        resources = index.getResources();
        photoIndexFiles = resources.getStringArray(photoIndexArrayId);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // getView depends on this loader for every cell, so it must be assigned before the grid
        // requests views.
        imageLoader = ImageLoader.create(context);
    }
}
