/*
 * Declares a final package-private class that has no members.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

final class WallpaperUiUtils
{
}
