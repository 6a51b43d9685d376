package com.tencent.qlauncher.home;

/**
 * Where one app icon is drawn inside a folder icon: the canvas is moved by (offsetX, offsetY) and
 * scaled by scale before the icon is drawn. FolderLayoutHelper reuses one instance per folder.
 */
final class FolderIconTransform {
    float offsetX;
    float offsetY;
    float scale;

    FolderIconTransform(float offsetX, float offsetY, float scale) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }
}
