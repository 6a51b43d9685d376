/*
 * A YiyaSettingView subclass that adds no behavior; its three constructors pass straight to the
 * parent, so layouts can refer to it as a distinct type.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;

public class YiyaSettingRightArrowView extends YiyaSettingView
{
    public YiyaSettingRightArrowView(final Context context) {
        super(context);
    }

    public YiyaSettingRightArrowView(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public YiyaSettingRightArrowView(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
    }
}
