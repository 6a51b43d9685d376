package com.tencent.qrom.tms.res;

import com.tencent.qqlauncher.R;

/**
 * Names the layouts of the search screens: each field points at its entry in R.
 */
public final class LayoutIds2 {
    public static final int activity_search_main = R.layout.activity_search_main;
    public static final int associate_card_view = R.layout.search_associate_card_view;
    public static final int hotWordItem = R.layout.search_hot_word_item;
    public static final int loadingDialog = R.layout.search_loading_dialog;
    public static final int movieItem = R.layout.search_movie_item;
    public static final int search_app_card_item = R.layout.search_app_card_item;
    public static final int search_appcard_item = R.layout.search_appcard_item;
    public static final int search_appcard_layout = R.layout.search_appcard_layout;
    public static final int search_engine_item = R.layout.search_engine_item;
    public static final int search_engine_popup = R.layout.search_engine_popup;
    public static final int search_wait_screen = R.layout.search_wait_screen;
    public static final int softFuzzyItem = R.layout.search_soft_fuzzy_item;
    public static final int video_item = R.layout.search_video_item;
    public static final int wifiDialogLayout = R.layout.search_clear_history_dialog;
}
