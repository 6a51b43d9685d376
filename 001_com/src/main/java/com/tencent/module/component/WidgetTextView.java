/*
 * A TextView that, when asked through DrawableRefreshable, sets its left compound drawable from
 * the Drawable supplied by a ResourceTagged tag, at that drawable's intrinsic size.
 */
package com.tencent.module.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.module.switcher.DrawableRefreshable;
import com.tencent.module.switcher.ResourceTagged;

public class WidgetTextView extends TextView implements DrawableRefreshable {
    public WidgetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void updateCompoundDrawables() {
        Object tag = getTag();
        // With no tag, or a tag of another type, the current compound drawables are left
        // unchanged.
        if ((tag != null) && ((tag instanceof ResourceTagged))) {
            Drawable icon = ((ResourceTagged) tag).getDrawableResId();

            // The top, right and bottom drawables are cleared each time, so only the left icon
            // stays.
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }
}
