package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of Android 16 in its methods, and
 * SDK 35 has none, so WallpaperManager could not load under the test host. This empty class lets
 * the shadow load; the app never uses it.
 */
public final class WallpaperDescription {
}
