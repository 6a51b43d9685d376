/*
 * A mutable translation and scale with public, non-final fields, so a caller can rewrite one
 * instance in place for each icon drawn instead of allocating a new one.
 */
package com.tencent.qlauncher.home;

/**
 * Where one app icon is drawn inside a folder icon: the canvas is moved by (x, y) and scaled by
 * scale before the icon is drawn. Used by FolderLayoutHelper to draw the folder's cells and by the
 * folder view for its open and drag animations; one instance is reused per drawing pass.
 */
public final class FolderAnchor {
    public float x;
    public float y;
    public float scale;

    public FolderAnchor(float x, float y, float scale) {
        this.x = x;
        this.y = y;
        this.scale = scale;
    }
}
