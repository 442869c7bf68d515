/*
 * A pager page built from its argument bundle: asset path, title, caption and caption visibility.
 * The photo comes from ThumbnailLoader, either at once when cached or later once loaded, provided
 * the view's tag still holds the path. setCaptionVisible stores the choice in the same bundle
 * before touching any view, so a page recreated later starts in the last chosen state.
 */
package com.mivorio.dev518376.app501055;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	private ThumbnailLoader loader;
	private View captionArea;

	static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ThumbnailLoader loader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();
		if (loader == null) {
			// A page restored by the system comes back without the loader it was given.
			loader = ThumbnailLoader.getInstance(getActivity());
		}
		String assetPath = args.getString(ARG_ASSET_PATH);
		ImageView photo = view.findViewById(R.id.photo);
		// Set before loadDrawable, because a late image is applied only while this tag still
		// equals its path.
		photo.setTag(assetPath);
		BitmapDrawable drawable = loader.loadDrawable(assetPath, new ImageLoadRequest(photo, assetPath));
		// Null means the load is running; the image will arrive later on the main thread.
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		// A long-press on the photo opens the activity's context menu.
		getActivity().registerForContextMenu(photo);
		((TextView) view.findViewById(R.id.photoTitle)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photoCaption)).setText(args.getString(ARG_CAPTION));
		captionArea = view.findViewById(R.id.captionArea);
		captionArea.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
		return view;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is true.
	 */
	void setCaptionVisible(final boolean visible, boolean animate) {
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		// No view yet: the stored argument alone decides visibility once the view is made.
		if (captionArea == null) {
			return;
		}
		if (!animate) {
			captionArea.setVisibility(visible ? View.VISIBLE : View.GONE);
			return;
		}
		Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
		fade.setDuration(250);
		// Showing makes the area visible before fading in, so the fade is drawn. Hiding keeps it
		// visible through the fade and sets GONE only in onAnimationEnd.
		if (visible) {
			captionArea.setVisibility(View.VISIBLE);
		} else {
			fade.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					captionArea.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
		// AnimationStarter runs on a later pass of the view's queue. PartsTest shows it starts
		// nothing on a GONE view, which is why showing sets VISIBLE first.
		captionArea.post(new AnimationStarter(captionArea, fade));
	}
}
