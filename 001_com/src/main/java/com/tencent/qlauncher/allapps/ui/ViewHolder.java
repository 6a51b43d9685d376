/*
 * Holds the views of one all-apps list row: a section header plus up to four icons. bindViews must
 * run once on a freshly inflated row before bindSection or bindIcons, because it fills the
 * divider, index text and icon slots those methods use. It also stores the holder as the view's
 * tag. bindSection shows or hides the header. bindIcons fills the icon slots from the section's
 * entries and applies the adapter's tracked download states.
 */
package com.tencent.qlauncher.allapps.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.allapps.data.AppSection;
import com.tencent.qlauncher.allapps.index.SectionEntry;
import com.tencent.qqlauncher.R;

final class ViewHolder {
    final AllAppListAdapter adapter;

    public View divider;

    public TextView indexText;

    public AllAppListAdapter.AllAppLauncherIconView[] iconViews;

    ViewHolder(AllAppListAdapter adapter) {
        this.adapter = adapter;
        // Four slots match the fixed loop bound in bindViews and bindIcons, so a section with more
        // than four entries shows only its first four.
        iconViews = new AllAppListAdapter.AllAppLauncherIconView[4];
    }

    public final void bindViews(View view, View.OnClickListener listener, View.OnLongClickListener onLongClickListener) {
        divider = view.findViewById(R.id.allapps_list_item_divider);
        indexText = (TextView)view.findViewById(R.id.allapps_list_item_index_textView);
        LinearLayout bodyLayout = (LinearLayout)view.findViewById(R.id.allapps_list_item_section_body);
        for (int i = 0; i < 4; ++i) {
            // The WRAP_CONTENT values are replaced at once by the adapter's fixed icon size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = adapter.iconWidth;
            layoutParams.height = adapter.iconHeight;
            
            AllAppListAdapter.AllAppLauncherIconView iconView = new AllAppListAdapter.AllAppLauncherIconView(adapter.context);
            iconView.setOnClickListener(listener);
            iconView.setOnLongClickListener(onLongClickListener);
            // Each icon is inserted at index i, which keeps the slots in order ahead of any
            // children the body layout already holds.
            bodyLayout.addView(iconView, i, layoutParams);
            
            iconViews[i] = iconView;
        }
        view.setTag(this);
    }

    public final void bindSection(AppSection section, int position) {
        if (section.showHeader) {
            // The "*" section shows a clock drawable in place of header text.
            if (TextUtils.equals("*", section.indexTitle)) {
                indexText.setText("");
                indexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.launcher_all_apps_clock, 0, 0, 0);
            } else {
                indexText.setBackgroundColor(Color.TRANSPARENT);
                indexText.setText(section.indexTitle);
                indexText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            indexText.setVisibility(View.VISIBLE);
            // The divider separates a header from the rows above it, so the row at position 0
            // hides it; rows without a header hide it as well.
            if (position > 0) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        } else {
            indexText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    public final void bindIcons(AppSection section) {
        int num = section.entries != null ? section.entries.size() : 0;
        for (int i = 0; i < 4; ++i) {
            if (i < num) {
                // The visibility is set only when it changes, which avoids
                // needless layout passes.
                if (iconViews[i].getVisibility() != View.VISIBLE) {
                    iconViews[i].setVisibility(View.VISIBLE);
                }
                SectionEntry entry = (SectionEntry) section.entries.get(i);
                if (entry != null && entry.app != null) {
                    // The adapter tracks the download status of two apps. An entry matching either
                    // one has its downloadState overwritten before binding, and the first match
                    // wins.
                    if (entry.app.isSameApp(adapter.firstTrackedApp)) {
                        entry.app.downloadState = adapter.firstTrackedStatus;
                    } else if (entry.app.isSameApp(adapter.secondTrackedApp)) {
                        entry.app.downloadState = adapter.secondTrackedStatus;
                    }
                }
                iconViews[i].setTitleColor(false);
                if (iconViews[i].isTitleTextOutlineNeeded()) {
                    iconViews[i].setTitleStrokeColor();
                }
                // entry.app is read here directly, so each entry bound to a slot must be non-null
                // and carry an app.
                iconViews[i].setData(entry.app);
                iconViews[i].setFirstInSection(entry.firstInSection);
                iconViews[i].setSortKeys(entry.pinyin, entry.extraKey);
                continue;
            }
            // Empty slots in a short section take no space.
            iconViews[i].setVisibility(View.GONE);
        }
    }
}
