/*
 * Supplies a ViewPager with one PhotoViewerFragment per entry of the photo-files array, through
 * the support library's state-saving pager adapter. getItem builds each page from three parallel
 * string arrays (files, titles and captions) at the same index, and passes along the activity's
 * caption flag and imageCacheManager. instantiateItem and destroyItem keep a position-keyed map of
 * weak references up to date, so getCachedFragment can give other classes the live page without
 * keeping it in memory.
 */
package com.mivorio.dev57459.app59310;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Gallery2583PagerAdapter extends FragmentStatePagerAdapter {
    final Gallery2583 activity;
    // Weak references to the instantiated fragments, keyed by position.
    private Map fragmentRefs = new HashMap();

    public Gallery2583PagerAdapter(Gallery2583 activity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The count follows the files array alone, so the titles and captions arrays must be at
        // least as long, or getItem throws an index error.
        return this.activity.getResources().getStringArray(R.array.Gallery2583_photo_files).length;
    }

    public final Fragment getCachedFragment(int position) {
        WeakReference weakReference = (WeakReference) this.fragmentRefs.get(Integer.valueOf(position));
        // Null for a page never instantiated, destroyed since, or already collected.
        return weakReference != null ? (Fragment) weakReference.get() : null;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        Resources resources = this.activity.getResources();
        if (resources != null) {
            String[] photoFiles = resources.getStringArray(R.array.Gallery2583_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Gallery2583_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Gallery2583_photo_captions);
            if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                // For photoFiles[0] = "a.jpg" the path is
                // "Gallery2583/gallery_59310_57459_2583/a.jpg"; the caption flag is read now, so
                // pages built after a toggle start in the new state.
                fragment = PhotoViewerFragment.newInstance("Gallery2583/gallery_59310_57459_2583/" + photoFiles[position], photoTitles[position], photoCaptions[position], this.activity.captionVisible, this.activity.imageCacheManager);
            }
        }
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        WeakReference weakReference = (WeakReference) this.fragmentRefs.get(Integer.valueOf(position));
        if (weakReference != null) {
            // The map entry stays but its reference is emptied, so getCachedFragment returns null
            // for this position afterwards.
            weakReference.clear();
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns a fragment it already holds for this position, or one it has just
        // made through getItem.
        Object item = super.instantiateItem(container, position);
        if (item != null) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
            WeakReference weakReference = (WeakReference) this.fragmentRefs.get(Integer.valueOf(position));
            if (weakReference != null) {
                // Any older reference for this position is emptied before the new one replaces it.
                weakReference.clear();
            }
            this.fragmentRefs.put(Integer.valueOf(position), new WeakReference(photoViewerFragment));
        }
        return item;
    }
}
