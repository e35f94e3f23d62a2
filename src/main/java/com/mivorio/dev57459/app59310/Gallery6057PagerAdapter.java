/*
 * Backs the full-size photo pager. getItem creates a PhotoViewerFragment from the photo, title and
 * caption arrays at one index. instantiateItem keeps a weak reference to each fragment it returns
 * in fragmentRefs, keyed by position. getFragment consults this map so the menu listeners can
 * reach the live fragment for a page. destroyItem clears that reference, so a destroyed or
 * collected page reads back as null.
 */
package com.mivorio.dev57459.app59310;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Gallery6057PagerAdapter extends FragmentStatePagerAdapter {

    // Field initializers
    final Gallery6057 gallery;
    /**
     * The map is keyed by boxed Integer position and holds WeakReference values. Entries survive
     * destroyItem but then yield null.
     */
    private Map fragmentRefs = new HashMap();

    // Constructors
    public Gallery6057PagerAdapter(final Gallery6057 gallery, final android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.gallery = gallery;
    }

    // Public methods - relating to overrides
    @SuppressWarnings("boxing")
    @Override
    public final int getCount() {
        // The count is re-read from resources each time, including on every pass of the caption
        // toggle loop.
        final Resources resources = gallery.getResources();
        final String[] photosArray = resources.getStringArray(R.array.Gallery6057_photo_files);
        return photosArray.length;
    }

    // Public methods
    @SuppressWarnings("boxing")
    public final Fragment getFragment(final int index) {
        // Returns null when the position was never instantiated, was destroyed, or its fragment
        // has been collected.
        final WeakReference wr = (WeakReference) fragmentRefs.get(index);
        Fragment retval = null;
        if (wr != null) {
            retval = (Fragment) wr.get();
        }
        return retval;
    }

    // Public methods - relating to overrides
    @SuppressWarnings("boxing")
    @Override
    public final Fragment getItem(final int index) {
        PhotoViewerFragment retval = null;
        final Resources resources = gallery.getResources();
        if (resources != null) {
            final String[] photos = resources.getStringArray(R.array.Gallery6057_photo_files);
            final String[] titles = resources.getStringArray(R.array.Gallery6057_photo_titles);
            final String[] captions = resources.getStringArray(R.array.Gallery6057_photo_captions);
            // The titles and captions arrays must be at least as long as photos, since all three
            // are read at the same index.
            if (photos != null && titles != null && captions != null) {
                // The fragment takes the caption flag current at creation, plus
                // gallery.imageLoader.
                retval = PhotoViewerFragment.newInstance("Gallery6057/gallery_59310_57459_6057/" + photos[index], titles[index], captions[index], gallery.captionVisible, gallery.imageLoader);
            }
        }
        return retval;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        super.destroyItem(container, position, object);
        final WeakReference wr = (WeakReference) fragmentRefs.get(position);
        if (wr != null) {
            wr.clear();
        }
    }

    @SuppressWarnings("boxing")
    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        // The superclass may return a restored fragment rather than a new one from getItem. Either
        // way it replaces whatever reference this position held.
        final Object retval = super.instantiateItem(container, position);
        if (retval != null) {
            final PhotoViewerFragment pvf = (PhotoViewerFragment) retval;
            WeakReference wr = (WeakReference) fragmentRefs.get(position);
            if (wr != null) {
                wr.clear();
            }
            wr = new WeakReference(pvf);
            fragmentRefs.put(position, wr);
        }
        return retval;
    }
}
