// Stand-in for the ad service's manager: there is no ad network here, so the set-as dialog is
// not forced and no ad fallback is offered when no app takes the set-as chooser.
package com.elnorix.SpaceWallpaperHDAG;

import android.app.Activity;

public final class AdManager {

	public static boolean useSetAsDialog() {
		return false;
	}

	public static boolean hasSetAsFallback() {
		return false;
	}

	public static void showSetAsFallback(Activity activity) {
	}
}
