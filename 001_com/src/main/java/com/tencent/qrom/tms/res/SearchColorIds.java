package com.tencent.qrom.tms.res;

import com.tencent.qqlauncher.R;

/**
 * Names the colours of the search banner: each field points at its entry in R.
 */
public final class SearchColorIds {
    public static final int indicatorSelected = R.color.search_indicator_selected;
    public static final int indicatorNormal = R.color.search_indicator_normal;
}
