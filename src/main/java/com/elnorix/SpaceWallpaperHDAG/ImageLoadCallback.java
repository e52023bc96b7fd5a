package com.elnorix.SpaceWallpaperHDAG;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/*
 * Shows a loaded image in its view, unless the view was bound to another path meanwhile.
 */
public class ImageLoadCallback {
	private final ImageView imageView;
	private final String path;

	public ImageLoadCallback(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void imageLoaded(BitmapDrawable drawable) {
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
