package com.tencent.qrom.tms.res;

import com.tencent.qqlauncher.R;

/**
 * Names the texts of the search screens: each field points at its entry in R.
 */
public final class ResStrings {
    public static final int activityNotFound = R.string.search_activity_not_found;
    public static final int associate_card_index_tag = R.string.search_associate_card_index_tag;
    public static final int buttonDownload = R.string.search_button_download;
    public static final int buttonOpen = R.string.search_button_open;
    public static final int buttonUpgrade = R.string.search_button_upgrade;
    public static final int clearHistory = R.string.search_clear_history;
    public static final int countSuffixTypeOne = R.string.search_count_suffix_type_one;
    public static final int countSuffixTypeTwo = R.string.search_count_suffix_type_two;
    public static final int default_text = R.string.search_default_text;
    public static final int downloadStartToast = R.string.search_download_start_toast;
    public static final int empty_label = R.string.search_empty_label;
    public static final int engine_baidu = R.string.search_engine_baidu;
    public static final int engine_google = R.string.search_engine_google;
    public static final int engine_sogou = R.string.search_engine_sogou;
    public static final int episode_suffix = R.string.search_episode_suffix;
    public static final int label_one = R.string.search_label_one;
    public static final int label_three = R.string.search_label_three;
    public static final int label_two = R.string.search_label_two;
    public static final int loadTimeoutTip = R.string.search_load_timeout_tip;
    public static final int no_network = R.string.search_no_network;
    public static final int scoreSuffix = R.string.search_score_suffix;
    public static final int smartbox_game_title = R.string.search_smartbox_game_title;
    public static final int suffix_label = R.string.search_suffix_label;
    public static final int unitHundredMillion = R.string.search_unit_hundred_million;
    public static final int unitTenThousand = R.string.search_unit_ten_thousand;
    public static final int warnNoUrl = R.string.search_warn_no_url;
}
