/*
 * LinearLayout whose only addition is setBackgroundImage, which wraps a bitmap in a BitmapDrawable
 * built with this view's resources for density; a null bitmap is ignored and the current
 * background stays.
 */
package com.tencent.qlauncher.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel of desktop menu items; its background is the blurred desktop behind it.
 */
public class DesktopMenuLayout extends LinearLayout {
    public DesktopMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setBackgroundImage(Bitmap bitmap) {
        if (bitmap != null) {
            setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }
}
