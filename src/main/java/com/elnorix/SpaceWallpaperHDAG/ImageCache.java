package com.elnorix.SpaceWallpaperHDAG;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One cache of asset images for the app. A cached image is returned at once; any other is
 * decoded off the main thread and handed to its callback on the main thread.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final Context context;
	private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();
	private final Executor loader = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(Context context) {
		this.context = context;
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/*
	 * Returns the cached drawable, or null after starting to load it for the callback.
	 */
	public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
		BitmapDrawable cached = drawables.get(path);
		if (cached != null) {
			return cached;
		}
		loader.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream stream = context.getAssets().open(path)) {
					final BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
							BitmapFactory.decodeStream(stream));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							drawables.put(path, drawable);
							callback.imageLoaded(drawable);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
