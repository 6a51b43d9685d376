/*
 * Shows the search screen's history list and acts on taps on its rows. A fresh SearchHistoryModel
 * loads history into historyItems, and populateHistoryList turns that list into a scrolling
 * column: one row per item, a 1-pixel divider under each row, and a final "clear history" row.
 * Each history row's view id is its index in historyItems, so handleHistoryItemClick can look the
 * item up and dispatch on its type to launch an app, open an intent or URI, or rerun a search. The
 * clear row's listener and showClearConfirmDialog lead to a confirm dialog whose two buttons share
 * dialogClickListener.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.search.SearchCallback;
import com.tencent.qlauncher.search.SearchManager;
import com.tencent.qlauncher.search.model.SearchHistoryItem;
import com.tencent.qlauncher.search.model.SearchHistoryModel;
import com.tencent.qlauncher.search.util.SearchUtils;
import com.tencent.qlauncher.widget.v2.CustomDialog;
import com.tencent.qqlauncher.R;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class SearchDefaultScreenFrame extends LinearLayout {
    
    /**
     * Set in turn to each item while rows are built, so after a build it holds the last item in
     * the list.
     */
    private SearchHistoryItem currentHistoryItem = null;
    /**
     * History loaded from SearchHistoryModel; row view ids are positions in this list, so it must
     * be the same list the current rows were built from.
     */
    private ArrayList historyItems = null;
    CustomDialog dialog = null;
    private LinearLayout okButton = null;
    private LinearLayout cancelButton = null;
    private Context context;
    SearchCallback searchCallback;
    
    private static final String logTag = SearchDefaultScreenFrame.class.getName();

    public SearchDefaultScreenFrame(Context context, AttributeSet attrs) {
        super(context, attrs);        
        this.context = context;
    }

    public final void setSearchCallback(SearchCallback callback) {
        searchCallback = callback;
    }

    /**
     * Any drag over the list hides the soft keyboard, but the event is never consumed here, so
     * child rows still get the touch and can scroll or click.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (SearchUtils.isSoftInputShown(context)) {
                    SearchUtils.hideSoftInput(context, this);
                }
                break;            
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    /**
     * The list is loaded and built once at inflation, before any callback is set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();     
        
        SearchHistoryModel historyModel = new SearchHistoryModel(context);
        historyModel.loadHistory(context, 15);
        historyItems = historyModel.getHistory();          
        populateHistoryList();           
    }

    /**
     * Reloads and replaces historyItems but does not rebuild the rows, so a later tap is looked up
     * in the new list; call reloadHistory when the views must match.
     */
    public final boolean hasHistoryItems() {
        SearchHistoryModel historyModel = new SearchHistoryModel(context);
        historyModel.loadHistory(context, 15);
        historyItems = historyModel.getHistory();   
        return (historyItems != null && historyItems.size() > 0) ? true : false;        
    }
    
    /**
     * Rebuilds the rows from the cached historyItems without reading history again; removeAllViews
     * first drops the previous ScrollView so rows are not stacked twice.
     */
    public final void refreshHistoryViews() {
        removeAllViews();
        populateHistoryList();
    }

    /**
     * Reads history again and rebuilds; the old views are removed before the new list replaces
     * historyItems.
     */
    public final void reloadHistory() {
        removeAllViews();
        SearchHistoryModel historyModel = new SearchHistoryModel(context);
        historyModel.loadHistory(context, 15);
        historyItems = historyModel.getHistory();  
        populateHistoryList();   
    }
    
    /**
     * Adds a ScrollView that fills this frame, holding a vertical container; when historyItems is
     * null or empty, only the empty ScrollView is added.
     */
    private void populateHistoryList() {

        Resources resources = context.getResources();
        int listItemHeight = resources.getDimensionPixelSize(R.dimen.search_history_list_item_height);

        ScrollView historyScrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollViewContainerLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        historyScrollView.setBackgroundColor(resources.getColor(R.color.search_history_list_normal_color));
        addView(historyScrollView, scrollViewContainerLayout);

        LinearLayout containerInScrollView = new LinearLayout(context);
        containerInScrollView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams historyLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        historyScrollView.addView(containerInScrollView);
        
        if (historyItems != null && historyItems.size() != 0) {
            
            for (int i = 0; i < historyItems.size(); i++) {
                currentHistoryItem = (SearchHistoryItem)historyItems.get(i);                
                
                LinearLayout searchItemLayout = new LinearLayout(context);
                searchItemLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams historyItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, listItemHeight);
                searchItemLayout.setGravity(Gravity.CENTER_VERTICAL);
                // The row id is the list index (0, 1, 2, ...), which handleHistoryItemClick uses
                // to find the item again.
                searchItemLayout.setId(i);
                
                // setBackground exists only from API 16, so older releases use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    searchItemLayout.setBackground(resources.getDrawable(R.drawable.search_history_list_item_bg));
                } else {
                    searchItemLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.search_history_list_item_bg));
                }
                containerInScrollView.addView(searchItemLayout, historyItemLayoutParams);
                
                ImageView historyIcon = new ImageView(context);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                iconParams.leftMargin = resources.getDimensionPixelSize(R.dimen.search_history_list_icon_margin_left);
                if (Build.VERSION.SDK_INT >= 16) {
                    historyIcon.setBackground(resources.getDrawable(R.drawable.search_time_history));
                } else {
                    historyIcon.setBackgroundDrawable(resources.getDrawable(R.drawable.search_time_history));
                }
                searchItemLayout.addView(historyIcon, iconParams);
                
                TextView searchItemText = new TextView(context);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.leftMargin = resources.getDimensionPixelSize(R.dimen.search_history_list_text_margin_left);
                
                searchItemText.setTextColor(resources.getColorStateList(R.color.search_history_list_text_color));
                searchItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.search_history_list_text_size));
                searchItemText.setText(currentHistoryItem.text);
                searchItemLayout.addView(searchItemText, textParams);

                LinearLayout lineInHistoryList = new LinearLayout(context);
                lineInHistoryList.setOrientation(LinearLayout.HORIZONTAL);               
                lineInHistoryList.setBackgroundColor(resources.getColor(R.color.search_history_list_line_color));                
                // A 1-pixel-high full-width strip serves as the divider below each row.
                LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                containerInScrollView.addView(lineInHistoryList, lineLayoutParams);

                searchItemLayout.setOnClickListener(new HistoryItemClickListener(this));
            }
        }
        
        // The clear-history row is added after all item rows, so it is always the last row in the
        // list.
        if (historyItems != null && historyItems.size() > 0) {

            LinearLayout clearSearchHistoryLayout = new LinearLayout(context);
            clearSearchHistoryLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams searchItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, listItemHeight);
            clearSearchHistoryLayout.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= 16) {
                clearSearchHistoryLayout.setBackground(resources.getDrawable(R.drawable.search_history_list_item_bg));
            } else {
                clearSearchHistoryLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.search_history_list_item_bg));
            }
            containerInScrollView.addView(clearSearchHistoryLayout, searchItemLayoutParams);
            
            TextView clearHistoryItemText = new TextView(context);
            LinearLayout.LayoutParams clearTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            
            clearHistoryItemText.setTextColor(resources.getColorStateList(R.color.search_history_list_text_color));
            clearHistoryItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.search_history_list_text_size));
            clearHistoryItemText.setText(resources.getString(R.string.search_history_clear_history));
            clearSearchHistoryLayout.addView(clearHistoryItemText, clearTextParams);

            clearSearchHistoryLayout.setOnClickListener(new ClearHistoryClickListener(this));
            
            LinearLayout lineInHistoryList = new LinearLayout(context);
            lineInHistoryList.setOrientation(LinearLayout.HORIZONTAL);
            lineInHistoryList.setBackgroundColor(resources.getColor(R.color.search_history_list_line_color));
            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            containerInScrollView.addView(lineInHistoryList, lineLayoutParams);
            
        }

    }

    /**
     * Looks up the item by row id, reports a stats event, and passes the item to saveSearchAction
     * before launching it. Types 0, 4 and 5 open the text as a URI, 1 and 3 start a
     * "package#versionCode" app, 2 parses an intent URI, 6 tries a direct open first, 7 reruns a
     * search; any other type does nothing.
     */
    private void handleHistoryItemClick(int id) {
        SearchHistoryItem item = (SearchHistoryItem)historyItems.get(id);
        
        StatsReporter.report("QLAUNCHER_WIFI_COUNT_652");

        deleteHistoryItem(item);
        
        if (item != null) {
            int type = item.type;
            String text = item.intent;
            switch (type) {
                case 0:
                    launchApp(text);
                    break;
                case 1:
                    openLocalApp(text);
                    break;
                case 2:
                    launchIntentUri(text);
                    break;
                case 3:
                    openLocalApp(text);
                    break;
                case 4:
                    launchApp(text);
                    break;
                case 5:
                    launchApp(text);
                    break;
                case 6:
                    openPackage(text);
                    break;
                case 7:
                    searchFromHistory(text, item.text);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Only the static saveSearchAction is called with the item.
     */
    private void deleteHistoryItem(SearchHistoryItem item) {
        SearchHistoryModel historyModel = new SearchHistoryModel(context);
        SearchHistoryModel.saveSearchAction(context, item);
    }
    
    /**
     * A parse failure only prints the stack trace; startIntent is called either way, with null in
     * that case.
     */
    private void launchIntentUri(String text) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(text, 0);           
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        SearchUtils.startIntent(context, intent);        
    }
    
    /**
     * For example, "com.example.app#12" splits into package "com.example.app" and version code
     * "12"; text with no '#' gives one element and nothing starts, and segments after the second
     * are ignored.
     */
    private void openLocalApp(String intent) {        
        // Stored as "package#versionCode"
        String[] sArray = intent.split("#");
        if (null != sArray) {
            if (sArray.length > 1) {
                String sPakage = sArray[0];
                String sVerCode = sArray[1];
                
                // A local package is only started when it is installed. Any other package is
                // always started.
                if (SearchUtils.isLocalPackage(sPakage)) {
                    if (SearchUtils.isPackageInstalled(context, sPakage)) {
                        SearchManager.getInstance().startApp(sPakage, sVerCode);
                    }
                } else {
                    SearchManager.getInstance().startApp(sPakage, sVerCode);
                }
            }
        }
    }
    
    private void launchApp(String text) {
        SearchUtils.openUri(context, text);        
    }

    /**
     * The stored intent text must be a decimal action number, since Integer.parseInt throws on
     * anything else; the query text is set on LauncherApp before the search call.
     */
    private static void searchFromHistory(String sIntent, String sText) {
        if (sIntent != null && sText != null) {
            LauncherApp.getInstance().setQueryText(sText);
            int action = Integer.parseInt(sIntent);
            SearchManager.getInstance().search(action);
        }
    }

    /**
     * Falls back to opening the text as a URI only when tryOpenDirect returns false.
     */
    private void openPackage(String uri) {
        if (!SearchUtils.tryOpenDirect(context, uri)) {
            SearchUtils.openUri(context, uri);
        }
    }
    
    final void showHistoryDialog() {    
        showClearConfirmDialog();
    }

    View.OnClickListener dialogClickListener = new DialogClickListener(this);
    
    /**
     * Hides the keyboard first, then shows a new dialog each call; both buttons are looked up only
     * after show() and share one listener, which tells them apart.
     */
    private void showClearConfirmDialog() {
        if (SearchUtils.isSoftInputShown(context)) {
            SearchUtils.hideSoftInput(context, this);
        }
        
        dialog = new CustomDialog(context, R.style.customDialog, R.layout.customdialog);
        dialog.show();

        okButton = (LinearLayout)dialog.findViewById(R.id.customdialog_okbtn);
        okButton.setOnClickListener(dialogClickListener);

        cancelButton = (LinearLayout)dialog.findViewById(R.id.customdialog_cancelbtn);
        cancelButton.setOnClickListener(dialogClickListener);
    }

}
