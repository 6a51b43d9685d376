/*
 * An ImageView with no added behaviour, used for screenshot previews.
 */
package com.tencent.qlauncher.lite.touchtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a just-taken screenshot, in the capture panel and as the floating preview.
 */
public class TempImageView extends ImageView {

    public TempImageView(Context context) {
        super(context);
    }

    public TempImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
