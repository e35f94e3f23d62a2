/*
 * Supplies the gallery's view pager with one photo viewer fragment per entry in the Gallery2444
 * photo file array, and keeps track of the fragments currently attached. getCount and getItem both
 * read the string arrays from the gallery's resources. getItem combines the file, title and
 * caption at one index with the gallery's caption flag and image loader. instantiateItem records
 * each fragment the base class returns in a map of weak references keyed by position. destroyItem
 * clears that reference, and getExistingFragment reads it back without creating anything.
 */
package com.mivorio.dev57459.app59310;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Gallery2444PagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Maps an autoboxed Integer position to a weak reference to the fragment last instantiated
	 * there, so the map does not keep a fragment in memory by itself.
	 */
	private Map fragmentRefs;
	final Gallery2444 gallery;
    
	public Gallery2444PagerAdapter(Gallery2444 gallery, FragmentManager fm) {
		super(fm);
        fragmentRefs = new HashMap();
		this.gallery = gallery;
	}
	
    @Override
    public int getCount() {
        // The array is reloaded on each call, so the page count follows the photo_files resource;
        // the titles and captions arrays must be at least this long because getItem indexes them
        // with the same position.
        String[] photoUrls = gallery.getResources().getStringArray(R.array.Gallery2444_photo_files);
        return photoUrls.length;
    }

    public final Fragment getExistingFragment(int position) {
        WeakReference wr = (WeakReference) fragmentRefs.get(position);
    	// Null is returned both when no fragment was recorded for the position and when its
    	// reference was cleared or collected.
    	return (wr != null) ? (Fragment) wr.get() : null;
    }

    @Override
    public final Fragment getItem(int position) {
        PhotoViewerFragment fragment = null;

        Resources r = gallery.getResources();
        if(r != null) {
            String[] photoUrls =
                r.getStringArray(R.array.Gallery2444_photo_files);
            String[] photoTitles = 
                r.getStringArray(R.array.Gallery2444_photo_titles);
            String[] photoCaptions = 
                r.getStringArray(R.array.Gallery2444_photo_captions);

            if(photoUrls != null && photoTitles != null && photoCaptions != null) {
            	// The asset path puts the gallery folder before the file name, so an entry "a.jpg"
            	// becomes "Gallery2444/gallery_59310_57459_2444/a.jpg".
            	fragment =
                    PhotoViewerFragment.newInstance("Gallery2444/gallery_59310_57459_2444/" + photoUrls[position], photoTitles[position], photoCaptions[position], gallery.captionVisible, gallery.imageLoader);
            }
        }
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // Clearing the reference makes getExistingFragment return null for a torn-down page, even
        // if the fragment object is still alive.
        WeakReference wr = (WeakReference) fragmentRefs.get(position);
        if(wr != null) {
        	wr.clear();
        }
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        
        Object item = super.instantiateItem(container, position);
        
        if(item != null) {
        	// The cast holds because getItem only ever creates PhotoViewerFragment instances.
        	PhotoViewerFragment fragment = (PhotoViewerFragment) item;
            WeakReference wr = (WeakReference) fragmentRefs.get(position);
            if(wr != null) {
            	wr.clear();
            }
            fragmentRefs.put(position, new WeakReference(fragment));
        }
        
        return item;
    }
}
