package com.elnorix.SpaceWallpaperHDAG;

public final class FeatureFlags {

	// Setting the wallpaper is built into this app.
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
