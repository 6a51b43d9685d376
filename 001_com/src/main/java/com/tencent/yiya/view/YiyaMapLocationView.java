/*
 * Shows candidate map locations to pick from. bind stores the manager, the location list and a
 * click listener in package-private fields, fills the list, then sets the from label. The list
 * gets a MapLocationAdapter built from this view. Its height fits at most five rows plus a top
 * padding, and it forwards its scrolls to the manager's content scroll view.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.util.TabLayoutUtils;

import java.util.List;

/** 显示位置选择 */
public class YiyaMapLocationView extends LinearLayout {
    List locations;
    YiyaManager yiyaManager;
    View.OnClickListener clickListener;

    public YiyaMapLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * yiyaManager is set before populateList, which reads it to get the scroll view.
     */
    public final void bind(YiyaManager manager, List list, View.OnClickListener listener) {
        yiyaManager = manager;
        locations = list;
        clickListener = listener;

        populateList(list);
        View currentLocationView = findViewById(R.id.yiya_map_location_from);
        TabLayoutUtils.setFromLabel(currentLocationView, 0, R.string.yiya_map_location_from);
    }

    private void populateList(List list) {
        // A null or empty list leaves the list view untouched, but bind still sets the label.
        if (list == null || list.size() == 0) {
            return;
        }

        MapLocationAdapter adapter;
        Resources resources = getResources();
        final YiyaSubListView listView = (YiyaSubListView) findViewById(R.id.yiya_map_location_list);
        final YiyaContentScrollView scrollView = yiyaManager.getContentScrollView();
        LayoutParams params;
        final int maxLocations = 5;
        final int headerHeight = resources.getDimensionPixelSize(R.dimen.yiya_expand_list_padding_top);
        int listHeight = 0;

        // 列表高度最多容纳五项
        if (list.size() <= maxLocations) {
            // Example: 3 locations give the padding plus 3 row heights; 8 locations give the
            // padding plus 5 row heights.
            listHeight = headerHeight +
                    resources.getDimensionPixelSize(R.dimen.yiya_listitem_height) * list.size();
        } else {
            listHeight = headerHeight +
                    resources.getDimensionPixelSize(R.dimen.yiya_listitem_height) * maxLocations;
        }
        params = new LayoutParams(LayoutParams.MATCH_PARENT, listHeight);

        adapter = new MapLocationAdapter(this);
        listView.setLayoutParams(params);
        listView.setAdapter(adapter);
        listView.setScrollListener(scrollView);
    }
}
