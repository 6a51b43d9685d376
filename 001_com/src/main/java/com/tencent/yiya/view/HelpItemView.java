/*
 * Builds a vertical block for one help category on demand. setCategory clears earlier children,
 * adds a header row of icon and title, then one text line per item joining its name and example
 * with two spaces.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.FileHelper;

/** A category of the help page: its icon and heading, then each item with its spoken example. */
final class HelpItemView extends LinearLayout {
    private final Typeface typeface;

    HelpItemView(Context context, Typeface typeface) {
        super(context);
        this.typeface = typeface;
        setOrientation(VERTICAL);
    }

    void setCategory(HelpCategory category) {
        // Removing the old children first lets the same view be reused for another category
        // without stacking rows.
        removeAllViews();
        Context context = getContext();
        LinearLayout header = new LinearLayout(context);
        TextView icon = text(category.icon, R.color.yiya_icon_color, 20);
        // The icon string is drawn in FileHelper's icon typeface, while the title and items use
        // the typeface passed to the constructor.
        icon.setTypeface(FileHelper.getIconTypeface(context));
        header.addView(icon);
        TextView title = text(category.title, R.color.yiya_content_text_color, 18);
        title.setTypeface(typeface);
        header.addView(title);
        addView(header);
        for (int i = 0; i < category.names.length; i++) {
            TextView item = text(category.names[i] + "  " + category.examples[i], R.color.yiya_gray_color, 14);
            item.setTypeface(typeface);
            addView(item);
        }
    }

    private TextView text(String text, int colorRes, int sizeSp) {
        TextView view = new TextView(getContext());
        // Padding is 6 dp converted to pixels and truncated; at density 2.0 it is 12 px on every
        // side.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(getResources().getColor(colorRes));
        // Sizes are in sp, so they scale with the user's font size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }
}
