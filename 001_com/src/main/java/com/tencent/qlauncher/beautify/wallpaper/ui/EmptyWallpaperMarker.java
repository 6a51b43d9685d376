/*
 * Declares an empty final class, visible only inside this package, with no members.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

final class EmptyWallpaperMarker{
}
