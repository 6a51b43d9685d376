/*
 * Builds the pages of an outer pager from column descriptions and forwards lifecycle and touch
 * handling to whichever of two child page kinds sits at a given index. A column with more than one
 * small column becomes a nested classify view with its own pages, while any other column becomes a
 * single list page configured by a page type. The resume, pause and reset methods look up the
 * child at the current item or at a given position and call the matching method on it. Touch
 * interception lets a nested classify view keep horizontal drags, and hands them to the outer
 * pager only at its first or last page.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.ColumnInfo;
import OPT.SmallColumn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.widget.v2.ViewPager;

public class AppStoreFirstClassifyViewPager extends ViewPager {
    /**
     * X coordinate of the most recent ACTION_DOWN seen in onInterceptTouchEvent. Later moves
     * subtract it to find the drag direction: a positive difference means the finger moved right.
     */
    private float downX;

    public AppStoreFirstClassifyViewPager(Context context) {
        this(context, null);
    }

    public AppStoreFirstClassifyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call appends one child, so the order of calls fixes the child index that the
     * position-based methods use. A null column, or one with null smallColumns, adds nothing.
     * Example: loading A (three small columns) and then B (showAll) gives child 0 as a nested
     * classify view and child 1 as a page of type 3.
     */
    public final void loadColumnInfo(ColumnInfo column) {
        if (column == null || column.smallColumns == null) {
            return;
        }
        if (column.smallColumns.size() > 1) {
            AppStoreSecondClassifyView secondClassify = new AppStoreSecondClassifyView(getContext());
            secondClassify.setColumns(column.smallColumns);
            this.addView(secondClassify, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            AppStoreBasePage page = new AppStoreBasePage(getContext());
            // showAll is checked before the single-column case, so it wins even when one small
            // column exists. With showAll false and an empty list, the page is added without a
            // type being set here.
            if (column.showAll) {
                page.setPageType(3);
            } else if (!column.smallColumns.isEmpty()) {
                SmallColumn smallColumn = column.smallColumns.get(0);
                page.setPageType(4);
                page.setSmallColumn(smallColumn);
            }
            this.addView(page, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Treats position as a child index. getChildAt returns null for an index out of range, so an
     * unknown position does nothing.
     */
    public final void resetPage(int position) {
        View page = this.getChildAt(position);
        if (page != null) {
            if (page instanceof AppStoreBasePage) {
                ((AppStoreBasePage) page).startFirstLoad();
            } else if (page instanceof AppStoreSecondClassifyView) {
                ((AppStoreSecondClassifyView) page).showPage(0);
            }
        }
    }

    public final void resumeCurrentPage() {
        int position = this.getCurrentItem();
        View page = this.getChildAt(position);
        if (page != null) {
            if (page instanceof AppStoreBasePage) {
                ((AppStoreBasePage) page).resume();
            } else if (page instanceof AppStoreSecondClassifyView) {
                ((AppStoreSecondClassifyView) page).resumeCurrentPage();
            }
        }
    }

    public final void pauseCurrentPage() {
        int position = this.getCurrentItem();
        View page = this.getChildAt(position);
        if (page != null) {
            if (page instanceof AppStoreBasePage) {
                ((AppStoreBasePage) page).pause();
            } else if (page instanceof AppStoreSecondClassifyView) {
                ((AppStoreSecondClassifyView) page).pauseCurrentPage();
            }
        }
    }

    /**
     * Only list pages are resumed here. A nested classify view at that position is skipped, unlike
     * in resumeCurrentPage.
     */
    public final void resumePage(int position) {
        View page = this.getChildAt(position);
        if (page != null && page instanceof AppStoreBasePage) {
            ((AppStoreBasePage) page).resume();
        }
    }

    public final void pausePage(int position) {
        View page = this.getChildAt(position);
        if (page != null && page instanceof AppStoreBasePage) {
            ((AppStoreBasePage) page).pause();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits from multi-touch actions, so down and move still
        // match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                View currentView = this.getChildAt(this.getCurrentItem());
                if (currentView instanceof AppStoreBasePage) {
                    // When the list page reports that it handled the move, returning false keeps
                    // the outer pager from stealing the gesture.
                    boolean isInLicenseView = ((AppStoreBasePage) currentView).handleTouch(event);
                    if (isInLicenseView) {
                        return false;
                    }
                } else if (currentView instanceof AppStoreSecondClassifyView) {
                    // 只有在二级分类的第一页向右滑或最后一页向左滑时才由外层 ViewPager 拦截，其余交给二级分类页自己处理
                    AppStoreSecondClassifyView v = (AppStoreSecondClassifyView) currentView;
                    // Example: on the nested view's first page, a down at x=100 and a move to
                    // x=140 give a difference of 40 > 0, so the outer pager may intercept and page
                    // back. The same drag on a middle page returns false.
                    boolean shouldIntercept = (v.isFirstPage() && (event.getX() - downX) > 0)
                            || (v.isLastPage() && (event.getX() - downX) < 0);
                    if (shouldIntercept) {
                        return super.onInterceptTouchEvent(event);
                    }

                    return false;
                }
            }
        }
        // Down events, other actions, and moves over a list page that did not claim them fall
        // through to the default pager logic.
        return super.onInterceptTouchEvent(event);
    }
}
