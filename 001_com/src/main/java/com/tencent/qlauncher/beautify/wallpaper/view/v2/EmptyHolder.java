/*
 * Declares a package-private final class with no fields or methods.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

final class EmptyHolder {
}
