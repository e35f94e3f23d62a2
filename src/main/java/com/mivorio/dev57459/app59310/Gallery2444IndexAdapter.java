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
 * This is the BaseAdapter that the View for the index will use.
 */
public final class Gallery2444IndexAdapter
extends
BaseAdapter {
	   /* ********** FIELDS ******************* */
    final Gallery2444_Index index;
    
    /**
     * Supplies thumbnails; load returns null until the image is ready and reports it later through
     * the callback.
     */
    private ImageLoader bitmapCache = null;
    
    /**
     * Only the index file list is read here; its order sets each grid position.
     */
    int fileArrayId = R.array.Gallery2444_photo_index_files;
    
    Resources r;
    String[] fileNames;
    
    private Context mContext;

    /**
     * This is the object we use to inflate the layout containing our gallery
     * view.
     */
    private final LayoutInflater mInflater;

    /* ********** CONSTRUCTORS ************* */

    /*
     * Constructor
     */
    public Gallery2444IndexAdapter(final Gallery2444_Index index, final Context c) {
        super();
        this.index = index;
        r = index.getResources();
        // Read once at construction, so a resource change needs a new adapter. getCount and
        // getView both index into this array.
        fileNames = r.getStringArray(fileArrayId);
        mContext = c;
        mInflater = LayoutInflater.from(c);
        bitmapCache = ImageLoader.create(c);
    }

    /**
     * Get the number of views the adapter will have.
     *
     * @return - number of views.
     */
    @Override
    public final int getCount() {

        // One grid cell per entry in the index file array; an empty array gives an empty grid.
        return fileNames.length;
    }

    @Override
    public final Object getItem(final int position) {

        return null;
    }

    /**
     * Get the ID of the item.
     *
     * @param position
     *            Index of the item within the Adapter.
     * @return Id value of the item.
     */
    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so ids are stable only while the array order is
        // unchanged.
        return position;
    }

    /**
     * Gets a view that displays the data at the specified position in the
     * data set. We make use of the View.getTag / View.setTag technique to
     * speed things up.
     *
     * @param position
     *            - index of the item in the view.
     * @param convertView
     *            - existing view for reuse.
     * @param parent
     *            - parent view group this view will be attached to.
     * @return Completed View.
     */
    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        // Stays null and is returned as-is for a negative position or a failed inflate.
        View v = null;

        /*
         * Ensure we have a valid position to use; if not we will
         * return null.
         */
        if (position >= 0) {

            // Recycle an existing view if available
            if (convertView == null) {
                /*
                 * Inflate the index_grid_entry layout and keep its
                 * thumbnail ImageView in a holder.
                 */
                if (mInflater != null) {
                    // Passing false for attachToRoot lets the grid attach the view itself, while
                    // parent still supplies the layout params type.
                    v = mInflater.inflate(R.layout.index_grid_entry, parent,
                            false);

                    if (v != null) {
                        Gallery2444ThumbnailHolder thumbnailHolder = new Gallery2444ThumbnailHolder();
                        thumbnailHolder.thumbnail = (ImageView) v
                                .findViewById(R.id.thumbnail);
                        // Every thumbnail gets a square of the activity's itemSize on each side,
                        // whatever the layout file declares.
                        thumbnailHolder.thumbnail.setLayoutParams(
                                new LinearLayout.LayoutParams(index.itemSize,
                                        index.itemSize));
                        // The holder rides on the recycled view, so a reused convertView skips
                        // findViewById.
                        v.setTag(thumbnailHolder);
                    }
                }
            } else {
                v = convertView;
            }

            if (v != null) {
                // A convertView from elsewhere without this holder fails the check below and is
                // returned unchanged.
                final Gallery2444ThumbnailHolder tagHolder = (Gallery2444ThumbnailHolder) v.getTag();

                if (tagHolder != null && tagHolder.thumbnail != null) {
                	
                	// The asset path joins this fixed folder with the file name; for example
                	// "a.jpg" becomes "Gallery2444/gallery_59310_57459_2444/a.jpg".
                	final String path = "Gallery2444/gallery_59310_57459_2444/"
                                  + fileNames[position];
                	
                    /*
                     * Callback that receives the loaded image for this
                     * thumbnail.
                     */
                    ImageLoadCallback imageLoaderCB = new ImageLoadCallback(
                            tagHolder.thumbnail, path);

                    /*
                     * Tag the thumbnail with the path it is waiting for.
                     */
                    tagHolder.thumbnail.setTag(path);

                    /*
                     * Get the bitmap drawable - NULL if not yet
                     * available.
                     */
                    final BitmapDrawable d = bitmapCache.load(path,
                            imageLoaderCB);

                    /*
                     * If the bitmap drawable is not NULL, make it
                     * the ImageView's content.
                     */
                    if (d != null) {
                        // The image was ready now, so the pending-path tag is cleared and no later
                        // callback matches this view by path.
                        tagHolder.thumbnail.setImageDrawable(d);
                        tagHolder.thumbnail.setTag(null);
                    } else {
                        // A reused cell drops the photo it showed until this one arrives.
                        tagHolder.thumbnail.setImageDrawable(null);
                    }
                }
            }
        }
        return v;
    }
}
