package com.tencent.qlauncher.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class PagedView extends ViewGroup {
    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
