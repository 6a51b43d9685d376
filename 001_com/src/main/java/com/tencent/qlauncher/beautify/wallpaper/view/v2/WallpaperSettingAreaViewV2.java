/*
 * Stacks setting rows vertically under an optional title and draws a divider line around and
 * between them. setItems replaces every row after the title. It registers this view as each row's
 * listener and as the checked listener of every radio row, so that checking one radio unchecks the
 * radios in the other rows, making the rows act as a single radio group. The title argument
 * chooses the top styling: -1 means no padding, 0 means top padding only, and a string resource id
 * adds a title view at child index 0.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.widget.v2.OnRadioButtonCheckedListener;
import com.tencent.qlauncher.widget.v2.RadioButtonV2;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperSettingAreaViewV2 extends LinearLayout implements WallpaperSettingAreaListener, OnRadioButtonCheckedListener {
    private TextView titleView;
    private int areaMarginTop;
    private int itemPaddingLeft;
    private int itemPaddingRight;
    private int dividerHeight;
    /**
     * The row views passed to setItems; null until that is called, which onRadioButtonChecked
     * checks for.
     */
    private List items;
    /**
     * Dividers added by setItems; cleared on each call, along with the views they track.
     */
    private List dividers;

    public WallpaperSettingAreaViewV2(Context context) {
        // Title 0 gives top padding and no title view.
        this(context, 0);
    }

    public WallpaperSettingAreaViewV2(Context context, int title) {
        super(context);
        titleView = null;
        items = null;
        dividers = new ArrayList(5);
        setOrientation(VERTICAL);
        init(title);
    }

    public WallpaperSettingAreaViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = null;
        items = null;
        dividers = new ArrayList(5);
        // Orientation is not set here, so it comes from the XML attributes or LinearLayout's
        // default.
        init(0);
    }

    private void init(int title) {
        itemPaddingLeft = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingLeft);
        itemPaddingRight  = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingRight);
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_divider_height);
        areaMarginTop = getResources().getDimensionPixelOffset(R.dimen.v2_setting_area_item_area_margin_top);
        applyTitle(title);
    }

    private void applyTitle(int title) {
        // -1 is a sentinel for "no title and no top padding".
        if(title == -1) {
            setPadding(0, 0, 0, 0);
        } else {
            // Any value other than -1 that is not positive leaves tile null. Example: title 0
            // gives only the top padding.
            String tile = title > 0 ? getResources().getString(title) : null;
            if (tile == null) {
                setPadding(0, areaMarginTop, 0, 0);
            } else {
                titleView = new TextView(getContext());
                titleView.setEnabled(false);
                int size = getResources().getDimensionPixelSize(R.dimen.v2_setting_title_textSize);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                titleView.setTextColor(getResources().getColor(R.color.v2_setting_area_item_area_color));
                titleView.setText(tile);
                int titleTop = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_area_margin_top);
                int titleBottom = getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_area_margin_bottom);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(itemPaddingLeft, titleTop, 0, titleBottom);
                // Index 0 keeps the title first; setItems relies on this when it skips one child.
                addView(titleView, 0, params);
            }
        }
    }

    public final void setItems(List list,  OnClickListener listener) {
        int start;
        this.items = list;
        this.dividers.clear();
        // Example: a title, 2 rows and 3 dividers give 6 children; start 1 and end 5 remove
        // everything but the title.
        start = this.titleView != null ? 1 : 0;
        int end = this.getChildCount() - start;
        if (end > 0) {
            this.removeViews(start, end);
        }
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            final WallpaperSettingAreaItemViewV2 item = (WallpaperSettingAreaItemViewV2) list.get(i);
            item.setListener(this);
            if (listener != null) {
                item.setOnClickListener(listener);
            }
            // getRadioButton is non-null here because the kind is 3.
            if (item.getKind() == 3) {
                item.getRadioButton().setCheckedListener(this);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Switch and radio rows get a flat color instead of the pressed-state selector.
            if (item.getKind() != 2 && item.getKind() != 3){
                item.setBackgroundResource(R.drawable.v2_setting_area_item_selector);
            } else {
                item.setBackgroundResource(R.color.v2_setting_area_item_color_normal);
            }
            item.setPadding(itemPaddingLeft, 0, itemPaddingRight, 0);
            // Example: 3 rows give a full-width divider, two dividers inset by itemPaddingLeft
            // between rows, and a closing full-width divider, 4 in total.
            if (i == 0) {
                addDivider(false);
            } else {
                addDivider(true);
            }
            this.addView(item, params);
        }
        this.addDivider(false);
    }

    private void addDivider(final boolean useMargin) {
        View divider = new View(this.getContext());
        divider.setBackgroundColor(this.getResources().getColor(R.color.v2_setting_area_divider_color));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, this.dividerHeight);
        if (useMargin) {
            params.setMargins(itemPaddingLeft, 0, 0, 0);
        }
        this.addView(divider, params);
        this.dividers.add(divider);
    }

    @Override
    public final void onRadioButtonChecked(RadioButtonV2 button) {
        if (this.items != null) {
            for (WallpaperSettingAreaItemViewV2 item : (List<WallpaperSettingAreaItemViewV2>) this.items) {
                RadioButtonV2 buttonCheckedForBroadcast = item.getRadioButton();
                if (buttonCheckedForBroadcast != null && buttonCheckedForBroadcast != button) {
                    buttonCheckedForBroadcast.setChecked(false);
                }
            }
        }
    }

    @Override
    public final void onSettingAreaItemSelected(WallpaperSettingAreaItemViewV2 itemView) {
        if (this.items != null && this.items.size() <= 1) {
        }
    }
}
