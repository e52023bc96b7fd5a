package com.elnorix.SpaceWallpaperHDAG;

import android.app.Activity;

public final class ResourceHelper {

	/*
	 * The category id that the starting intent carries, -1 when it has none.
	 */
	public static int getCategoryId(Activity activity) {
		return activity.getIntent().getIntExtra("category_id", -1);
	}
}
