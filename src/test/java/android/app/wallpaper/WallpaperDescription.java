// Host patch, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in a method
// signature, and SDK 35's android-all lacks it, so WallpaperManager could not load. Nothing uses it.
package android.app.wallpaper;

/**
 * Only its presence matters for class loading, so it needs no members.
 */
public final class WallpaperDescription {}
