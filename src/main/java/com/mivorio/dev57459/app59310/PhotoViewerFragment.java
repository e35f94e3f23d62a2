package com.mivorio.dev57459.app59310;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One viewer page: a full-screen photo from the assets, with its title and caption over it. A long
 * press opens the activity's photo context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_VISIBLE = "captionVisible";

	/** Not kept in the arguments, so it is null when the fragment is re-created. */
	private ImageLoader loader;
	private SlidingPanel captionPanel;

	/**
	 * @param assetPath the photo's path in the assets
	 */
	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageLoader loader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Not attached here, because the pager adds the page itself.
		View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
		((TextView) page.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
		captionPanel = (SlidingPanel) page.findViewById(R.id.photo_caption_panel);
		// false: a restored state shows at once instead of sliding.
		captionPanel.setPanelVisible(args.getBoolean(CAPTION_VISIBLE), false);

		PhotoPagerImageView image = (PhotoPagerImageView) page.findViewById(R.id.photo);
		// Registered with the activity, so the long press opens the activity's context menu.
		getActivity().registerForContextMenu(image);
		if (loader == null) {
			// After re-creation the passed loader is gone, so one is made for this activity.
			loader = ImageLoader.create(getActivity());
		}
		String path = args.getString(ASSET_PATH);
		// The tag is set before load is called, so the view is marked as waiting for this path
		// before any callback can arrive.
		image.setTag(path);
		BitmapDrawable d = loader.load(path, new PhotoPagerLoadCallback(image, path));
		// A non-null result was already loaded. It is shown at once, and the tag is cleared
		// because nothing is pending.
		if (d != null) {
			image.setPhotoBitmap(d.getBitmap());
			image.setTag(null);
		}
		return page;
	}

	/**
	 * @param animate true to slide the caption, false to change it at once
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// Kept in the arguments, so a page built later or re-created starts in this state.
		getArguments().putBoolean(CAPTION_VISIBLE, visible);
		// The panel is null until onCreateView has run. The state kept in the arguments is then
		// applied when the page is built.
		if (captionPanel != null) {
			captionPanel.setPanelVisible(visible, animate);
		}
	}
}
