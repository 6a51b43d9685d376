package com.tencent.qrom.tms.res;

import com.tencent.qqlauncher.R;

/**
 * Names the images of the search screens: each field points at its entry in R.
 */
public final class ResDrawables {
    public static final int app_card_logo = R.drawable.search_app_card_logo;
    public static final int associate_word_bg = R.drawable.search_associate_word_bg;
    public static final int associate_word_item_bg = R.drawable.search_associate_word_item_bg;
    public static final int historyClockIcon = R.drawable.search_history_clock_icon;
    public static final int historyItemBackground = R.drawable.search_history_item_background;
    public static final int image_icon = R.drawable.search_image_icon;
    public static final int star_empty = R.drawable.search_star_empty;
    public static final int star_full = R.drawable.search_star_full;
    public static final int star_half = R.drawable.search_star_half;
    public static final int type_icon_a = R.drawable.search_type_icon_a;
    public static final int type_icon_b = R.drawable.search_type_icon_b;
    public static final int type_icon_c = R.drawable.search_type_icon_c;
    public static final int type_icon_d = R.drawable.search_type_icon_d;
    public static final int type_icon_e = R.drawable.search_type_icon_e;
}
