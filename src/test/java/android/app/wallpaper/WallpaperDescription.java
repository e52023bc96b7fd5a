// Stand-in for a platform class of Android 16, absent from the SDK 35 platform that the tests
// run on: Robolectric 4.18.1's WallpaperManager shadow names it in its fields and methods, and
// WallpaperManager can't load without it. Nothing here calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
