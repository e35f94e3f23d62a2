/*
 * Backs the full-size photo pager. getItem builds a PhotoViewerFragment from the photo, title and
 * caption arrays at one index. instantiateItem records each fragment it hands out in fragmentRefs
 * as a weak reference keyed by position. getFragment reads that map so the menu listeners can
 * reach a page's live fragment. destroyItem clears the reference, so a destroyed or collected page
 * reads back as null.
 */
package com.mivorio.dev57459.app59310;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Gallery5839PagerAdapter extends FragmentStatePagerAdapter {

    // Field initializers
    final Gallery5839 gallery;
    /**
     * The map is keyed by boxed Integer position and holds WeakReference values. Entries stay
     * after destroyItem but then yield null.
     */
    private Map fragmentRefs = new HashMap();

    // Constructors
    public Gallery5839PagerAdapter(final Gallery5839 gallery, final android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.gallery = gallery;
    }

    // Public methods - relating to overrides
    @SuppressWarnings("boxing")
    @Override
    public final int getCount() {
        // The count is re-read from resources on every call, including each pass of the caption
        // toggle loop.
        final Resources resources = gallery.getResources();
        final String[] photosArray = resources.getStringArray(R.array.Gallery5839_photo_files);
        return photosArray.length;
    }

    // Public methods
    @SuppressWarnings("boxing")
    public final Fragment getFragment(final int index) {
        // Returns null if the position was never instantiated, was destroyed, or its fragment was
        // garbage collected.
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
            final String[] photos = resources.getStringArray(R.array.Gallery5839_photo_files);
            final String[] titles = resources.getStringArray(R.array.Gallery5839_photo_titles);
            final String[] captions = resources.getStringArray(R.array.Gallery5839_photo_captions);
            if (photos != null && titles != null && captions != null) {
                // The titles and captions arrays must have at least as many entries as photos. The
                // fragment gets captionVisible as it stands when this page is built.
                retval = PhotoViewerFragment.newInstance("Gallery5839/gallery_59310_57459_5839/" + photos[index], titles[index], captions[index], gallery.captionVisible, gallery.imageLoader);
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
        // The superclass may return a restored fragment instead of calling getItem. Either way it
        // replaces any reference already held for this position.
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
