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

/**
 * Grid adapter for the Gallery2581 index; one cell per entry in the index file array, loaded once
 * in the constructor.
 */
public final class Gallery2581IndexAdapter extends BaseAdapter {
    String[] fileNames;
    private ImageLoader imageLoader = null;
    int indexFilesId = R.array.Gallery2581_photo_index_files;
    Resources resources;
    final Gallery2581_Index activity;
    private Context context;
    private final LayoutInflater inflater;

    public Gallery2581IndexAdapter(Gallery2581_Index gallery2581_Index, Context context) {
        this.activity = gallery2581_Index;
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
    public final Object getItem(int i) {
        // No item objects are exposed; callers work from the position alone.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Gallery2581ThumbnailHolder gallery2581ThumbnailHolder;
        View view2 = null;
        // A negative position gets no view, and null is returned.
        if (i >= 0) {
            if (view == null) {
                if (this.inflater != null) {
                    view2 = this.inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
                    if (view2 != null) {
                        gallery2581ThumbnailHolder = new Gallery2581ThumbnailHolder();
                        gallery2581ThumbnailHolder.thumbnail = (ImageView) view2.findViewById(R.id.thumbnail);
                        // Each cell is sized square from the activity's galleryItemSize.
                        gallery2581ThumbnailHolder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(this.activity.galleryItemSize, this.activity.galleryItemSize));
                        view2.setTag(gallery2581ThumbnailHolder);
                    }
                } else {
                    view2 = null;
                }
            } else {
                view2 = view;
            }
            if (view2 != null) {
                gallery2581ThumbnailHolder = (Gallery2581ThumbnailHolder) view2.getTag();
                if (!(gallery2581ThumbnailHolder == null || gallery2581ThumbnailHolder.thumbnail == null)) {
                    ImageView imageView = gallery2581ThumbnailHolder.thumbnail;
                    // Image paths are relative, e.g. "a.jpg" becomes
                    // "Gallery2581/gallery_59310_57459_2581/a.jpg".
                    String str = "Gallery2581/gallery_59310_57459_2581/" + this.fileNames[i];
                    ImageLoadCallback callback = new ImageLoadCallback(imageView, str);
                    // The path tag marks which image this recycled view now expects, so a late
                    // callback for an older path can be told apart.
                    imageView.setTag(str);
                    BitmapDrawable load = this.imageLoader.load(str, callback);
                    if (load != null) {
                        imageView.setImageDrawable(load);
                        // The image was available at once, so no callback is awaited and the tag
                        // is cleared.
                        imageView.setTag(null);
                    } else {
                        // A reused cell drops the photo it showed until this one arrives.
                        imageView.setImageDrawable(null);
                    }
                }
            }
        }
        return view2;
    }
}
