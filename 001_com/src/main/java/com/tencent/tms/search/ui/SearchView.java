/*
 * Hosts the search screen's child frames and decides which one is visible: the header with the
 * query box, the wait screen of hot words, the history screen, the suggestion list and the web
 * results. onFinishInflate finds each child by id and wires the children to each other and to this
 * view, so most other methods assume inflation has finished. The wait screen, history screen and
 * suggestion frame get this view as their listener or controller, which gives them the SearchHost
 * callbacks to update suggestions, submit a search or switch screens. handleBackPressed steps back
 * through web results, typed text and the history screen before it lets the caller close search. A
 * tap released outside the header sends a local broadcast asking to close the search box.
 */
package com.tencent.tms.search.ui;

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

import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.UiUtils;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.main.AppCardManager;
import com.tencent.tms.search.main.SearchHost;
import com.tencent.tms.search.util.SearchLog;

import qrom.component.log.QRomLog;

/**
 * 搜索框最顶层视图
 */

public class SearchView extends RelativeLayout implements SearchHost, HistoryClearedListener {
    private Context context;
    // 默认UI
    private SearchWaitScreenFrame waitScreenFrame;
    private SearchDefaultScreenFrame defaultScreenFrame;
    private SearchSuggestionsFrame suggestionsFrame;
    /**
     * 显示网页结果
     */
    private SearchWebviewFrame webviewFrame;
    /**
     * 顶部搜索框
     */
    private SearchHeaderFrame headerFrame;
    /**
     * Extra pixels added above and below the header's bounds when onTouchEvent tests where a
     * release landed; read from resources in onFinishInflate.
     */
    private int touchMargin;
    /**
     * Width in pixels of the strip at the header's right edge that onTouchEvent treats as the
     * close button.
     */
    private int closeButtonWidth;

    public SearchView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    private void setContext(final Context context) {
        this.context = context;
    }

    /**
     * Delegates to the three-argument constructor with style 0, which has already stored the
     * context.
     */
    public SearchView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public SearchView(final Context context) {
        this(context, null);
        this.context = context;
    }

    @SuppressLint("NewApi")
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        SearchLog.info("SearchView", "entry SearchView onFinishInflate step1="
                + System.currentTimeMillis());
        this.setOnLongClickListener(null);
        this.setOnClickListener(null);

        webviewFrame = (SearchWebviewFrame) findViewById(R.id.webview_frame);
        headerFrame = (SearchHeaderFrame) findViewById(R.id.header_frame);
        headerFrame.setMainFrame(this);
        webviewFrame.setHeaderFrame(headerFrame);

        waitScreenFrame = (SearchWaitScreenFrame) findViewById(R.id.wait_screen_frame);
        // headerFrame must already be assigned here, because setSearchListener reads it back
        // through getHeaderFrame and caches it in the wait screen.
        waitScreenFrame.setSearchListener(this);
        webviewFrame.setWaitScreenFrame(waitScreenFrame);
        
        defaultScreenFrame = (SearchDefaultScreenFrame) findViewById(R.id.default_screen_frame);
        defaultScreenFrame.setListener(this);
        suggestionsFrame = (SearchSuggestionsFrame) findViewById(R.id.suggestions_frame);
        suggestionsFrame.setSearchController(this);

        // Both sizes are read once and reused for every touch test.
        touchMargin = getResources().getDimensionPixelSize(R.dimen.search_touch_margin);
        closeButtonWidth = getResources().getDimensionPixelSize(R.dimen.search_close_button_width);

        // When no search is already running and entry was not by URL, the app-card support check
        // is run for this context; its result is not kept here.
        if (!SearchProgressManager.getInstance().isRunning()) {
            SearchLog.info("SearchView", "entry SearchView onFinishInflate step2="
                    + System.currentTimeMillis());

            // 非URL协议进入
            String title = SearchProgressManager.getInstance().getTitle();
            if (TextUtils.isEmpty(title) || !title.equals("from_url")) {
                AppCardManager.getInstance();
                AppCardManager.isSupported(context);
            }
        }
    }

    /**
     * Ignores actionType and always asks the suggestion frame for update type 1 after the given
     * delay; onHistoryCleared calls it with a delay of 0.
     */
    @Override
    public final void recordEvent(final int actionType, final long dalayInMillis) {
        QRomLog.d("SearchView", "updateSuggestions > actionType : 1, dalayInMillis : "
                + dalayInMillis);
        if (suggestionsFrame != null) {
            suggestionsFrame.updateSuggestions2(1, dalayInMillis);
        }
    }

    /**
     * Runs the suggestion frame's static keyword check only once that frame has been found. When
     * the keyword has been cleared and the wait screen is gone, the wait screen is shown again.
     */
    @Override
    public final void showMessage(final String message) {
        if (suggestionsFrame != null) {
            SearchSuggestionsFrame.checkKeyword(message);
        }

        if (TextUtils.isEmpty(message)) {
            // 用户将关键字删除为空时，显示等待页
            if ((suggestionsFrame != null) && (webviewFrame != null) && (waitScreenFrame != null)
                    && (waitScreenFrame.getVisibility() == View.GONE)) {
                waitScreenFrame.setScreenShown(true);
            }
        }
    }

    /**
     * Hides the keyboard, submits the typed query through the suggestion frame, then hides the
     * suggestion list if it is showing.
     */
    @Override
    public final void refresh() {
        if (suggestionsFrame != null) {
            UiUtils.hideSoftInput(getContext(), headerFrame.queryTextView);

            suggestionsFrame.submitSearch();

            if ((suggestionsFrame != null) && (suggestionsFrame.getVisibility() == View.VISIBLE)) {
                suggestionsFrame.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final String getSearchText() {
        CharSequence queryText = null;
        if (headerFrame != null) {
            queryText = headerFrame.getQueryText();
        }
        // Trimmed, so callers can test the result with TextUtils.isEmpty without a null check. For
        // example "  news " becomes "news", and a missing header gives "".
        return ((queryText == null) ? "" : queryText.toString().trim());
    }

    /**
     * Replaces the query shown in the header with the given text; handleBackPressed calls it with
     * an empty string to clear the box.
     */
    private void setQueryText(final String text, final boolean submit) {
        headerFrame.setQueryTextSelected(text, false);
    }

    public final void reset() {
        // reset relies on onFinishInflate having set headerFrame, since this check reads it before
        // any null test. The keyboard is hidden only while the query box has input focus.
        if (UiUtils.isInputActive(getContext(), headerFrame.queryTextView)) {
            if (headerFrame != null) {
                UiUtils.hideSoftInput(getContext(), headerFrame.queryTextView);
            }
        }

        if (suggestionsFrame != null) {
            suggestionsFrame.release();
        }
        if (headerFrame != null) {
            headerFrame.removeListeners();
        }

        if (waitScreenFrame != null) {
            waitScreenFrame.release();
        }
    }

    /**
     * Handles one back press and returns false only when the caller should leave search. In web
     * results, a back key the web frame handles itself leads to showWaitScreen; otherwise results
     * are cleared and the wait screen returns. Outside web results, typed text is cleared first;
     * with empty text a visible history screen is closed; otherwise false is returned. For
     * example, with text typed and history showing, the first press clears the text, the second
     * hides history through setLoading(false), and the third returns false.
     */
    public final boolean handleBackPressed() {
        boolean keep = true;
        SearchLog.info("SearchView", "SeachView handleBackPressed in");
        if (webviewFrame.getVisibility() == View.VISIBLE) {
            // 回退键返回前一页
            if (webviewFrame.handleBackKey()) {
                SearchLog.info("SearchView", "SeachView handleBackPressed in onWebviewHandleBackKey");
                showWaitScreen();
            } else {
                webviewFrame.clearAndHide();
                // 刷新默认历史页面
                if ((defaultScreenFrame != null) && (defaultScreenFrame.getVisibility() == View.VISIBLE)) {
                    defaultScreenFrame.refreshHistory();
                }
                resetToDefaultViews();
                SearchLog.info("SearchView",
                        "SeachView handleBackPressed in onWebviewHandleBackKey else");
            }
        } else {
            if (TextUtils.isEmpty(getSearchText())) {
                // 没有输入查询词
                if (defaultScreenFrame.getVisibility() == View.VISIBLE) {
                    setLoading(false);
                    resetToDefaultViews();
                } else {
                    resetToDefaultViews();
                    SearchLog.info("SearchView", "SeachView handleBackPressed showWaitScreenFrame");
                    keep = false;
                }
            } else {
                setQueryText("", false);
                resetToDefaultViews();
                SearchLog.info("SearchView", "SeachView handleBackPressed setQueryText");
            }
        }
        return keep;
    }

    /**
     * Shows the wait screen only when neither web results nor suggestions are visible, so it never
     * covers either of them.
     */
    private void showWaitScreen() {
        if (!(((webviewFrame != null) && (webviewFrame.getVisibility() == View.VISIBLE))
                || ((suggestionsFrame != null) && (suggestionsFrame.getVisibility() == View.VISIBLE)))) {
            if (waitScreenFrame != null) {
                waitScreenFrame.setVisibility(View.VISIBLE);
                waitScreenFrame.setScreenShown(true);
            }
        }
    }

    /**
     * Hides web results and suggestions and always shows the wait screen, leaving the history
     * screen's visibility as it was.
     */
    private void resetToDefaultViews() {
        if ((webviewFrame != null) && (webviewFrame.getVisibility() == View.VISIBLE)) {
            webviewFrame.setVisibility(View.GONE);
        }
        if ((suggestionsFrame != null) && (suggestionsFrame.getVisibility() == View.VISIBLE)) {
            suggestionsFrame.setVisibility(View.GONE);
        }

        if (waitScreenFrame != null) {
            waitScreenFrame.setVisibility(View.VISIBLE);
            waitScreenFrame.setScreenShown(true);
        }
    }

    /**
     * Any exception during dispatch is printed and the event is reported as unhandled instead of
     * propagating.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {

        try {
            event.getActionMasked();
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only ACTION_UP is inspected. Every action, up included, then goes to the RelativeLayout
     * handler, whose result is returned, and exceptions give false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consume = false;
        try {

            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    float sourceX = ev.getRawX();
                    float sourceY = ev.getRawY();

                    // 使用绝对坐标(x,y)进行判定
                    int headerViewPosition[] = new int[2];
                    if (headerFrame != null) {

                        headerFrame.getLocationOnScreen(headerViewPosition);

                        // touchArea is the header's on-screen rectangle stretched by touchMargin
                        // above and below, in raw screen coordinates to match getRawX and getRawY.
                        // Example: a header at screen (0, 100), 720 by 96 pixels, with margin 20
                        // gives left 0, top 80, right 720, bottom 216, so a release at y 300 falls
                        // outside.
                        Rect touchArea = new Rect(headerViewPosition[0], headerViewPosition[1]
                                - touchMargin, headerViewPosition[0] + headerFrame.getWidth(),
                                headerViewPosition[1] + headerFrame.getHeight() + touchMargin);

                        // 关闭按钮
                        Rect closeArea = new Rect(headerFrame.getRight() - closeButtonWidth,
                                headerFrame.getTop() - touchMargin, headerFrame.getRight()
                                        + touchMargin, headerFrame.getBottom() + touchMargin);

                        // 点击搜索框外区域，广播关闭搜索框
                        if (!touchArea.contains((int) sourceX, (int) sourceY)) {
                            // LocalBroadcastManager delivers the close request only to receivers
                            // registered in this process. Releases inside the stretched header
                            // area do not send it.
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                                    new Intent("com.tencent.tms.search.search.action.close_searchbox"));
                        }
                        
                        if (closeArea.contains((int) sourceX, (int) sourceY)) {
                            // 保持原有默认处理
                            consume = false;
                        }
                    }
                    break;
            }

            consume = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return consume;
    }

    @Override
    public final void onHistoryCleared() {
        // Requests an immediate suggestion update once history has been cleared.
        recordEvent(1, 0);
    }

    @Override
    public final SearchWaitScreenFrame getWaitScreenFrame() {
        return waitScreenFrame;
    }

    public final void refreshSearchHeader() {
        if (headerFrame != null) {
            headerFrame.showInputMethod();
        }
    }

    public final void refreshSuggestions() {
        if (suggestionsFrame != null) {
            suggestionsFrame.refreshSuggestions();
        }
    }

    /**
     * True only when the event lies outside both the header and the wait screen's refresh button.
     * A missing wait screen or button gives false, and so does a null header, because
     * isOutsideView returns false for a null view.
     */
    public final boolean isValidAreasForHiddenKeyboard(final MotionEvent ev) {
        boolean searchHeaderValid = isOutsideView(ev, headerFrame);
        boolean refreshViewValid = false;
        if ((waitScreenFrame != null) && (waitScreenFrame.getRefreshButton() != null)) {
            refreshViewValid = isOutsideView(ev, waitScreenFrame.getRefreshButton());
        }
        QRomLog.d("SearchView", "isValidAreasForHiddenKeyboard() searchHeaderValid = "
                + searchHeaderValid + ", refreshViewValid =" + refreshViewValid);

        return (searchHeaderValid && refreshViewValid);
    }

    /**
     * Compares the event's x and y with the view's rectangle in window coordinates using strict
     * inequalities, so a point exactly on an edge counts as outside. Example: a view at (10, 50)
     * sized 100 by 40 spans x 10 to 110; an event at x 110 is outside because 110 is not less than
     * 110.
     */
    private static boolean isOutsideView(final MotionEvent ev, final View v) {
        boolean result = false;
        if (v != null) {
            int[] location = { 0, 0 };
            v.getLocationInWindow(location);
            int mTopToolbarX = location[0];
            int mTopToolbarY = location[1];

            int viewWideth = v.getWidth();
            int viewHeight = v.getHeight();
            int searchHeaderHeight = viewHeight + mTopToolbarY;
            int searchHeaderWideth = viewWideth + mTopToolbarX;

            // 不在视图区域内
            boolean xOutside = !((ev.getX() > mTopToolbarX) && (ev.getX() < searchHeaderWideth));
            boolean yOutside = !((ev.getY() > mTopToolbarY) && (ev.getY() < searchHeaderHeight));
            if (xOutside || yOutside) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final SearchWebviewFrame getWebviewFrame() {
        return webviewFrame;
    }

    public final SearchHeaderFrame getHeaderFrame2() {
        return headerFrame;
    }

    @Override
    public final SearchHeaderFrame getHeaderFrame() {
        return headerFrame;
    }

    /**
     * Switches between the wait screen and the history screen. With isShow true it moves to
     * history only when the wait screen is visible and history has entries: web results are
     * cleared and hidden, the shared resume count is reset, and history is shown and refreshed;
     * otherwise nothing changes. With isShow false it shows the wait screen and hides history,
     * whatever was visible before.
     */
    @Override
    public final void setLoading(final boolean isShow) {
        QRomLog.d("SearchView", "showHistoryFrame > isShow : " + isShow);
        if ((waitScreenFrame != null) && (defaultScreenFrame != null)) {
            if ((waitScreenFrame.getVisibility() == View.VISIBLE)
                    && true == defaultScreenFrame.hasHistory() && true == isShow) {
                if ((webviewFrame != null) && (webviewFrame.getVisibility() == View.VISIBLE)) {
                    webviewFrame.clearAndHide();
                    webviewFrame.setVisibility(View.GONE);
                }
                SearchWaitScreenFrame.resetResumeCount();
                waitScreenFrame.setVisibility(View.GONE);
                defaultScreenFrame.setVisibility(View.VISIBLE);
                defaultScreenFrame.refreshHistory();
            }
        }
        if ((!isShow) && (waitScreenFrame != null) && (defaultScreenFrame != null)) {
            waitScreenFrame.setVisibility(View.VISIBLE);
            defaultScreenFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads history only while the history screen is showing, so calls while it is hidden have
     * no effect.
     */
    private void refreshDefaultScreen() {
        if ((defaultScreenFrame != null) && (defaultScreenFrame.getVisibility() == View.VISIBLE)) {
            defaultScreenFrame.refreshHistory();
        }
    }

    public final void updateDefaultScreen() {
        refreshDefaultScreen();
    }
}
