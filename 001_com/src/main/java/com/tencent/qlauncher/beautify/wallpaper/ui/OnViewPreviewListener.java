/*
 * Callback told which view was previewed and at which x and y.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.view.View;

public interface OnViewPreviewListener
{
    public abstract void onViewPreview(View view, float x, float y);
}
