/*
 * Declares only a private constructor, so the type exists for class loading and can never be
 * instantiated.
 */
package android.app.wallpaper;

/**
 * Test-side shim for the host, not project code: Robolectric 4.18.1's ShadowWallpaperManager names
 * this SDK 36 class in its method signatures, and SDK 35's android-all lacks it, so
 * WallpaperManager.getInstance (the Workspace's constructor) can't initialise without it.
 * Nothing calls it.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
