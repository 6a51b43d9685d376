package com.tencent.qrom.tms.res;

import com.tencent.qqlauncher.R;

/**
 * Names the colours of the search screens: each field points at its entry in R.
 */
public final class ResColors {
    public static final int bottom_bar_color = R.color.search_bottom_bar_color;
    public static final int bottom_text_color = R.color.search_bottom_text_color;
    public static final int default_highlight_color = R.color.search_default_highlight_color;
    public static final int dim_text_color = R.color.search_dim_text_color;
    public static final int divider_color = R.color.search_divider_color;
    public static final int historyBackground = R.color.search_history_background;
    public static final int historyDivider = R.color.search_history_divider;
    public static final int historyText = R.color.search_history_text;
    public static final int item_text_color = R.color.search_item_text_color;
    public static final int normal_text_color = R.color.search_normal_text_color;
    public static final int secondary_text_color = R.color.search_secondary_text_color;
}
