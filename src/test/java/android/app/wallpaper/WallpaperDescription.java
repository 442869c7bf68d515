// Test host fix: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in a method
// signature, and android-all for SDK 35 lacks it, so WallpaperManager cannot load without it.
package android.app.wallpaper;

/**
 * Kept empty: the signature that names it needs only the type to exist.
 */
public final class WallpaperDescription {
}
