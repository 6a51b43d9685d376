package com.tencent.qrom.tms.res;

import com.tencent.qqlauncher.R;

/**
 * Names the sizes of the search screens: each field points at its entry in R.
 */
public final class SearchDimenIds {
    public static final int ICON_SIZE = R.dimen.search_list_icon_size;
    public static final int indicatorDotSize = R.dimen.search_indicator_dot_size;
    public static final int indicatorDotSpacing = R.dimen.search_indicator_dot_spacing;
    public static final int appIconSize = R.dimen.search_app_icon_size;
    public static final int app_card_icon_size = R.dimen.search_app_card_icon_size;
    public static final int app_card_image_height = R.dimen.search_app_card_image_height;
    public static final int app_card_image_width = R.dimen.search_app_card_image_width;
    public static final int app_card_placeholder_height = R.dimen.search_app_card_placeholder_height;
    public static final int app_card_placeholder_width = R.dimen.search_app_card_placeholder_width;
    public static final int appcard_icon_height = R.dimen.search_appcard_icon_height;
    public static final int appcard_icon_width = R.dimen.search_appcard_icon_width;
    public static final int appcard_margin_horizontal = R.dimen.search_appcard_margin_horizontal;
    public static final int associate_word_padding_horizontal = R.dimen.search_associate_word_padding_horizontal;
    public static final int associate_word_padding_vertical = R.dimen.search_associate_word_padding_vertical;
    public static final int associate_word_spacing = R.dimen.search_associate_word_spacing;
    public static final int associate_word_text_size = R.dimen.search_associate_word_text_size;
    public static final int associate_word_view_padding_horizontal = R.dimen.search_associate_word_view_padding_horizontal;
    public static final int associate_word_view_padding_vertical = R.dimen.search_associate_word_view_padding_vertical;
    public static final int bottom_item_height = R.dimen.search_bottom_item_height;
    public static final int bottom_text_left = R.dimen.search_bottom_text_left;
    public static final int close_button_width = R.dimen.search_close_button_width;
    public static final int divider_height = R.dimen.search_divider_height;
    public static final int divider_padding_left = R.dimen.search_divider_padding_left;
    public static final int historyIconMarginLeft = R.dimen.search_history_icon_margin_left;
    public static final int historyItemHeight = R.dimen.search_history_item_height;
    public static final int historyTextMarginLeft = R.dimen.search_history_text_margin_left;
    public static final int historyTextSize = R.dimen.search_history_text_size;
    public static final int icon_gap = R.dimen.search_icon_gap;
    public static final int icon_left_offset = R.dimen.search_icon_left_offset;
    public static final int icon_right_offset = R.dimen.search_icon_right_offset;
    public static final int icon_size = R.dimen.search_icon_size;
    public static final int item_height = R.dimen.search_item_height;
    public static final int left_offset = R.dimen.search_left_offset;
    public static final int left_padding = R.dimen.search_left_padding;
    public static final int line_spacing = R.dimen.search_line_spacing;
    public static final int middle_margin = R.dimen.search_middle_margin;
    public static final int posterHeight = R.dimen.search_poster_height;
    public static final int posterWidth = R.dimen.search_poster_width;
    public static final int right_margin = R.dimen.search_right_margin;
    public static final int second_top_offset = R.dimen.search_second_top_offset;
    public static final int side_icon_margin = R.dimen.search_side_icon_margin;
    public static final int small_spacing = R.dimen.search_small_spacing;
    public static final int star_size = R.dimen.search_star_size;
    public static final int sub_item_spacing = R.dimen.search_sub_item_spacing;
    public static final int tag_height = R.dimen.search_tag_height;
    public static final int tag_padding = R.dimen.search_tag_padding;
    public static final int tag_spacing = R.dimen.search_tag_spacing;
    public static final int tag_width = R.dimen.search_tag_width;
    public static final int text_left_margin = R.dimen.search_text_left_margin;
    public static final int text_size = R.dimen.search_text_size;
    public static final int title_gap = R.dimen.search_title_gap;
    public static final int title_spacing = R.dimen.search_title_spacing;
    public static final int top_bar_height = R.dimen.search_top_bar_height;
    public static final int top_offset = R.dimen.search_top_offset;
    public static final int touch_margin = R.dimen.search_touch_margin;
    public static final int video_image_height = R.dimen.search_video_image_height;
    public static final int video_image_width = R.dimen.search_video_image_width;
}
