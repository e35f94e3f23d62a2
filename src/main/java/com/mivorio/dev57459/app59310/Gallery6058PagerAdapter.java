/*
 * Builds pages for the Gallery6058 pager from three parallel string arrays, with files, titles and
 * captions read at the same index. Each fragment the base class hands back is recorded under its
 * position in a weak-reference map. The map is cleared per page on destroy, so getExistingFragment
 * reports only fragments that are still attached. Share and caption toggle listeners rely on that
 * lookup and on instantiateItem.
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

/**
 * Pager adapter that supplies a photo viewer fragment for each photo of the gallery
 * and keeps weak references to the fragments currently instantiated.
 */
public final class Gallery6058PagerAdapter extends FragmentStatePagerAdapter {
	final Gallery6058 gallery;
	/**
	 * Keys are page positions; a value is replaced on each instantiateItem call for that position.
	 */
	private Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

	public Gallery6058PagerAdapter(Gallery6058 context, FragmentManager fm) {
		super(fm);
		gallery = context;
	}

	@Override
	public int getCount() {
		// Reread on every call; the title and caption arrays must have at least this many entries,
		// or getItem's indexing throws.
		return gallery.getResources().getStringArray(R.array.Gallery6058_photo_files).length;
	}
	
	public Fragment getExistingFragment(int position) {
		WeakReference<Fragment> wr = fragments.get(position);
		// Null means the page was never recorded, was destroyed, or its fragment was collected.
		return wr != null ? wr.get() : null;
	}

	@Override
	public Fragment getItem(int position) {
		PhotoViewerFragment result = null;
		Resources r = gallery.getResources();
		if (r != null) {
			String[] assets = r.getStringArray(R.array.Gallery6058_photo_files);
			String[] title = r.getStringArray(R.array.Gallery6058_photo_titles);
			String[] caption = r.getStringArray(R.array.Gallery6058_photo_captions);
			// The file name is prefixed with the gallery folder, so "a.jpg" becomes
			// "Gallery6058/gallery_59310_57459_6058/a.jpg"; caption visibility comes from the
			// activity's current flag.
			if (assets != null &&  title != null && caption != null) result = PhotoViewerFragment.newInstance("Gallery6058/gallery_59310_57459_6058/" + assets[position], title[position], caption[position], gallery.captionVisible, gallery.imageLoader);
		}
		return result;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Clearing the reference after the base class detaches the page keeps getExistingFragment
		// from returning it.
		WeakReference<Fragment> wr = fragments.get(position);
		if (wr != null) wr.clear();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		if (fragment != null) {
			PhotoViewerFragment fr = (PhotoViewerFragment)fragment;
			// The old reference for this position is cleared before a new one replaces it, so no
			// stale entry survives a re-instantiation.
			WeakReference<Fragment> prevRef = fragments.get(position);
			if (prevRef != null) prevRef.clear();
			fragments.put(position, new WeakReference<Fragment>(fr));
		}
		return fragment;
	}
}
