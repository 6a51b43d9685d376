/*
 * Shows the list of user surveys on a settings page and routes taps on it. Building the view
 * inflates the layout, reads the manager's current survey list once and turns each entry into a
 * row. The list and the clear-all button are hidden when the list is empty. While attached to a
 * window the view is the manager's list listener, and each refresh re-reads the list and posts a
 * task back to the view. Clicks are told apart by tag: rows carry their survey info and open the
 * detail page, while integer tags pick clear-all, the forum link or going back.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qlauncher.engine.survy.SurvyListener;
import com.tencent.qlauncher.engine.survy.SurvyManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.model.UserCeSurvyInfo;
import com.tencent.qlauncher.utils.BrowserLauncher;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.util.ArrayList;
import java.util.List;

public class SettingUserCeSurvyListView extends BaseSettingView implements View.OnClickListener, SurvyListener {
    SettingAreaViewV2 surveyListRoot;
    Button clearButton;
    /**
     * Latest list from the manager, replaced on every refresh; onClick reads it to decide whether
     * the clear-all confirmation may open.
     */
    List surveyList;
    
    public SettingUserCeSurvyListView(Context context) {
        this(context, null);
    }
    
    public SettingUserCeSurvyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView(){
        
        LayoutInflater.from(getContext()).inflate(R.layout.launcher_setting_userce_survy_list_view, this, true);
        surveyListRoot = (SettingAreaViewV2) findViewById(R.id.user_ce_survy_list_root);
        
        clearButton = (Button) findViewById(R.id.user_ce_survy_clear);
        clearButton.setBackgroundResource(R.drawable.base_v2_button_bg_selector);
        clearButton.setTag(R.id.user_ce_survy_clear);
        clearButton.setOnClickListener(this);
        
        TextView textView = (TextView) findViewById(R.id.user_ce_survy_text);
        textView.setTag(R.id.user_ce_survy_text);
        textView.setOnClickListener(this);
        
        // Read only once here; later changes arrive through onSurvyRefresh.
        surveyList = SurvyManager.getInstance().getSurvyList();
        showSurvyList(surveyList);
    }

    /**
     * 显示问卷调查列表
     * @param datas
     */
    public final void showSurvyList(List datas) {
        
        // A null or empty list hides both the list area and the clear button, but the forum entry
        // below is set up in either case.
        if(datas != null && datas.size() > 0){
            List items = new ArrayList();
            for(int i=0; i<datas.size(); i++){
                UserCeSurvyInfo survyInfo = (UserCeSurvyInfo)datas.get(i);
                // onClick treats any view whose tag is a UserCeSurvyInfo as one of these survey
                // rows.
                SettingAreaItemViewV2 item = new SettingAreaItemViewV2(getContext(), survyInfo, (byte) 4, 0);
                item.setQuestion(survyInfo.question);
                
                if(item.getTitleView() != null){
                    item.getTitleView().setSingleLine(true);    // 标题只显示一行
                    item.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
                }
                if(!survyInfo.hasChecked)
                    item.clearChecked();
                
                items.add(item);
            }
            surveyListRoot.setVisibility(View.VISIBLE);
            // Passing this as the listener sends row clicks to onClick.
            surveyListRoot.setItems(items, this);
            
            clearButton.setVisibility(View.VISIBLE);
            
        }else{
            surveyListRoot.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
        
        // go to bbs
        SettingAreaItemViewV2 bbsMore = (SettingAreaItemViewV2) findViewById(R.id.user_ce_bbs_more);
        bbsMore.setText(R.string.setting_ce_goto_bbs);
        bbsMore.setTag(R.id.user_ce_bbs_more);
        bbsMore.setOnClickListener(this);
        
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is set only while attached and is set back to null on detach, so the
        // manager stops calling into a view that is off screen.
        SurvyManager.getInstance().setListListener(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SurvyManager.getInstance().setListListener(null);
    }
    
    
    @Override
    public void onClick(View v) {
        
        // Rows are checked first. Every other clicked view must carry an Integer tag, set in
        // initView or showSurvyList, because the cast below unboxes it directly.
        if(v.getTag() instanceof UserCeSurvyInfo){
            UserCeSurvyInfo survy = (UserCeSurvyInfo)v.getTag();
            //标记为已读
            SurvyManager.getInstance().setRead(survy.survyId, true);
            // The survey is marked read in the manager before the row updates its own mark and the
            // detail page opens.
            if(v instanceof SettingAreaItemViewV2){
                // 清除new标记
                ((SettingAreaItemViewV2)v).toggleChecked();
            }
            // 跳到详情界面
            if(pageCallback != null)
                pageCallback.openSurvyInfoSettingPage("key_setting_user_ce_item", survy);
            
        }else{
            int tag = (Integer) v.getTag();
            if(tag == R.id.user_ce_survy_clear){        // 一键清空
                // The confirmation dialog opens only when the cached list holds at least one
                // survey.
                if (surveyList != null && surveyList.size() > 0) {
                    showClearDialog();
                }
            }else if(tag == R.id.user_ce_bbs_more){     // 更多bbs版块
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_142");
                BrowserLauncher.open(getContext(), "http://forum.example/");
                
            }else if(tag == R.id.user_ce_survy_text){
                if(pageCallback != null)
                    pageCallback.backToPreviousPage();
            }
        }
        
    }

    @Override
    public final void onSurvyResult(int id, Object obj) {
    }
    @Override
    public final void onSurvyFailed(int id) {
    }
    @Override
    public final void onSurvyRefresh() {
        // The field is updated right away, and the task is posted so its work runs on the view's
        // UI thread.
        this.surveyList = SurvyManager.getInstance().getSurvyList();
        this.post(new SurvyRefreshTask(this));
    }
    
    /**
     * 显示清空消息对话框
     */
    private void showClearDialog(){
        if(getContext() != null){
            // OK is wired to the confirm listener and the single cancel button to the cancel
            // listener; both get this view and the dialog.
            QubeAlertDialogV2 builder = QubeAlertDialogV2.create(getContext(), 133, true);
            builder.setButtons(android.R.string.ok, new int[]{ android.R.string.cancel });
            builder.setButtonListeners(new ClearConfirmListener(this, builder), new OnClickListener[]{ new ClearCancelListener(this, builder) });
            builder.setTitle(R.string.info);
            builder.setMessage(R.string.setting_userce_clear_all_survys_hint);
            builder.show();
        }
    }
    
}
