/*
 * Shows the search history as a scrolling list of tappable rows, followed by a clear-history row,
 * and carries out an entry's stored action when its row is tapped. refreshHistory loads the
 * history into historyItems, and buildHistoryList turns each entry into a row whose view id is its
 * index. Row clicks come back through handleHistoryItemClick, which looks the entry up by that
 * index, saves it again and dispatches on its actionType to an app-launch, browser, URL or
 * template helper. hasHistory loads into the same historyItems field. Dragging inside the frame
 * hides the soft keyboard, and showWifiPrompt opens a two-button dialog whose buttons share one
 * click listener.
 */
package com.tencent.tms.search.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.UiUtils;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.main.SearchHost;
import com.tencent.tms.search.main.SearchMoreManager;
import com.tencent.tms.search.model.SearchHistoryItem;
import com.tencent.tms.search.model.SearchHistoryModel;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchUtils;
import com.tencent.tms.search.view.CustomDialog;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class SearchDefaultScreenFrame extends LinearLayout {

    private static final String logTag = SearchDefaultScreenFrame.class.getName();
    SearchHost listener;
    /**
     * Overwritten on each pass of the row-building loop, so after a build it holds the last entry
     * in the list.
     */
    private SearchHistoryItem currentItem = null;
    /**
     * Time in milliseconds of the last accepted history click; starts at 0 so the first click
     * always passes the 500 ms gate.
     */
    private long lastClickTime = 0;
    /**
     * Raw list whose elements are cast to SearchHistoryItem; row view ids index into it, so it
     * must still match the rows on screen when a click arrives.
     */
    private ArrayList historyItems = null;
    CustomDialog dialog = null;
    private LinearLayout confirmButton = null;
    private LinearLayout cancelButton = null;
    Context context;
    /**
     * One listener instance, built with this frame, is shared by both buttons of every dialog
     * showWifiDialog creates.
     */
    View.OnClickListener clickListener = new HistoryDialogClickListener(this);

    public SearchDefaultScreenFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public final void setListener(SearchHost listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_MASK strips the pointer index bits so multi-touch events match their base action;
        // only ACTION_MOVE does anything here.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if(UiUtils.isInputActive(context, this)){
                    // Hides the keyboard as soon as the user drags, for example while scrolling
                    // the history list.
                    UiUtils.hideSoftInput(context, this);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        // Interception is left to LinearLayout, so children still receive the touch stream
        // unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public final boolean hasHistory() {
        // Loads a fresh model on each call with the same argument as refreshHistory, and replaces
        // historyItems without rebuilding any views.
        SearchHistoryModel history = new SearchHistoryModel(context);
        history.loadHistory(context, 15);
        historyItems = history.getHistory();
        return historyItems!=null&&historyItems.size()>0;
    }

    public final void refreshHistory() {
        // Clears the previous ScrollView first; without this, each refresh would stack another
        // list below the old one.
        removeAllViews();
        SearchHistoryModel history = new SearchHistoryModel(context);
        history.loadHistory(context, 15);
        historyItems = history.getHistory();
        // Rows are built from the list just loaded, so their ids match indices in historyItems.
        buildHistoryList();
    }

    /**
     * Builds ScrollView > vertical container > one row per entry, each followed by a 1 px divider,
     * then the clear row and its divider when the list is not empty.
     */
    private void buildHistoryList() {
        Resources res = context.getResources();
        int historyHeight = res.getDimensionPixelSize(R.dimen.search_history_item_height);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setBackgroundColor(res.getColor(R.color.search_history_background));
        this.addView(scrollView, scrollParams);

        LinearLayout historyContainer = new LinearLayout(context);
        historyContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        scrollView.addView(historyContainer);
        
        // An empty or null list adds no rows, leaving only the empty ScrollView with its
        // background.
        if(historyItems == null || historyItems.size() == 0)
        {
        }
        else
        {
            for (int i = 0; i < historyItems.size(); i++) {
                currentItem = (SearchHistoryItem) historyItems.get(i);
                LinearLayout historyslide = new LinearLayout(context);
                historyslide.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams slideParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, historyHeight);
                historyslide.setGravity(Gravity.CENTER_VERTICAL);
                // The row id is the item's index in historyItems
                historyslide.setId(i);
                historyslide.setBackgroundResource(R.drawable.search_history_item_background);
                historyContainer.addView(historyslide, slideParams);
                
                ImageView clockicon = new ImageView(context);
                LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                clockParams.leftMargin = res.getDimensionPixelSize(R.dimen.search_history_icon_margin_left);
                clockicon.setBackgroundResource(R.drawable.search_history_clock_icon);
                historyslide.addView(clockicon, clockParams);
                TextView keyword = new TextView(context);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                labelParams.leftMargin = res.getDimensionPixelSize(R.dimen.search_history_text_margin_left);
                keyword.setTextColor(res.getColorStateList(R.color.search_history_text));
                keyword.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    (float) res.getDimensionPixelSize(R.dimen.search_history_text_size));
                keyword.setText(currentItem.searchStr);
                historyslide.addView(keyword, labelParams);
                LinearLayout divider = new LinearLayout(context);
                divider.setOrientation(LinearLayout.HORIZONTAL);
                divider.setBackgroundColor(res.getColor(R.color.search_history_divider));
                historyContainer.addView(divider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                // Each row gets its own DefaultScreenClickListener bound to this frame.
                historyslide.setOnClickListener(new DefaultScreenClickListener(this));
            }
        }
        
        // The clear row appears only when there is at least one entry.
        if(historyItems !=null && historyItems.size()>0)
        {
            LinearLayout clearhistory = new LinearLayout(context);
            clearhistory.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams record = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, historyHeight);
            clearhistory.setGravity(Gravity.CENTER);
            clearhistory.setBackgroundResource(R.drawable.search_history_item_background);
            historyContainer.addView(clearhistory, record);
            TextView cleartext = new TextView(context);
            LinearLayout.LayoutParams cleartextparams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            cleartext.setTextColor(res.getColorStateList(R.color.search_history_text));
            cleartext.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                  (float) res.getDimensionPixelSize(R.dimen.search_history_text_size));
            cleartext.setText(res.getString(R.string.search_clear_history));
            clearhistory.addView(cleartext, cleartextparams);
            // Clearing is delegated to ClearHistoryClickListener, constructed with this frame.
            clearhistory.setOnClickListener(new ClearHistoryClickListener(this));
            LinearLayout clearDivider = new LinearLayout(context);
            clearDivider.setOrientation(LinearLayout.HORIZONTAL);
            clearDivider.setBackgroundColor(res.getColor(R.color.search_history_divider));
            historyContainer.addView(clearDivider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * in_id is the clicked row's view id, which buildHistoryList set to the entry's position in
     * historyItems.
     */
    final void handleHistoryItemClick(int in_id) {
        long now=System.currentTimeMillis();
        
        // Ignore clicks that follow the previous one within 500 ms
        if (now - lastClickTime > 500) {
        	// Only accepted clicks move the gate; for example, clicks at 1000 and 1400 ms: the
        	// second gives 400, which is not above 500, so it is dropped and the next accepted
        	// click must come after 1500 ms.
        	lastClickTime = now;
            SearchHistoryItem item = (SearchHistoryItem) historyItems.get(in_id);

            SearchLog.log(logTag, "handleHistoryItemClick in_id=" + in_id);

            // The entry is saved through the model before its action runs.
            saveHistoryItem(item);
            
            if(item != null)
            {
            	int actionType = item.actionType;
                String intentStr = item.intentStr;
                SearchLog.log(logTag, "handleHistoryItemClick mType=" + actionType + "sIntent=" + intentStr);
                // An empty searchStr leaves the current keyword unchanged.
                if(!TextUtils.isEmpty(item.searchStr))
                {
                    SearchProgressManager.getInstance().setKeyword(item.searchStr);
                }
                // Several codes share a handler: 0, 4 and 5 open with sequence 1, 1 and 3 open a
                // local app, and 9 opens with sequence 3; any other value does nothing.
                switch(actionType)
                {
                	case 0:
                		handleTypeOneAction(intentStr);
                		break;
                	case 1:
                		handleLocalAppOpen(intentStr);
                		break;
                	case 3:
                		handleLocalAppOpen(intentStr);
                		break;
                	case 4:
                		handleTypeOneAction(intentStr);
                		break;
                	case 5:
                		handleTypeOneAction(intentStr);
                		break;
                	case 6:
                		handleDownloadIfMissing(intentStr);
                		break;
                	case 7:
                		handleNumericAction(intentStr,item.searchStr);
                		break;
                	case 8:
                		openUrl(intentStr);
                		break;
                    case 9:
                        handleTypeThreeAction(intentStr);
                        break;
                    default:

                }
            }
        }
    }
    
    private void saveHistoryItem(SearchHistoryItem item)
    {
        SearchHistoryModel history = new SearchHistoryModel(context);
        history.saveHistoryItem(context, item);
    }
    
    // sIntent has the form "package#versionCode#channel"; without '#' it is the package name
    private void handleLocalAppOpen(String sIntent)
    {
        try {
            String sPakage=sIntent;
            String sVerCode="";
            String sChannel="";
            // For example, "com.a#12#web" gives package com.a, version 12 and channel web;
            // "com.a#12" leaves the channel empty; "com.a" yields one element, so the whole string
            // stays the package.
            String[] splitRet = sIntent.split("#");
            if(splitRet!=null && splitRet.length>=3)
            {
                sPakage=splitRet[0];
                sVerCode=splitRet[1];
                sChannel = splitRet[2];
            }
            else if(splitRet!=null && splitRet.length==2)
            {
            	sPakage=splitRet[0];
                sVerCode=splitRet[1];
            }
            	
            SearchLog.log(logTag, "handleLocalAppOpen sPakage=" + sPakage + "sVerCode=" + sVerCode);
            SearchLog.log(logTag, "handleLocalAppOpen sChannel=" + sChannel );
            
            boolean isFindPackage = false;
            // isFindPackage stays false if the package is absent or launchPackage reports failure;
            // either way the app detail page opens instead.
            if(true == SearchUtils.isPackageInstalled(sPakage))
            {
                isFindPackage = SearchUtils.launchPackage(context,sPakage);
                
            }
            if(!isFindPackage)
            {
                final int detailType=1;
                SearchMoreManager.getInstance().openAppDetail(sPakage, sVerCode, sChannel, detailType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void openUrl(String url)
    {
        try {
            if(!TextUtils.isEmpty(url))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // NEW_TASK is required because context is not guaranteed to be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            QRomLog.e(logTag, e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void handleTypeOneAction(String url)
    {
        SearchUtils.openBrowserBySeq(context,url,1);

    }
    private void handleTypeThreeAction(String url){
        SearchUtils.openBrowserBySeq(context,url,3);
    }

    /**
     * Both arguments must be non-null or nothing happens; a non-numeric itemPos makes parseInt
     * throw NumberFormatException out of this method.
     */
    private static void handleNumericAction(String itemPos,String keyword)
    {
        if(null!=itemPos&&null!=keyword)
        {
            // Sets the keyword here as well, even when it is empty, unlike the caller, which skips
            // empty strings.
            SearchProgressManager.getInstance().setKeyword(keyword);
            int uriType=Integer.parseInt(itemPos);
            SearchMoreManager.getInstance().processMoreJumpByTemplate(uriType);
        }
    }
    
    private void handleDownloadIfMissing(String songId)
    {
        // If the first call reports failure, the same id is passed to the browser with sequence 1.
        if(!SearchUtils.openQQMusicSong(context,songId))
        {
            SearchUtils.openBrowserBySeq(context,songId,1);
        }
    }

    final void showWifiPrompt() {
        // The dialog opens before the event is reported, so every call both shows a dialog and
        // counts one event.
        showWifiDialog();
        StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_125");
    }
    
    
    private void showWifiDialog() {
        // Hides the keyboard so it does not cover the dialog.
        if(UiUtils.isInputActive(context, this)){
            UiUtils.hideSoftInput(context, this);
        }
        // A new dialog is created on every call and replaces the previous one in the dialog field.
        dialog = new CustomDialog(context, R.style.SearchClearHistoryDialog, R.layout.search_clear_history_dialog);
        dialog.show();
        // The buttons are looked up in the dialog's layout after show(); both get the same
        // clickListener, which tells them apart itself.
        confirmButton = (LinearLayout) dialog.findViewById(R.id.clear_history_confirm);
        confirmButton.setOnClickListener(clickListener);
        cancelButton = (LinearLayout) dialog.findViewById(R.id.clear_history_cancel);
        cancelButton.setOnClickListener(clickListener);
    }

}
