package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type, which the
 * Android 15 jar lacks, so WallpaperManager cannot load without it. Nothing on Android 15 uses it.
 */
public final class WallpaperDescription {
}
