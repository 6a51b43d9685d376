/*
 * A section-header TextView for the settings list. Every constructor runs initStyle, which
 * disables the view and fixes its background colour, text size and colour, vertical centring and
 * height. Its left padding matches the item rows' left padding, so header text lines up with the
 * row content.
 */
package com.tencent.settings.v2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

public class SettingAreaViewV2 extends TextView {

    private int paddingLeft;

    public SettingAreaViewV2(Context context) {
        super(context);

        initStyle();
    }

    public SettingAreaViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initStyle();
    }

    public SettingAreaViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initStyle();
    }

    private void initStyle() {
        Resources res = getResources();
        // Uses the same dimension as the left padding of SettingAreaItemViewV2 rows, so header and
        // row text share a left edge.
        paddingLeft = res.getDimensionPixelSize(R.dimen.v2_setting_area_item_paddingLeft);

        // Disabling the view keeps the header from reacting as an enabled, interactive view.
        setEnabled(false);
        int textSize = res.getDimensionPixelSize(R.dimen.v2_setting_title_textSize);
        setBackgroundColor(Color.parseColor("#f9f9f9"));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(getResources().getColor(R.color.v2_setting_area_item_area_color));
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(paddingLeft, 0, 0, 0);
        // setHeight fixes the exact height, regardless of text size or what the parent's
        // wrap_content would measure.
        setHeight(getResources().getDimensionPixelSize(R.dimen.v2_setting_area_item_area_height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
