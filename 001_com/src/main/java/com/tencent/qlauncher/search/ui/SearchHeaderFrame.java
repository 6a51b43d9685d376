/*
 * Runs the search input bar: a text field, a clear button, a search engine icon and a button that
 * reads "cancel", "search" or "visit". Every text change goes through onQueryChanged, which
 * updates the button label, hint and editor-action listener and asks the SearchCallback to
 * schedule a search. onClick routes taps on the field, clear button, search button and engine
 * icon; with an empty query the button closes the activity, otherwise it reports whether the text
 * is a URL and requests a search. The views are wired in onFinishInflate, so they exist only after
 * inflation, and removeListeners detaches the field's listeners.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.search.SearchCallback;
import com.tencent.qlauncher.search.SearchMainActivity;
import com.tencent.qlauncher.search.util.SearchEngineConfig;
import com.tencent.qqlauncher.R;

import qrom.component.log.QRomLog;

public class SearchHeaderFrame extends LinearLayout
        implements View.OnClickListener {

    protected EditText searchEditText;
    private ImageView clearButton;
    private Button searchButton;
    ImageView engineIcon;
    /**
     * Starts true, so the first non-empty text counts as an empty-to-non-empty change.
     */
    protected boolean wasEmpty = true;
    /**
     * Records whether the last non-empty query matched a web URL, so the "visit" label is reset
     * only when needed.
     */
    protected boolean lastWasUrl = false;
    private EditorActionHandler editorActionListener;
    private QueryTextWatcher textWatcher;
    private SearchEngineConfig engineConfig;
    Context context;
    SearchCallback searchCallback;

    public SearchHeaderFrame(Context context) {
        this(context, null);
    }

    public SearchHeaderFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Listeners are attached and the button starts in its cancel state before
     * super.onFinishInflate runs.
     */
    @Override
    protected void onFinishInflate() {
        searchEditText = (EditText) findViewById(R.id.search_src_text);
        editorActionListener = new EditorActionHandler(this);
        textWatcher = new QueryTextWatcher(this);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnFocusChangeListener(
                new FocusChangeListener(this));
        searchEditText.setOnClickListener(this);
        setCursorVisibility(false);
        clearButton = (ImageView) findViewById(R.id.search_input_clear);
        clearButton.setOnClickListener(this);
        engineConfig = new SearchEngineConfig(context);
        engineConfig.setListener(new EngineSelectListener(this));
        engineIcon = (ImageView) findViewById(R.id.search_input_engine);
        engineIcon.setImageResource(engineConfig.getSelectedEngineIcon());
        engineIcon.setOnClickListener(this);
        searchButton = (Button) findViewById(R.id.search_search_button);
        searchButton.setOnClickListener(this);
        updateSearchButton(false);

        super.onFinishInflate();
    }

    public final void setSearchCallback(SearchCallback callback) {
        searchCallback = callback;
    }

    public final String getQueryText() {
        return searchEditText.getText().toString().trim();
    }

    /**
     * submit is not used; the cursor moves to the end of the new text, and text must not be null
     * because of length().
     */
    public final void setQueryText(String text, boolean submit) {
        searchEditText.setText(text);
        searchEditText.setSelection(text.length());
    }

    public static boolean isSearchEnabled() {
        return true;
    }

    /**
     * true shows the search label and the clear button; false shows cancel and hides the clear
     * button.
     */
    private void updateSearchButton(boolean forSearch) {
        if (forSearch) {
            searchButton.setText(R.string.search_search);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setText(R.string.search_cancel);
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only an empty field gets the hint; a non-empty one keeps whatever hint it already has.
     */
    private void updateHint(boolean empty) {
        if (empty) {
            searchEditText.setHint(
                    context.getString(R.string.search_wait_widget_hint));
        }
    }

    /**
     * The editor action listener is attached only while there is text, so the keyboard action
     * can't submit an empty query. Hint and button change only when emptiness flips. A search is
     * then scheduled on every change, with delay 100 for empty text and 500 otherwise.
     */
    private void onQueryChanged(String query) {
        boolean queryIsEmpty = TextUtils.isEmpty(query);
        if (!queryIsEmpty) {
            searchEditText.setOnEditorActionListener(editorActionListener);
            boolean isUrl = Patterns.WEB_URL.matcher(query).matches();
            if (isUrl) {
                searchButton.setText(R.string.search_visit);
            } else {
                // The label only needs resetting when the previous query
                // was a URL.
                if (lastWasUrl) {
                    searchButton.setText(R.string.search_search);
                }
            }
            lastWasUrl = isUrl;
        } else {
            searchEditText.setOnEditorActionListener(null);
        }

        if (queryIsEmpty != wasEmpty) {
            wasEmpty = queryIsEmpty;
            updateHint(queryIsEmpty);
            updateSearchButton(!queryIsEmpty);
        }

        long delay = queryIsEmpty ? 100 : 500;
        if (searchCallback != null) {
            searchCallback.scheduleSearch(1, delay);
        }

    }

    /**
     * Does nothing without a callback or when the trimmed query is empty.
     */
    final void performSearch() {
        if (searchCallback != null && !TextUtils.isEmpty(getQueryText())) {
            searchCallback.onSearchRequested();
        }
    }

    private final Runnable pendingRunnable = new PendingRunnable(this);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.search_src_text:
                if (!TextUtils.isEmpty(getQueryText())) {
                    updateSearchButton(true);
                }
                setCursorVisibility(true);
                if (searchCallback != null) {
                    searchCallback.onInputStateChanged(true);
                }
                break;
            case R.id.search_input_clear:
                if (searchEditText != null && !TextUtils.isEmpty(getQueryText())) {
                    searchEditText.requestFocus();
                    searchEditText.setText("");
                    if (searchCallback != null) {
                        searchCallback.onInputStateChanged(false);
                    }
                }
                break;
            // An empty query turns the button into cancel, which finishes the host activity only
            // when it is a SearchMainActivity.
            case R.id.search_search_button:
                if (TextUtils.isEmpty(getQueryText())) {
                    if (context instanceof SearchMainActivity)
                        ((SearchMainActivity) context).finish();
                } else {
                    boolean isUrl;
                    // Matching errors are logged and the query is treated as plain text.
                    try {
                        isUrl = Patterns.WEB_URL.matcher(getQueryText()).matches();
                    } catch (RuntimeException e) {
                        QRomLog.e("SearchHeaderFrame", e.getMessage());
                        isUrl = false;
                    }
                    
                    if (isUrl) {
                        StatsReporter.report("QLAUNCHER_WIFI_COUNT_573");
                    } else {
                        StatsReporter.report("QLAUNCHER_WIFI_COUNT_572");
                    }
                    
                    performSearch();
                }
                break;
            case R.id.search_input_engine:
                StatsReporter.report("QLAUNCHER_WIFI_COUNT_398");
                engineConfig.show(this);
                break;
            default:
                break;
        }
    }

    private void setCursorVisibility(boolean visible) {
        if (searchEditText != null) {
            searchEditText.setCursorVisible(visible);
        }
    }

    /**
     * Assumes onFinishInflate has run, since searchEditText is used without a null check.
     */
    public final void removeListeners() {
        if (textWatcher != null) {
            searchEditText.removeTextChangedListener(textWatcher);
        }
        searchEditText.setOnFocusChangeListener(null);
        searchEditText.setOnEditorActionListener(null);
        searchEditText.setOnClickListener(null);
    }
}
