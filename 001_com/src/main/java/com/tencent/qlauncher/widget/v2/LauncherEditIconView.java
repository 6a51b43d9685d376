/*
 * ImageView subclass that holds an edit-mode flag, set through setEditMode, beside fields for a
 * bounds rectangle and two bitmaps; the three constructors only pass their arguments to ImageView.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LauncherEditIconView extends ImageView {
    
    /**
     * Defaults to false, so a new view starts outside edit mode.
     */
    private boolean editMode = false;
    
    private android.graphics.Rect bounds = new android.graphics.Rect();
    private Bitmap icon = null;
    private Bitmap editIcon = null;

    public LauncherEditIconView(Context context) {
        super(context);
    }

    public LauncherEditIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherEditIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    
}
