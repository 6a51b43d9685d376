/*
 * Declares an empty, package-private final class that holds no state and no behavior.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.listener;

final class GestureHelper {
}
