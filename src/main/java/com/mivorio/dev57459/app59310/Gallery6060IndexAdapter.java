/*
 * Supplies the thumbnail grid of a gallery index screen. The item count is the length of a string
 * array of photo file names read from resources, and each cell's ImageView is a square of the
 * activity's mGalleryItemSize. Thumbnails come from an ImageLoader: a drawable returned at once is
 * set right away. Otherwise an ImageLoadCallback sets it later, if the ImageView's tag still names
 * the same file. The row view's tag carries the holder, while the ImageView's own tag marks the
 * file it is waiting for.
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

public final class Gallery6060IndexAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
	final Gallery6060_Index index;
	private ImageLoader thumbnailLoader = null;
	int arrayId = R.array.Gallery6060_photo_index_files;
	Resources resources;
	String[] photoFiles;
	private Context context;

    public Gallery6060IndexAdapter(final Gallery6060_Index activity, final Context context) {
    	this.index = activity;
    	resources = index.getResources();
    	photoFiles = resources.getStringArray(arrayId);
    	this.context = context;
        inflater = LayoutInflater.from(context);
		thumbnailLoader = ImageLoader.create(context);
    }

	public final int getCount() {
        return photoFiles.length;
    }

    /**
     * Items carry no object; the only identity a row has is its position, which getItemId returns
     * unchanged.
     */
    public final Object getItem(final int position) {
        return null;
    }

    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent) {
		ThumbnailHolder holder;
		View view = null;

		if (position < 0) {
			return view;
		}

		// Only newly inflated rows get a holder and the mGalleryItemSize square. Recycled views keep what
		// they already have.
		if (convertView == null) {
			if (inflater != null) {
				view = inflater.inflate(R.layout.index_grid_entry, parent, false);

				if (view != null) {
					holder = new ThumbnailHolder();
					holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
					holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(index.mGalleryItemSize, index.mGalleryItemSize));
					view.setTag(holder);
				}
			}
		} else {
			view = convertView;
		}

		if (view == null ) {
			return view;
		}

		holder = (ThumbnailHolder) view.getTag();

		if (holder == null || holder.thumbnail == null) {
			return view;
		}

		// The path joins a fixed folder to the array entry; for example, an entry "a.jpg" gives
		// "Gallery6060/gallery_59310_57459_6060/a.jpg".
		String fileName = "Gallery6060/gallery_59310_57459_6060/" + photoFiles[position];
		ImageLoadCallback imageLoadCallback = new ImageLoadCallback(holder.thumbnail, fileName);
		// The tag is set before load, so a callback for this file finds it. Clearing the tag after
		// an immediate hit stops any later callback from replacing the image.
		holder.thumbnail.setTag(fileName);
		BitmapDrawable drawable = thumbnailLoader.load(fileName, imageLoadCallback);

		if (drawable != null) {
			holder.thumbnail.setImageDrawable(drawable);
			holder.thumbnail.setTag(null);
		} else {
			// A reused cell drops the photo it showed until this one arrives.
			holder.thumbnail.setImageDrawable(null);
		}
		return view;
    }
}
