package com.mivorio.dev57459.app59310;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the adapter used to generate and maintain the data for the
 * ViewPager. It builds the screens for displaying images.
 */
public final class Gallery2572PagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Gallery supplying resources, caption state and image loader for each page.
     */
    final Gallery2572 gallery;

    /**
     * Maps position to a weak reference to the page fragment, so this map does not keep destroyed
     * pages alive.
     */
    private Map fragmentCache = new HashMap();

    /*
     * Constructor
     */
    public Gallery2572PagerAdapter(final Gallery2572 gallery,
            final FragmentManager fm) {
        super(fm);
        this.gallery = gallery;
    }

    @Override
    public final int getCount() {
        final Resources r = gallery.getResources();
        final String[] fileNames = r
                .getStringArray(R.array.Gallery2572_photo_files);

        return fileNames.length;
    }

    /**
     * Returns null when no page was created at this position, or when the page has been cleared or
     * collected.
     */
    public final Fragment getCachedFragment(int position) {
        WeakReference weakRef = (WeakReference) fragmentCache.get(position);
        if (weakRef != null) {
            return (Fragment) weakRef.get();
        }
        return null;
    }

    /**
     * Get the requested Fragment - based on position.
     * 
     * @param position
     *            - the requested Fragment index.
     * @return The fragment from this Adapter.
     */
    @Override
    public final Fragment getItem(final int position) {
        /*
         * Get the right PhotoViewerFragment to create; from position we
         * get the image file, its title and the corresponding caption.
         */
        PhotoViewerFragment photoViewFrag = null;
        // The files, titles and captions arrays are indexed by the same position, so they must be
        // the same length and in the same order.
        final Resources r = gallery.getResources();

        if (r != null) {
            final String[] fileNames = r
                    .getStringArray(R.array.Gallery2572_photo_files);
            final String[] fileTitles = r
                    .getStringArray(R.array.Gallery2572_photo_titles);
            final String[] fileCaptions = r
                    .getStringArray(R.array.Gallery2572_photo_captions);

            if (fileNames != null && fileTitles != null && fileCaptions != null) {
                /*
                 * Get the image corresponding to this page and the
                 * Fragment for display.
                 */

                photoViewFrag = PhotoViewerFragment.newInstance(
                        "Gallery2572/gallery_59310_57459_2572/" + fileNames[position],
                        fileTitles[position],fileCaptions[position],
                        gallery.captionVisible, gallery.imageLoader);

            }

        }

        // Null when resources or any of the arrays are unavailable.
        return photoViewFrag;
    }

    // Drops the cached reference when a page is destroyed.
    @Override
    public final void destroyItem(ViewGroup container, int position,
            Object object) {
        super.destroyItem(container, position, object);
        // The reference is cleared but left in the map, so getCachedFragment returns null for this
        // position until it is created again.
        WeakReference weakRef = (WeakReference) fragmentCache.get(position);
        if (weakRef != null) {
            weakRef.clear();
        }
    }

    // Remembers each created page so it can be looked up by position.
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The object is cast to PhotoViewerFragment below, so every page in this adapter must be
        // one.
        Object created = super.instantiateItem(container, position);

        if (created != null) {
            PhotoViewerFragment photoViewFrag = (PhotoViewerFragment) created;
            WeakReference weakRef = (WeakReference) fragmentCache
                    .get(position);
            // Any older reference at this position is cleared before it is replaced.
            if (weakRef != null) {
                weakRef.clear();
            }
            fragmentCache.put(position, new WeakReference(photoViewFrag));
        }
        return created;
    }

}
