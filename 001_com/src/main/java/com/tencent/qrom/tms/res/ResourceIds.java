package com.tencent.qrom.tms.res;

import com.tencent.qqlauncher.R;

/**
 * Names the views of the search screens: each field points at its entry in R. The clear-history
 * dialog's buttons go by two names each (clear... and wifiDialog...).
 */
public final class ResourceIds {
    public static final int app_card_app_layout = R.id.app_card_app_layout;
    public static final int app_card_button_layout = R.id.app_card_button_layout;
    public static final int app_card_desc = R.id.app_card_desc;
    public static final int app_card_icon = R.id.app_card_icon;
    public static final int app_card_image = R.id.app_card_image;
    public static final int app_card_search = R.id.app_card_search;
    public static final int app_card_stub = R.id.app_card_stub;
    public static final int app_card_title = R.id.app_card_title;
    public static final int associate_card_container = R.id.associate_card_container;
    public static final int associate_card_footer = R.id.associate_card_footer;
    public static final int associate_card_more = R.id.associate_card_more;
    public static final int associate_card_title = R.id.associate_card_title;
    public static final int clearCancelButton = R.id.clear_history_cancel;
    public static final int clearConfirmButton = R.id.clear_history_confirm;
    public static final int default_screen_frame = R.id.default_screen_frame;
    public static final int fl_appcard_more_layout = R.id.fl_appcard_more_layout;
    public static final int header_frame = R.id.header_frame;
    public static final int hotWordIcon = R.id.hotWordIcon;
    public static final int hotWordText = R.id.hotWordText;
    public static final int hot_card_views = R.id.hot_card_views;
    public static final int hot_net_stub = R.id.hot_net_stub;
    public static final int hot_net_views = R.id.hot_net_views;
    public static final int hot_word_title = R.id.hot_word_title;
    public static final int itemAppIcon = R.id.itemAppIcon;
    public static final int itemAppName = R.id.itemAppName;
    public static final int itemButton = R.id.itemButton;
    public static final int itemCast = R.id.itemCast;
    public static final int itemDate = R.id.itemDate;
    public static final int itemIcon = R.id.itemIcon;
    public static final int itemInfo = R.id.itemInfo;
    public static final int itemRating = R.id.itemRating;
    public static final int itemScore = R.id.itemScore;
    public static final int itemTitle = R.id.itemTitle;
    public static final int iv_appcard_hotdot = R.id.iv_appcard_hotdot;
    public static final int iv_appcard_icon = R.id.iv_appcard_icon;
    public static final int ll_appcard_container = R.id.ll_appcard_container;
    public static final int new_app_card_views = R.id.new_app_card_views;
    public static final int refresh_button = R.id.refresh_button;
    public static final int rl_appcard_item_layout = R.id.rl_appcard_item_layout;
    public static final int search_engine_list = R.id.search_engine_list;
    public static final int search_engine_text = R.id.search_engine_text;
    public static final int search_fragment = R.id.search_fragment;
    public static final int suggestion_list = R.id.suggestion_list;
    public static final int suggestions_frame = R.id.suggestions_frame;
    public static final int tv_appcard_intro = R.id.tv_appcard_intro;
    public static final int tv_appcard_name = R.id.tv_appcard_name;
    public static final int tv_appcard_title = R.id.tv_appcard_title;
    public static final int video_app_icon = R.id.video_app_icon;
    public static final int video_app_name = R.id.video_app_name;
    public static final int video_country = R.id.video_country;
    public static final int video_episode_tag = R.id.video_episode_tag;
    public static final int video_poster = R.id.video_poster;
    public static final int video_stars = R.id.video_stars;
    public static final int video_tag_layout = R.id.video_tag_layout;
    public static final int video_tag_text = R.id.video_tag_text;
    public static final int video_title = R.id.video_title;
    public static final int video_year = R.id.video_year;
    public static final int wait_screen_frame = R.id.wait_screen_frame;
    public static final int webview_frame = R.id.webview_frame;
    public static final int wifiDialogCancel = R.id.clear_history_cancel;
    public static final int wifiDialogConfirm = R.id.clear_history_confirm;
}
