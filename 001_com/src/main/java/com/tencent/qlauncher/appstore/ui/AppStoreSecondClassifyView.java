/*
 * Shows a strip of equal-width text tabs above a pager, with one tab and one AppStoreBasePage for
 * each column passed to setColumns. Tab i and page i are linked only by sharing index i in their
 * containers, so both are added in the same loop pass. The pager reports scrolls and selections
 * back to this view. A scroll moves the tab highlight, pauses the page being left and resumes the
 * page reached. A selection starts that page's first load. Callers can also pause or resume the
 * current page and ask whether it is the first or last page.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.SmallColumn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qlauncher.widget.v2.PageScrollListener;
import com.tencent.qqlauncher.R;

import java.util.List;

public class AppStoreSecondClassifyView extends RelativeLayout implements PageScrollListener {
    /**
     * Tab text colours: disfocusColor for every tab that is not current, focusColor for the
     * current tab.
     */
    private int disfocusColor;
    private int focusColor;
    ViewPager pager;
    private LinearLayout tabContainer;
    private int textSize;

    public AppStoreSecondClassifyView(Context context) {
        this(context, null);
    }

    public AppStoreSecondClassifyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Both constructors reach here, so the tab strip and pager exist before any other method
        // runs.
        initViews(context);
    }

    private void initViews(Context context) {
        this.tabContainer = new LinearLayout(context);
        // The id lets the pager's BELOW rule find the strip; without it the pager would start at
        // the top and cover the tabs.
        this.tabContainer.setId(R.id.appstore_second_classify_tab_container);
        this.tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabContainer.setBackgroundResource(R.drawable.launcher_wallpaper_type_background);
        this.tabContainer.setPadding(0, 0, 0, 0);
        addView(this.tabContainer,
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.appstore_second_classify_tab_height)));
        this.pager = new ViewPager(context);
        // Registering this view is what makes scrolling and selecting pages update the tabs and
        // the pages' pause/resume state.
        this.pager.setPageScrollListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.appstore_second_classify_tab_container);
        addView(this.pager, layoutParams);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.wallpaper_online_subtile_text_size);
        this.focusColor = getResources().getColor(R.color.download_tab_focus_textColor);
        this.disfocusColor = getResources().getColor(R.color.download_tab_disfocus_textColor);
    }

    /**
     * Each element must be a SmallColumn, or the cast throws. A null or empty list adds nothing.
     * Tabs and pages are added after any children the containers already have.
     */
    public final void setColumns(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SmallColumn smallColumn = (SmallColumn) list.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(smallColumn.name);
            // COMPLEX_UNIT_PX, since textSize was already read as pixels by
            // getDimensionPixelSize.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(this.disfocusColor);
            textView.setOnClickListener(new TabClickListener(this, i));
            // Zero width with weight 1 shares the strip evenly: with 4 columns each tab gets a
            // quarter of the width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.wallpaper_online_subtile_text_marginTop);
            this.tabContainer.addView(textView, layoutParams);
            AppStoreBasePage appStoreBasePage = new AppStoreBasePage(getContext());
            LayoutParams pageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.pager.addView(appStoreBasePage, pageParams);
            appStoreBasePage.setSmallColumn(smallColumn);
        }
        // With from = -1, getChildAt returns null, so nothing is unhighlighted and only tab 0 is
        // marked current.
        updateTabColors(-1, 0);
    }

    @Override // com.tencent.qlauncher.widget.v2.PageScrollListener
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override // com.tencent.qlauncher.widget.v2.PageScrollListener
    public void onPageSelected(ViewPager pager, int targetIndex) {
        showPage(targetIndex);
    }

    @Override // com.tencent.qlauncher.widget.v2.PageScrollListener
    public void onPageScrolled(ViewPager pager, int fromIndex, int toIndex) {
        // The highlight moves first. Then the old page is paused and the new one resumed, so the
        // page being left is paused before the new one resumes.
        updateTabColors(fromIndex, toIndex);
        pausePage(fromIndex);
        resumePage(toIndex);
    }

    // Unhighlights the tab at "from" and highlights the tab at "to".
    private void updateTabColors(int from, int to) {
        // When the index does not change there is nothing to move.
        if (from == to) {
            return;
        }
        // An out-of-range index, such as the -1 from setColumns, gives null here, and the null
        // checks then skip that tab.
        TextView oldTabView = (TextView) this.tabContainer.getChildAt(from);
        if (oldTabView != null) {
            oldTabView.setTextColor(this.disfocusColor);
            oldTabView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        TextView newTabView = (TextView) this.tabContainer.getChildAt(to);
        if (newTabView != null) {
            newTabView.setTextColor(this.focusColor);
            newTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.launcher_wallpaper_current_column);
        }
    }

    public final boolean isFirstPage() {
        return this.pager.getCurrentItem() == 0;
    }

    public final boolean isLastPage() {
        // For example, with 3 pages the last page is current when the current item is 2.
        return this.pager.getCurrentItem() == this.pager.getChildCount() - 1;
    }

    public final void showPage(int index) {
        View page = this.pager.getChildAt(index);
        // Indexes with no page, or with a child that is not an AppStoreBasePage, are ignored.
        if (page == null || !(page instanceof AppStoreBasePage)) {
            return;
        }
        ((AppStoreBasePage) page).startFirstLoad();
    }
    
    public final void resumeCurrentPage() {
        resumePage(this.pager.getCurrentItem());
    }
    
    public final void pauseCurrentPage() {
        pausePage(this.pager.getCurrentItem());
    }
    
    /**
     * Like pausePage, this quietly does nothing for an index that holds no AppStoreBasePage.
     */
    private void resumePage(int index) {
        View page = this.pager.getChildAt(index);
        if (page != null && (page instanceof AppStoreBasePage)) {
            ((AppStoreBasePage) page).resume();
        }
    }
    
    private void pausePage(int index) {
        View page = this.pager.getChildAt(index);
        if (page != null && (page instanceof AppStoreBasePage)) {
            ((AppStoreBasePage) page).pause();
        }
    }


}
