/*
 * Builds a centred horizontal row. The badge is added in the constructor, and setLabel later puts
 * the label in front of it and reads the count. Because the count is the shared
 * AppStoreCache.updateCount, every tab shows the same number.
 */
package com.tencent.qlauncher.appstore;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qqlauncher.R;

/**
 * A column tab with a badge beside its label: the number of apps with an update, hidden at none.
 */
final class TabView extends LinearLayout {
    /**
     * Set only by setLabel, so setColor does nothing before then.
     */
    private TextView label;
    private final TextView badge;

    TabView(AppStoreActivity activity, Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        badge = new TextView(context);
        badge.setBackgroundResource(R.drawable.appstore_sign_red);
        badge.setTextColor(Color.WHITE);
        // The unit is pixels because getDimensionPixelSize has already converted the dimension.
        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.appstore_tab_badge_text_size));
        badge.setGravity(Gravity.CENTER);
        // Starts hidden; reset shows it only for a count above zero.
        badge.setVisibility(View.GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void setLabel(TextView label) {
        this.label = label;
        // Index 0 places the label to the left of the badge, which the constructor added first.
        addView(label, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        reset();
    }

    void setColor(int color) {
        if (label != null) {
            label.setTextColor(color);
        }
    }

    /** Reads the update count again. */
    void reset() {
        if (AppStoreCache.updateCount > 0) {
            badge.setText(String.valueOf(AppStoreCache.updateCount));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}
