/*
 * A search header bar that turns typing and taps on its input box, clear button, engine picker,
 * search button and Yiya button into calls on the SearchHost and the shared SearchProgressManager.
 * onFinishInflate finds the child views and attaches listeners, so it must run before any other
 * method touches them, and setMainFrame must run before search, loading and event calls reach the
 * host. Text changes pass through updateQuery, and the search button through doSearch. The clear
 * button, the Yiya button and its red dot take turns in one slot: updateSearchIcons,
 * toggleSelectAll, doSearch and setWebViewText each show either the clear button or the Yiya pair.
 */
package com.tencent.tms.search.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.qrom.tms.R;
import com.tencent.tms.reflect.ReflectFieldSetter;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.qube.util.UiUtils;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.info.SystemInfoCollector;
import com.tencent.tms.search.main.SearchHost;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchEngineConfig;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchPrefUtils;
import com.tencent.tms.search.util.SearchUtils;

import qrom.component.log.QRomLog;

public class SearchHeaderFrame extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, HistoryClearedListener {
    /**
     * Static, so every header instance shares one flag; onClick sets it true on each tap, and
     * setWebViewText and setQueryTextIfPresent set it false when they put non-empty text in the
     * box.
     */
    static boolean canQueryWord = true;
    AlertDialog dialog;
    private Button searchButton;
    protected EditText queryTextView;
    ImageView clearButton;
    private RelativeLayout searchEngineLayout;
    SearchHost mainFrame;
    private SearchWebviewFrame webViewFrame;
    SearchEditorActionListener editorActionListener;
    private SearchTextWatcher textWatcher;
    private SearchEngineConfig engineConfig;
    ImageView engineIcon;
    ImageView yiyaButton;
    ImageView yiyaIcon;
    protected boolean autoFocus = true;
    protected boolean urlMode = false;
    /**
     * While true, onClick ignores every tap.
     */
    boolean clickLocked = false;
    /**
     * Remembers whether the Yiya red dot should show, so the dot can come back after the clear
     * button has hidden it.
     */
    boolean yiyaVisible = false;
    private final Runnable showInputRunnable = new HeaderLoadRunnable(this);
    /**
     * Tracks the state of toggleSelectAll, so successive taps on the input alternate between
     * select-all and a plain cursor.
     */
    boolean allSelected = false;
    Context context;

    public SearchHeaderFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchHeaderFrame(Context context) {
        this(context, null);
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        SearchLog.info("SearchHeaderFrame", "entry SearchHeaderFrame onFinishInflate step1=" + System.currentTimeMillis());
        this.queryTextView = (EditText) findViewById(R.id.search_input);
        this.editorActionListener = new SearchEditorActionListener(this);
        this.textWatcher = new SearchTextWatcher(this);
        this.queryTextView.addTextChangedListener(this.textWatcher);
        this.queryTextView.setOnFocusChangeListener(new HeaderFocusListener(this));
        this.queryTextView.setOnClickListener(this);
        setCursorVisible(true);
        SearchHeaderTouchListener touchListener = new SearchHeaderTouchListener(this);
        this.queryTextView.setOnTouchListener(touchListener);
        this.queryTextView.setOnClickListener(this);
        this.clearButton = (ImageView) findViewById(R.id.search_input_clear);
        this.clearButton.setOnTouchListener(touchListener);
        this.clearButton.setOnClickListener(this);
        this.engineConfig = new SearchEngineConfig(this.context);
        this.engineConfig.setSelectListener(new HeaderIconCallback(this));
        this.engineIcon = (ImageView) findViewById(R.id.search_engine_icon);
        this.engineIcon.setImageResource(this.engineConfig.getSelectedIconRes());
        this.searchEngineLayout = (RelativeLayout) findViewById(R.id.search_engine_layout);
        this.searchEngineLayout.setOnTouchListener(touchListener);
        this.searchEngineLayout.setOnClickListener(this);
        this.searchButton = (Button) findViewById(R.id.search_button);
        this.searchButton.setOnClickListener(this);
        this.searchButton.setOnLongClickListener(this);
        this.searchButton.setOnTouchListener(touchListener);
        this.yiyaButton = (ImageView) findViewById(R.id.search_yiya);
        this.yiyaButton.setOnClickListener(this);
        this.yiyaButton.setOnLongClickListener(this);
        this.yiyaButton.setOnTouchListener(touchListener);
        this.yiyaIcon = (ImageView) findViewById(R.id.search_yiya_red_dot);
        // The red dot's first visibility comes from preferences.
        if (SearchPrefUtils.isYiyaRedDotShown(this.context)) {
            this.yiyaVisible = true;
            this.yiyaIcon.setVisibility(View.VISIBLE);
        } else {
            this.yiyaVisible = false;
            this.yiyaIcon.setVisibility(View.GONE);
        }
        // Starts in the empty-query layout, with the Yiya button shown and the clear button
        // hidden.
        updateSearchIcons(false);
        String url = SearchProgressManager.getInstance().getUrl();
        if (!TextUtils.isEmpty(url)) {
            this.queryTextView.setHint(url);
        } else {
            this.queryTextView.setHint(this.context.getString(R.string.search_input_hint));
        }
        super.onFinishInflate();
        SearchLog.info("SearchHeaderFrame", "entry SearchHeaderFrame onFinishInflate step2=" + System.currentTimeMillis());
    }

    /**
     * Caches the host's webview frame, which isWebViewShown reads; before this call that method
     * returns false.
     */
    public final void setMainFrame(SearchHost mainFrame) {
        this.mainFrame = mainFrame;
        this.webViewFrame = mainFrame.getWebviewFrame();
    }

    /**
     * Returns null if reading the text throws IndexOutOfBoundsException; callers pass the result
     * to TextUtils.isEmpty, which counts null as empty.
     */
    public final String getQueryText() {
        String queryText = null;
        try {
            queryText = this.queryTextView.getText().toString().trim();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return queryText;
    }

    /**
     * text must not be null, because its length places the cursor at the end; the isSelected
     * argument is not read.
     */
    public final void setQueryTextSelected(String text, boolean isSelected) {
        this.queryTextView.setText(text);
        this.queryTextView.setSelection(text.length());
    }

    public final void requestSearchFocus() {
        QRomLog.d("SearchHeaderFrame", "requesetSearchFocus ... ");
        if (!this.queryTextView.isFocused()) {
            this.queryTextView.requestFocus();
        }
        setCursorVisible(true);
    }

    /**
     * True shows the clear button and hides the Yiya button and dot. False shows the Yiya button,
     * shows the dot only when yiyaVisible is set, and otherwise leaves the dot as it was.
     */
    private void updateSearchIcons(boolean searchEnable) {
        SearchLog.info("SearchHeaderFrame", "SearchHeaderFrame searchEnable isEnable=" + searchEnable);
        if (searchEnable) {
            this.clearButton.setVisibility(View.VISIBLE);
            this.yiyaButton.setVisibility(View.GONE);
            this.yiyaIcon.setVisibility(View.GONE);
            return;
        }
        this.yiyaButton.setVisibility(View.VISIBLE);
        if (this.yiyaVisible) {
            this.yiyaIcon.setVisibility(View.VISIBLE);
        }
        this.clearButton.setVisibility(View.GONE);
    }

    /**
     * Reacts to new query text: it switches the icon slot, resets the hint, and asks the host to
     * record event 1 after a delay. For example, "abc" sets urlMode false, clears the progress URL
     * and records the event at 500 ms. An empty query records it at 100 ms, and if the webview is
     * showing it also refocuses the box and turns loading on.
     */
    final void updateQuery(String query) {
        QRomLog.d("SearchHeaderFrame", "updateQuery : " + query);
        boolean isEmpty = TextUtils.isEmpty(query);
        this.queryTextView.setOnEditorActionListener(this.editorActionListener);
        // A typed query replaces any pending progress URL, so the URL is cleared and the default
        // hint restored.
        if (!isEmpty) {
            this.urlMode = Patterns.WEB_URL.matcher(query).matches();
            SearchProgressManager.getInstance().setUrl("");
            resetHint();
        }
        String progUrl = SearchProgressManager.getInstance().getUrl();
        updateSearchIcons(!isEmpty);
        if (TextUtils.isEmpty(query) && TextUtils.isEmpty(progUrl)) {
            this.queryTextView.setHint(this.context.getString(R.string.search_input_hint));
            SearchProgressManager.getInstance().setUrl("");
        }
        boolean progRunning = TextUtils.isEmpty(progUrl) ? false : true;
        if (isWebViewShown() && isEmpty) {
            resetHint();
            this.queryTextView.requestFocus();
            if (this.mainFrame != null) {
                this.mainFrame.setLoading(true);
            }
        }
        long when = isEmpty ? 100L : 500L;
        if (this.mainFrame != null) {
            this.mainFrame.recordEvent(1, when);
        }
    }

    /**
     * Refreshes the host only when there is query text or a pending progress URL, and then
     * switches the icon slot back to Yiya. A statistics event is reported whenever a host is set,
     * even if both are empty: 122 when a progress URL exists, 20 otherwise.
     */
    final void doSearch() {
        String progUrl = SearchProgressManager.getInstance().getUrl();
        if (this.mainFrame != null) {
            if (!TextUtils.isEmpty(getQueryText()) || !TextUtils.isEmpty(progUrl)) {
                this.mainFrame.refresh();
                this.yiyaButton.setVisibility(View.VISIBLE);
                if (this.yiyaVisible) {
                    this.yiyaIcon.setVisibility(View.VISIBLE);
                }
                this.clearButton.setVisibility(View.GONE);
                SearchLog.info("SearchHeaderFrame", "SearchHeaderFrame doSearch in");
                if (isWebViewShown()) {
                    StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_93");
                }
            }
            if (!TextUtils.isEmpty(progUrl)) {
                StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_122");
            } else {
                StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_20");
            }
        }
    }

    /**
     * Returns true for a long press on the search button with an empty query, even when the dialog
     * is not shown because SearchUtils.isNotSearchApp() is true. Returns true for the Yiya button,
     * and false for everything else.
     */
    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        boolean handled = true;
        if (view.getId() == R.id.search_button && TextUtils.isEmpty(getQueryText())) {
            if (!SearchUtils.isNotSearchApp()) {
                showClearDialog();
            }
        } else if (view.getId() == R.id.search_yiya) {
            launchYiya();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * The dialog is built once and then reused, so its message stays the SystemInfoCollector
     * description taken on the first long press.
     */
    private void showClearDialog() {
        if (this.dialog == null) {
            String msg = SystemInfoCollector.getInstance(this.context).describe();
            this.dialog = new AlertDialog.Builder(this.context).setMessage(msg).setPositiveButton(android.R.string.cancel, new CancelClickListener(this)).create();
            this.dialog.setCanceledOnTouchOutside(true);
        }
        this.dialog.show();
    }

    /**
     * The first call hides the cursor, selects all text and shows the clear button. The next call
     * turns the cursor back on, which moves the selection to the end and clears the select-all,
     * and it restores the Yiya pair.
     */
    private void toggleSelectAll() {
        if (this.queryTextView != null) {
            SearchLog.info("SearchHeaderFrame", "SearchHeaderFrame setSelHighlight isSelAll=" + this.allSelected);
            if (this.allSelected) {
                setCursorVisible(true);
                this.allSelected = false;
                this.yiyaButton.setVisibility(View.VISIBLE);
                if (this.yiyaVisible) {
                    this.yiyaIcon.setVisibility(View.VISIBLE);
                }
                this.clearButton.setVisibility(View.GONE);
                return;
            }
            setCursorVisible(false);
            this.queryTextView.setSelectAllOnFocus(true);
            this.queryTextView.selectAll();
            this.allSelected = true;
            this.clearButton.setVisibility(View.VISIBLE);
            this.yiyaButton.setVisibility(View.GONE);
            this.yiyaIcon.setVisibility(View.GONE);
        }
    }

    final boolean isWebViewShown() {
        // A null webViewFrame, for example before setMainFrame is called,
        // counts as not shown.
        return this.webViewFrame != null && this.webViewFrame.getVisibility() == View.VISIBLE;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Every handled tap resets the shared canQueryWord flag to true before the branch runs.
        if (true != this.clickLocked) {
            setCanQueryWord(true);
            int viewId = view.getId();
            SearchLog.info("SearchHeaderFrame", "SearchHeaderFrame onClick in");
            if (viewId == R.id.search_input) {
                // A tap on the input marks progress as not running. When the webview is showing,
                // non-empty text toggles select-all and empty text opens the keyboard; otherwise
                // the box is readied for editing and the host is put into loading.
                SearchProgressManager.getInstance().setRunning(false);
                if (isWebViewShown()) {
                    if (!TextUtils.isEmpty(getQueryText())) {
                        toggleSelectAll();
                    } else {
                        showInputMethod();
                    }
                    StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_92");
                } else {
                    if (!TextUtils.isEmpty(getQueryText())) {
                        updateSearchIcons(true);
                    }
                    setCursorVisible(true);
                    if (this.mainFrame != null) {
                        this.mainFrame.setLoading(true);
                    }
                }
            } else if (viewId == R.id.search_input_clear) {
                QRomLog.d("SearchHeaderFrame", "search_input_clear ...");
                StatLog.getInstance().append("click_clear_input");
                // Clearing does nothing when the box is already empty. setText("") notifies the
                // registered TextWatcher like any other edit.
                if (this.queryTextView != null && !TextUtils.isEmpty(getQueryText())) {
                    if (isWebViewShown()) {
                        if (this.mainFrame != null) {
                            this.mainFrame.setLoading(true);
                            setCanQueryWord(true);
                        }
                    } else if (this.mainFrame != null) {
                        this.mainFrame.setLoading(false);
                        SearchWaitScreenFrame waitScreenFrame = this.mainFrame.getWaitScreenFrame();
                        if (waitScreenFrame != null) {
                            waitScreenFrame.setScreenShown(true);
                        }
                    }
                    this.queryTextView.setText("");
                }
            } else if (viewId == R.id.search_engine_layout) {
                StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_79");
                this.engineConfig.show(this);
            } else if (viewId == R.id.search_button) {
                QRomLog.d("SearchHeaderFrame", "onClick search btn . time : " + System.currentTimeMillis());
                StatLog.getInstance().append("click_search_btn");
                String progUrl = SearchProgressManager.getInstance().getUrl();
                // With no query and no progress URL, the button only hides the keyboard, and only
                // while the webview is showing.
                if (TextUtils.isEmpty(getQueryText()) && TextUtils.isEmpty(progUrl)) {
                    if (isWebViewShown()) {
                        showMenu();
                    }
                } else {
                    boolean isWeb = false;
                    // getQueryText can return null, and matcher(null) would throw
                    // NullPointerException; the catch leaves isWeb false, so event 20 is reported.
                    try {
                        isWeb = Patterns.WEB_URL.matcher(getQueryText()).matches();
                    } catch (RuntimeException e) {
                        QRomLog.e("SearchHeaderFrame", e.getMessage());
                    }
                    if (isWeb) {
                        StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_21");
                    } else {
                        StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_20");
                    }
                    // doSearch reports its own event as well, so one tap can report event 20 or 21
                    // here and then 20 or 122 in doSearch.
                    doSearch();
                }
            } else if (viewId == R.id.search_yiya) {
                StatLog.getInstance().append("click_yiya");
                launchYiya();
            }
        }
    }

    private void launchYiya() {
        try {
            // Opening Yiya while the red dot shows hides the dot and starts HideYiyaTask.
            if (this.yiyaIcon.getVisibility() == View.VISIBLE) {
                new HideYiyaTask(this).execute(new Void[0]);
                this.yiyaVisible = false;
                this.yiyaIcon.setVisibility(View.GONE);
            }
            // Start the Yiya plugin through the launcher's PluginManager by reflection
            Object pluginManager = ReflectFieldSetter.invokeStatic("com.tencent.qlauncher.plugin.PluginManager", "get", (Class[]) null, (Object[]) null);
            ReflectFieldSetter.invoke(pluginManager, "com.tencent.qlauncher.plugin.PluginManager", "startPlugin", new Class[]{Context.class, String.class}, new Object[]{this.context, "com.tencent.wehome.yiya"});
            StatisticsManager.reportEvent("YIYA_WIFI_COUNT_1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only hides the soft keyboard for this view.
     */
    private void showMenu() {
        if (this.context != null) {
            UiUtils.hideSoftInput(this.context, this);
        }
    }

    public final void showInputMethod() {
        QRomLog.d("SearchHeaderFrame", "showInputMethod ...");
        if (this.queryTextView != null) {
            this.queryTextView.requestFocus();
            setCursorVisible(true);
            // Posted 100 ms after requestFocus rather than run at once.
            this.queryTextView.postDelayed(this.showInputRunnable, 100L);
        }
    }

    /**
     * Focus is cleared before the keyboard is hidden for the input view.
     */
    public final void hideInputMethod() {
        QRomLog.d("SearchHeaderFrame", "hideInputMethod ...");
        if (this.queryTextView != null) {
            QRomLog.d("SearchHeaderFrame", "mQueryTextView.clearFocus() ...");
            this.queryTextView.clearFocus();
            UiUtils.hideSoftInput(this.context, this.queryTextView);
        }
    }

    public final void setCursorVisible(boolean visible) {
        if (this.queryTextView != null) {
            this.queryTextView.setCursorVisible(visible);
            // Showing the cursor also moves it to the end of the text, which cancels any
            // selection; for "hello" the cursor lands at index 5.
            if (visible) {
                Editable text = this.queryTextView.getText();
                if (text != null) {
                    this.queryTextView.setSelection(text.length());
                }
            }
        }
    }

    @Override // com.tencent.tms.search.ui.HistoryClearedListener
    public final void onHistoryCleared() {
        this.mainFrame.recordEvent(1, 0L);
    }

    /**
     * Only the input box's text watcher, focus, editor action and click listeners are removed; the
     * touch listeners and the other buttons' listeners stay attached.
     */
    public final void removeListeners() {
        if (this.queryTextView != null) {
            if (this.textWatcher != null) {
                this.queryTextView.removeTextChangedListener(this.textWatcher);
            }
            this.queryTextView.setOnFocusChangeListener(null);
            this.queryTextView.setOnEditorActionListener(null);
            this.queryTextView.setOnClickListener(null);
        }
    }

    /**
     * Shows text taken from the webview with the cursor hidden. It clears allSelected so the next
     * tap on the input selects all, and returns the slot to the Yiya pair.
     */
    public final void setWebViewText(String text) {
        if (this.queryTextView != null) {
            if (TextUtils.isEmpty(text)) {
                canQueryWord = true;
            } else {
                canQueryWord = false;
            }
            this.queryTextView.setText(text);
            setCursorVisible(false);
            this.allSelected = false;
            this.yiyaButton.setVisibility(View.VISIBLE);
            if (this.yiyaVisible) {
                this.yiyaIcon.setVisibility(View.VISIBLE);
            }
            this.clearButton.setVisibility(View.GONE);
            SearchLog.info("SearchHeaderFrame", "SearchHeaderFrame setWebViewText in");
        }
    }

    /**
     * Besides restoring the default hint, it clears the progress URL that onFinishInflate may have
     * shown as the hint.
     */
    public final void resetHint() {
        this.queryTextView.setHint(this.context.getString(R.string.search_input_hint));
        SearchProgressManager.getInstance().setUrl("");
    }

    public final void setHint(String hint) {
        if (this.queryTextView != null) {
            this.queryTextView.setHint(hint);
        }
    }

    public static void doNothing() {
    }

    /**
     * Null or empty text is ignored, leaving both the box and canQueryWord unchanged.
     */
    public final void setQueryTextIfPresent(String text) {
        if (!TextUtils.isEmpty(text) && this.queryTextView != null) {
            canQueryWord = false;
            this.queryTextView.setText(text);
        }
    }

    /**
     * Writes the static flag shared by all instances.
     */
    public static void setCanQueryWord(boolean canQueryWord) {
        QRomLog.d("SearchHeaderFrame", "setCanQueryWord : " + canQueryWord);
        SearchHeaderFrame.canQueryWord = canQueryWord;
    }
}
