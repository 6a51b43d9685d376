/*
 * Hosts the search screen and routes work between its child frames. After inflation it looks up
 * the header, wait, history and suggestion frames, and registers itself as the SearchCallback of
 * the header and history frames. Query text comes from the header, keywords and load requests go
 * to the suggestions frame, and the wait and history frames swap visibility through
 * setShowingHistory. A touch released outside the header broadcasts a close request, and
 * resetSearch removes listeners and the keyboard. Every child reference stays null until
 * onFinishInflate runs, which is why many methods check for null first.
 */
package com.tencent.qlauncher.search.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.search.SearchCallback;
import com.tencent.qlauncher.search.util.SearchUtils;
import com.tencent.qqlauncher.R;

/**
 * The major container of Search: header frame, wait screen, history screen and suggestions.
 */
public class SearchView extends RelativeLayout implements SearchCallback {

    /**
     * Package-visible header. Besides the query text, it supplies searchEditText, which the
     * keyboard-hiding calls need.
     */
    SearchHeaderFrame headerFrame;
    private SearchWaitScreenFrame waitFrame;
    private SearchDefaultScreenFrame historyFrame;
    private SearchSuggestionsFrame suggestionsFrame;

    /**
     * Extra pixels added around the header's bounds in onTouchEvent, so a release just above or
     * below the header still counts as inside it. Both are read from dimension resources in
     * onFinishInflate.
     */
    private int verticalMargin;
    private int horizontalMargin;

    public SearchView (Context context) {
        this(context, null);
    }

    public SearchView (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Child views exist only once inflation has finished, so the lookups and callback wiring
     * happen here rather than in the constructors. The click and long-click listeners are cleared
     * before that.
     */
    @SuppressLint("NewApi")
	@Override
    protected void onFinishInflate () {
        super.onFinishInflate();
        setOnLongClickListener(null);
        setOnClickListener(null);

        headerFrame = (SearchHeaderFrame) findViewById(R.id.search_header_frame);
        headerFrame.setSearchCallback(this);
        waitFrame = (SearchWaitScreenFrame) findViewById(R.id.search_wait_screen_view);
        historyFrame = (SearchDefaultScreenFrame) findViewById(R.id.search_history_screen_view);
        historyFrame.setSearchCallback(this);
        suggestionsFrame = (SearchSuggestionsFrame) findViewById(R.id.search_suggestions_layout);
        suggestionsFrame.setSearchBox(this);

        verticalMargin = getResources().getDimensionPixelSize(R.dimen.search_setting_press_margin_vertical);
        horizontalMargin = getResources().getDimensionPixelSize(R.dimen.search_setting_press_margin_horization);

        // Schedules a DelayedSetup for this view 100 ms later, after the children and margins
        // above are in place.
        postDelayed(new DelayedSetup(this), 100L);
    }

    /**
     * Forwards only the delay to the suggestions frame. updateSuggestions2 always receives 1 as
     * its first argument, whatever type is.
     */
    @Override
    public final void loadSuggestions(int type, long delayMillis) {
        if (suggestionsFrame != null) {
            suggestionsFrame.updateSuggestions2(1, delayMillis);
        }
    }

    @Override
    public final void showSuggestions(String keyword) {
        if (suggestionsFrame != null) {
            suggestionsFrame.setKeyword(keyword);
        }
    }

    /**
     * Hides the soft keyboard from the header's edit text, then hands off to
     * suggestionsFrame.searchInBrowser. Nothing happens at all if the suggestions frame was never
     * found.
     */
    @Override
    public final void onSearchCleared() {
        if (suggestionsFrame != null) {
            SearchUtils.hideKeyboard(getContext(), headerFrame.searchEditText);
            suggestionsFrame.searchInBrowser();
        }
    }

    /**
     * Returns the header text trimmed, or "" when the header or its text is missing, so callers
     * can test emptiness directly. For example, "  abc " becomes "abc", and a query of only spaces
     * becomes "".
     */
    @Override
    public final String getQuery() {
        CharSequence query = null;
        if (headerFrame != null) {
            query = headerFrame.getQueryText();
        }
        return query == null ? "" : query.toString().trim();
    }

    /**
     * Unlike most callbacks here, this does not check headerFrame for null, so it must only run
     * after onFinishInflate.
     */
    @Override
    public final void setQuery(final String query, final boolean submit) {
        headerFrame.setQueryText(query, false);
    }

    /**
     * Hides the keyboard only while an input method is active. It then releases the suggestions
     * frame and removes the header's listeners, skipping each step whose frame was not found.
     */
    public final void resetSearch() {
        if (SearchUtils.isInputMethodActive(getContext())) {
            if (headerFrame != null) {
                SearchUtils.hideKeyboard(getContext(), headerFrame.searchEditText);
            }
        }
        if (suggestionsFrame != null) {
            suggestionsFrame.release();
        }
        if (headerFrame != null) {
            headerFrame.removeListeners();
        }
        if (waitFrame != null) {
            SearchWaitScreenFrame frame = waitFrame;
        }
    }

    /**
     * Returns true when the back key was consumed. With text in the query, it clears the text and
     * hides history. With an empty query, it hides history if that is visible, and otherwise
     * returns false so the caller runs its own back handling. Requires historyFrame to have been
     * found.
     */
    public final boolean handleBack() {
        boolean consumed = true;
        if (TextUtils.isEmpty(getQuery())) {
            if (historyFrame.getVisibility() == View.VISIBLE) {
                setShowingHistory(false);
            } else {
                consumed = false;
            }
        } else {
            setQuery("", false);
            setShowingHistory(false);
        }
        return consumed;
    }


    /**
     * Only a finger release is examined. Raw screen coordinates are compared against the header's
     * on-screen rectangle, widened vertically by verticalMargin. For a header at screen y 100 with
     * height 50 and a margin of 10, releases at y 90 to 159 are inside, because Rect.contains
     * excludes the bottom edge 160.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                final float x = event.getRawX();
                final float y = event.getRawY();
                int[] location = new int[2];

                if (headerFrame != null) {
                    headerFrame.getLocationOnScreen(location);
                    Rect rectText = new Rect(location[0], location[1] - verticalMargin
                            , location[0] + headerFrame.getWidth(), location[1] + headerFrame.getHeight() + verticalMargin);
                    Rect rectIcon = new Rect(headerFrame.getRight() - horizontalMargin, headerFrame.getTop() - verticalMargin
                            , headerFrame.getRight() + verticalMargin, headerFrame.getBottom() + verticalMargin);
                    // A release outside that rectangle sends the close_searchbox action through
                    // LocalBroadcastManager, so only receivers in this process get it. The event
                    // is still passed to super afterwards.
                    if (!rectText.contains((int) x, (int) y)) {
                        Intent intent = new Intent();
                        intent.setAction("com.tencent.qlauncher.search.action.close_searchbox");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    } else {
                        rectIcon.contains((int) x, (int) y);
                    }
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final SearchWaitScreenFrame getWaitFrame() {
        return waitFrame;
    }

    /**
     * True when the suggestions frame exists and its isAllType() returns false.
     */
    public final boolean hasSuggestions() {
        return suggestionsFrame != null && (!suggestionsFrame.isAllType());
    }

    public final void dismissSuggestions() {
        if (suggestionsFrame != null) {
            suggestionsFrame.reset();
        }
    }

    /**
     * Compares event.getX() and getY() with the header's window position and size using strict
     * inequalities, so a point exactly on an edge counts as outside. For a header at left 0 with
     * width 200, x = 0 and x = 200 are both outside. Returns false when the header was never
     * found.
     */
    public final boolean isOutsideHeader(MotionEvent event) {
        boolean isOut = false;
        if (headerFrame != null) {
            int[] location = new int[]{0, 0};
            headerFrame.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + headerFrame.getHeight();
            int right = left + headerFrame.getWidth();
            if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                isOut = true;
            }
        }
        return isOut;
    }

    public final void collapseHistory() {
        hideHistory();
    }

    /**
     * History is shown only when the wait frame is visible and the history frame reports items. In
     * that case the two frames swap and the history views are refreshed. A show request with no
     * items leaves the wait frame in place. A hide request always makes the wait frame visible and
     * the history frame gone, and needs both frames to be present.
     */
    @Override
    public final void setShowingHistory(boolean isShowingHistory) {
        if (waitFrame != null && historyFrame != null && waitFrame.getVisibility() == View.VISIBLE) {
            boolean realShow = historyFrame.hasHistoryItems() && (true == isShowingHistory);
            if (realShow) {
                waitFrame.setVisibility(View.GONE);
                historyFrame.setVisibility(View.VISIBLE);
                historyFrame.refreshHistoryViews();
            }
        }

        if (!isShowingHistory) {
            waitFrame.setVisibility(View.VISIBLE);
            historyFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Only reloads the history content when the history frame is visible; it does not change any
     * visibility.
     */
    private void hideHistory() {
        if (historyFrame != null && historyFrame.getVisibility() == View.VISIBLE) {
            historyFrame.reloadHistory();
        }
    }

    public final void clearSuggestions() {
        if (suggestionsFrame != null) {
            suggestionsFrame.postRefresh();
        }
    }
}
