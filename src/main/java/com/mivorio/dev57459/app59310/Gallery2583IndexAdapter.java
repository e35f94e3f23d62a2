/*
 * Supplies the thumbnail grid. The constructor reads the file names from
 * R.array.Gallery2583_photo_index_files through the index activity's resources. getView maps each
 * position to a path under the gallery folder and asks the ImageLoader for that image. New cells
 * are inflated from index_grid_entry, squared to the index's itemSize and tagged with a
 * Gallery2583ViewHolder, so a recycled cell reuses its holder instead of looking the thumbnail up
 * again.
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

public final class Gallery2583IndexAdapter extends BaseAdapter {

    // Field Initializers
    private ImageLoader imageLoader = null;

    // Fields
    private final LayoutInflater inflater;
    private Context context;
    int photoIndexArrayId = R.array.Gallery2583_photo_index_files;
    Resources resources;
    String[] photoIndexFiles;
    final Gallery2583_Index index;

    // Properties
    @Override
    public final int getCount() {
        // The grid has one cell per file name, so an empty array gives an empty grid.
        return photoIndexFiles.length;
    }

    @Override
    public final Object getItem(final int position) {
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        // Ids equal positions, so position 5 reports id 5.
        return position;
    }

    @SuppressWarnings("boxing")
    @Override
    public final View getView(final int viewPosition, final View convertView, final ViewGroup parent) {
        View retval = null;
        Gallery2583ViewHolder viewHolder = null;
        // Negative positions return null. Positions must also stay below getCount(), because
        // photoIndexFiles is indexed directly with no upper bound check.
        if (viewPosition >= 0) {
            if (convertView == null) {
                if (inflater != null) {
                    retval = inflater.inflate(R.layout.index_grid_entry, parent, false);
                    if (retval != null) {
                        viewHolder = new Gallery2583ViewHolder();
                        viewHolder.thumbnail = (ImageView) retval.findViewById(R.id.thumbnail);
                        // An itemSize of 120 gives each newly inflated cell a 120 by 120
                        // thumbnail.
                        viewHolder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(index.itemSize, index.itemSize));
                        retval.setTag(viewHolder);
                    }
                }
            } else {
                retval = convertView;
            }

            if (retval != null) {
                viewHolder = (Gallery2583ViewHolder) retval.getTag();
                if (viewHolder != null && viewHolder.thumbnail != null) {
                    String filePath = "";
                    final String photoIndex = "Gallery2583/gallery_59310_57459_2583/";
                    // For example, entry "a.jpg" becomes
                    // "Gallery2583/gallery_59310_57459_2583/a.jpg".
                    filePath = photoIndex + photoIndexFiles[viewPosition];
                    final ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, filePath);
                    // The requested path is stored on the thumbnail before loading. It is cleared
                    // again only when the loader returns the image at once.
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
    public Gallery2583IndexAdapter(final Gallery2583_Index pindex, final Context context) {
        super();
        index = pindex;
        // The file list comes from the owning activity, so it is read once that is known
        resources = index.getResources();
        photoIndexFiles = resources.getStringArray(photoIndexArrayId);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // getView calls this loader for every cell, so it must be set before the grid asks for
        // views.
        imageLoader = ImageLoader.create(context);
    }
}
