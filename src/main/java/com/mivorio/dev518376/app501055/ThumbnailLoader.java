/*
 * Asset images load on one background thread and come back through the main handler, which caches
 * them by path and sets them on the waiting view. getInstance keeps one loader per application
 * context and replaces it, cache included, when a different context appears.
 */
package com.mivorio.dev518376.app501055;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the app's assets off the main thread and keeps the recent ones.
 */
final class ThumbnailLoader {
	private static ThumbnailLoader instance;

	private final Context appContext;
	/**
	 * Holds at most 32 drawables: without a sizeOf override, each entry counts as 1.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<>(32);
	/**
	 * One worker thread, so loads run one at a time in the order asked.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ThumbnailLoader(Context appContext) {
		this.appContext = appContext;
	}

	static synchronized ThumbnailLoader getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new ThumbnailLoader(appContext);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable for assetPath, or null after starting its load. Once loaded, it
	 * is set on the request's view if the view's tag still names assetPath.
	 */
	BitmapDrawable loadDrawable(final String assetPath, final ImageLoadRequest request) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		// Two calls for the same uncached path both queue a load; the later put replaces the first
		// drawable.
		executor.execute(() -> {
			Bitmap bitmap;
			try (InputStream in = appContext.getAssets().open(assetPath)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				return;
			}
			if (bitmap == null) {
				return;
			}
			final BitmapDrawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);
			mainHandler.post(() -> {
				cache.put(assetPath, drawable);
				if (request.imageView != null && assetPath.equals(request.imageView.getTag())) {
					request.imageView.setImageDrawable(drawable);
				}
			});
		});
		return null;
	}
}
