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
 * Grid adapter for the Gallery2576 index; one cell per entry in the index file array, loaded once
 * in the constructor.
 */
public final class Gallery2576IndexAdapter extends BaseAdapter {
    String[] fileNames;
    private ImageLoader imageLoader = null;
    int indexFilesId = R.array.Gallery2576_photo_index_files;
    Resources resources;
    final Gallery2576_Index activity;
    private Context context;
    private final LayoutInflater inflater;

    public Gallery2576IndexAdapter(Gallery2576_Index gallery2576_Index, Context context) {
        this.activity = gallery2576_Index;
        this.resources = this.activity.getResources();
        // The array is read only here, so resource changes are not seen until a new adapter is
        // built.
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
        Gallery2576ThumbnailHolder gallery2576ThumbnailHolder;
        View view2 = null;
        // A negative position gets no view, and null is returned.
        if (i >= 0) {
            if (view == null) {
                if (this.inflater != null) {
                    view2 = this.inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
                    if (view2 != null) {
                        gallery2576ThumbnailHolder = new Gallery2576ThumbnailHolder();
                        gallery2576ThumbnailHolder.thumbnail = (ImageView) view2.findViewById(R.id.thumbnail);
                        // Each cell is sized square from the activity's itemSize, in both width
                        // and height.
                        gallery2576ThumbnailHolder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(this.activity.itemSize, this.activity.itemSize));
                        // The holder is stored as the tag so recycled views skip findViewById.
                        view2.setTag(gallery2576ThumbnailHolder);
                    }
                } else {
                    view2 = null;
                }
            } else {
                view2 = view;
            }
            if (view2 != null) {
                gallery2576ThumbnailHolder = (Gallery2576ThumbnailHolder) view2.getTag();
                if (!(gallery2576ThumbnailHolder == null || gallery2576ThumbnailHolder.thumbnail == null)) {
                    ImageView imageView = gallery2576ThumbnailHolder.thumbnail;
                    // Image paths are relative to the gallery folder, e.g. "a.jpg" becomes
                    // "Gallery2576/gallery_59310_57459_2576/a.jpg".
                    String str = "Gallery2576/gallery_59310_57459_2576/" + this.fileNames[i];
                    ImageLoadCallback callback = new ImageLoadCallback(imageView, str);
                    // The path tag marks which image this recycled view now expects, so a late
                    // callback for an older path can be told apart.
                    imageView.setTag(str);
                    BitmapDrawable load = this.imageLoader.load(str, callback);
                    // A non-null result is available at once; the tag is then cleared because no
                    // callback is awaited.
                    if (load != null) {
                        imageView.setImageDrawable(load);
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
