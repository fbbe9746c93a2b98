package android.app.wallpaper;

/**
 * Stand-in for an SDK 36 class that the host's (Robolectric 4.18.1) wallpaper shadow names and
 * SDK 35 lacks; being on the test class path lets Context.setWallpaper run there.
 */
public final class WallpaperDescription {
}
