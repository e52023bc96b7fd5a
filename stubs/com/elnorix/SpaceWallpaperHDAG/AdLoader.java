// Stand-in for the ad service's loader: there is no ad network here, so no ad is loaded and the
// ad area stays empty.
package com.elnorix.SpaceWallpaperHDAG;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

	public static void loadAd(Activity activity, LinearLayout adLayout) {
	}
}
