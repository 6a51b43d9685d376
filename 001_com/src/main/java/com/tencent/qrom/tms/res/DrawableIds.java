package com.tencent.qrom.tms.res;

import com.tencent.qqlauncher.R;

/**
 * Names the images of the search screens: each field points at its entry in R.
 */
public final class DrawableIds {
    public static final int engine_baidu_icon = R.drawable.search_engine_baidu_icon;
    public static final int engine_baidu_logo = R.drawable.search_engine_baidu_logo;
    public static final int engine_google_icon = R.drawable.search_engine_google_icon;
    public static final int engine_google_logo = R.drawable.search_engine_google_logo;
    public static final int engine_sogou_icon = R.drawable.search_engine_sogou_icon;
    public static final int engine_sogou_logo = R.drawable.search_engine_sogou_logo;
    public static final int iconHot = R.drawable.search_icon_hot;
    public static final int iconNew = R.drawable.search_icon_new;
    public static final int starEmpty = R.drawable.search_star_empty;
    public static final int starFilled = R.drawable.search_star_filled;
}
