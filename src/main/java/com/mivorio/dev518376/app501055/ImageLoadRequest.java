/*
 * ThumbnailLoader sets a late image on imageView only while that view's tag still equals location.
 */
package com.mivorio.dev518376.app501055;

import android.widget.ImageView;

/**
 * The view that waits for an image, and the asset location it waits for.
 */
final class ImageLoadRequest {
	final ImageView imageView;
	final String location;

	ImageLoadRequest(ImageView imageView, String location) {
		this.imageView = imageView;
		this.location = location;
	}
}
