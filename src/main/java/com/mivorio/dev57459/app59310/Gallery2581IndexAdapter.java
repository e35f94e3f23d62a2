/*
 * Shows a grid of photo thumbnails whose file names come from a string-array resource read once in
 * the constructor, so the cell count stays fixed for the life of the adapter. getView inflates a
 * cell only when no recycled one is offered, and keeps the cell's ImageView in a holder stored as
 * the view tag. It then builds the photo path from a fixed folder prefix and asks the shared
 * ImageLoader for it, passing a callback made from the view and path. A drawable returned at once
 * is shown; otherwise the cell stays blank.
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

public final class Gallery2581IndexAdapter extends BaseAdapter {
    /**
     * Loaded once from indexFilesId; its length is the item count, and grid position n shows
     * fileNames[n].
     */
    String[] fileNames;
    private ImageLoader imageLoader = null;
    int indexFilesId = R.array.Gallery2581_photo_index_files;
    Resources resources;
    final Gallery2581_Index activity;
    private Context context;
    private final LayoutInflater inflater;

    public Gallery2581IndexAdapter(Gallery2581_Index activity, Context context) {
        this.activity = activity;
        this.resources = this.activity.getResources();
        this.fileNames = this.resources.getStringArray(this.indexFilesId);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.create(context);
    }

    @Override
    public final int getCount() {
        return this.fileNames.length;
    }

    @Override
    public final Object getItem(int position) {
        // The grid works from positions only, so no item object is exposed.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, e.g. the fifth cell has id 4.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Gallery2581ThumbnailHolder holder;
        View view = null;
        // A negative position skips all work and returns null.
        if (position >= 0) {
            if (convertView == null) {
                if (this.inflater != null) {
                    view = this.inflater.inflate(R.layout.index_grid_entry, parent, false);
                    if (view != null) {
                        holder = new Gallery2581ThumbnailHolder();
                        holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                        // Cells are square and sized from the activity's galleryItemSize as each
                        // new cell is inflated, so that field needs its final value before the
                        // grid first asks for views.
                        holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(this.activity.galleryItemSize, this.activity.galleryItemSize));
                        view.setTag(holder);
                    }
                } else {
                    view = null;
                }
            } else {
                // A recycled cell already carries the holder tag set in the branch above, so only
                // its image is rebound.
                view = convertView;
            }
            if (view != null) {
                holder = (Gallery2581ThumbnailHolder) view.getTag();
                // A view without a holder or thumbnail is returned as is, with no image request.
                if (!(holder == null || holder.thumbnail == null)) {
                    ImageView imageView = holder.thumbnail;
                    // For fileNames[2] = "b.jpg" the path is
                    // "Gallery2581/gallery_59310_57459_2581/b.jpg".
                    String path = "Gallery2581/gallery_59310_57459_2581/" + this.fileNames[position];
                    ImageLoadCallback callback = new ImageLoadCallback(imageView, path);
                    // The tag is set to the path before loading and cleared below only when the
                    // loader answers at once, so after this method a non-null tag marks a photo
                    // still outstanding.
                    imageView.setTag(path);
                    BitmapDrawable drawable = this.imageLoader.load(path, callback);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                        imageView.setTag(null);
                    } else {
                        // A reused cell drops the photo it showed until this one arrives.
                        imageView.setImageDrawable(null);
                    }
                }
            }
        }
        // Null when the position is negative, the inflater is missing or inflation yields nothing.
        return view;
    }
}
