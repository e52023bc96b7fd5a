/*
 * Starts the intent's activity from the given activity by calling its startActivity.
 */
package com.elnorix.SpaceWallpaperHDAG;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
