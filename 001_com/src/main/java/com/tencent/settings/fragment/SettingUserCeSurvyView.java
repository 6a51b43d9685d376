/*
 * Shows one survey, takes the user's answer, submits it and then shows whether it succeeded.
 * setSurvyInfo fills in the question, an optional hint and picture, then builds option rows
 * according to survyType. Option clicks update selectedFlags, and that array goes to the manager's
 * submit along with the typed advice. The state field (0 waiting, 1 success, 2 failure) decides
 * what the commit button does and which panels showSubmitState shows. Result and failure
 * callbacks, received while attached, move the view to success or failure, and on success the
 * returned option counts are drawn as percentage bars. Detaching hides the keyboard, releases the
 * bitmap and unregisters the listener.
 */
package com.tencent.settings.fragment;

import OPT.OptionItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.LoadingDialog;
import com.tencent.qlauncher.engine.survy.SurvyListener;
import com.tencent.qlauncher.engine.survy.SurvyManager;
import com.tencent.qlauncher.model.UserCeSurvyInfo;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.qube.memory.BitmapCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class SettingUserCeSurvyView extends BaseSettingView implements View.OnClickListener, SurvyListener {
    
    /**
     * 选项
     */
    private byte[] selectedFlags;
    
    private EditText adviceEdit;
    
    /**
     * 提交问卷
     */
    private TextView commitButton;
    
    /**
     * 当前问卷信息
     */
    UserCeSurvyInfo survyInfo;
    
    /**
     * 提交结果
     */
    int submitResult;
    
    /**
     * Target picture size worked out in loadSurvyBitmap when the cached file exists; it feeds the
     * sample size for decoding.
     */
    int imageWidth, imageHeight;
    
    ImageView iconView;
    
    /**
     * 进度框
     */
    LoadingDialog progressDialog;
    
    /**
     * Recycled on detach, after iconView has let go of it.
     */
    Bitmap bitmap = null;
    
    /**
     * 当前状态
     */
    private int state = 0;

    public SettingUserCeSurvyView(Context context) {
        this(context, null);
    }
    
    public SettingUserCeSurvyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.launcher_setting_userce_survy_view, this,true);
        adviceEdit = (EditText) findViewById(R.id.user_ce_survy_advice);
        commitButton = (TextView) findViewById(R.id.user_ce_survy_commit_btn);
        commitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.base_v2_blue_button_bg_selector));
        commitButton.setTag("btn_commit");
        commitButton.setOnClickListener(this);
        
        // No tag is set on this area here, so its click mostly serves the keyboard-hiding step at
        // the start of onClick.
        findViewById(R.id.user_ce_sruvy_first_part).setOnClickListener(this);
        
        TextView backButton = (TextView) findViewById(R.id.user_ce_survy_back);
        backButton.setTag("btn_back");
        backButton.setOnClickListener(this);
        
        TextView retryButton = (TextView) findViewById(R.id.user_ce_survy_retry_btn);
        retryButton.setTag("btn_retry");
        retryButton.setOnClickListener(this);
        
        TextView closeButton = (TextView) findViewById(R.id.user_ce_survy_close_btn);
        closeButton.setTag("btn_close");
        closeButton.setOnClickListener(this);
        
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This is a different slot from the list view's setListListener, so the detail view and
        // the list view can both be registered at once.
        SurvyManager.getInstance().setListener(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The keyboard is hidden and the ImageView cleared before the bitmap is recycled, so the
        // view is never left drawing a recycled bitmap.
        hideKeyboard();
        if(iconView != null)
            iconView.setImageBitmap(null);
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
        SurvyManager.getInstance().setListener((SurvyListener)null);
    }
    
    /**
     * 设置问卷调查信息
     * @param data
     */
    public final void setSurvyInfo(UserCeSurvyInfo data){
        survyInfo = data;
        showOptions();
    }
    
    /**
     * 显示选项列表
     */
    private void showOptions(){
        
        if(survyInfo != null){
            
            LinearLayout optionContainer = (LinearLayout) findViewById(R.id.user_ce_survy_options);
            TextView questionTitle = (TextView) findViewById(R.id.user_ce_survy_question_title);
            TextView question = (TextView) findViewById(R.id.user_ce_survy_question);
            iconView = (ImageView)findViewById(R.id.user_ce_survy_icon);
            
            questionTitle.setText(survyInfo.question);
            if(TextUtils.isEmpty(survyInfo.adviceTips))
                question.setVisibility(View.GONE);
            else
                question.setText(survyInfo.adviceTips);
            
            if(TextUtils.isEmpty(survyInfo.picUrl))
                iconView.setVisibility(View.GONE);
            else{
                // The picture is handed to PicLoadTask by URL; iconView stays visible while it
                // loads.
                new PicLoadTask(this).execute(survyInfo.picUrl);
            }
            
            adviceEdit.setOnFocusChangeListener(new AdviceFocusListener(this));
            int type = survyInfo.survyType;
            
            // Types 0 and 1 have options and no text box. Type 2 is text only. Types 3 and 4 have
            // both, with adviceMsg as the hint.
            if(type == 0 || type == 1)
                adviceEdit.setVisibility(View.GONE);
            else if(type == 2){
                // 纯文本问卷没有选项
                adviceEdit.setHint(survyInfo.adviceMsg);
                // Returning here skips the option rows, so selectedFlags stays null and commit
                // checks the typed text instead.
                return;
            }
            else if(type == 4 || type == 3){
                adviceEdit.setHint(survyInfo.adviceMsg);
            }
            
            // 选项模板属性
            int optionViewHeight = getResources().getDimensionPixelSize(R.dimen.base_tab_setting_item_height_new);
            RelativeLayout.LayoutParams optionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, optionViewHeight);
            // One params object is reused for every row's check box, and optionParams for every
            // row.
            RelativeLayout.LayoutParams checkBoxParams = createCheckLayoutParams(0);
            
            // 添加选项
            ArrayList options = survyInfo.getOptions();
            if(options != null && options.size() > 0){
                // Java already zero-fills a new byte array; the loop makes the "nothing selected"
                // start explicit.
                selectedFlags = new byte[options.size()];
                for(int i=0; i<selectedFlags.length; i++)
                    selectedFlags[i] = 0;
                
                for(int i=0; i<options.size(); i++){
                    ViewGroup optionContainer_ = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                            R.layout.launcher_setting_user_ce_item, null);
                    TextView optionText = (TextView)optionContainer_.findViewById(R.id.user_ce_item_title);
                    CheckBox checkBox = null;
                    // Types 0 and 3 are single-choice (selectOption) and use the sys check box
                    // layout; types 1 and 4 toggle (toggleOption) and use the multi layout.
                    if(type == 0 || type == 3)
                        checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.launcher_setting_item_checkbox_sys, null);
                    else
                        checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.launcher_setting_item_checkbox_multi, null);
                    
                    // findCheckBox finds the box among a row's children by this tag.
                    checkBox.setTag("right_view_checkbox_tag");
                    optionContainer_.addView(checkBox, checkBoxParams);
                    checkBox.setChecked(false);
                    optionText.setText((CharSequence)options.get(i));
                    
                    // The Integer tag is the option index; onClick uses it to send the click to
                    // the option branch.
                    optionContainer_.setTag(i);
                    optionContainer_.setOnClickListener(this);
                    optionContainer.addView(optionContainer_, optionParams);
                }
            }
            
        }
        
    }
    
    /**
     * 选择一个选项
     * @param v
     * @param position
     */
    private void selectOption(View v, int position){
        
        if(v != null){
            // Every flag ends at 0 except the clicked position, so exactly one is 1; with three
            // options and position 1 the array becomes {0,1,0}.
            for(int i=0; i<selectedFlags.length; i++){
                selectedFlags[i] = 0;
                selectedFlags[position] = 1;
            }
            
            // Walks all rows in the option container and checks only the box in the clicked row,
            // clearing the others.
            ViewGroup parent = (ViewGroup) v.getParent();
            for(int i=0; i<parent.getChildCount(); i++){
                View child = parent.getChildAt(i);
                if(child instanceof ViewGroup){
                    View checkBox = findCheckBox((ViewGroup)child);
                    if(checkBox != null && checkBox instanceof CheckBox){
                        ((CheckBox)checkBox).setChecked(child == v);
                    }
                }
            }
        }
    }
    
    /**
     * 切换选项状态
     * @param v
     * @param postion
     */
    private void toggleOption(View v, int postion) {
        if(v != null){
            View checkBox = findCheckBox((ViewGroup)v);
            if(checkBox != null && checkBox instanceof CheckBox){
                
                // The box and its flag are flipped together, so the flags always match the checked
                // boxes; tapping the same row twice puts its flag back to 0.
                if(((CheckBox)checkBox).isChecked()){
                    ((CheckBox)checkBox).setChecked(false);
                    selectedFlags[postion] = 0;
                }else{
                    ((CheckBox)checkBox).setChecked(true);
                    selectedFlags[postion] = 1;
                }
            }
            
        }
    }
    
    @Override
    public void onClick(View v) {
        
        // Any click first hides the keyboard if the advice box has focus.
        if(adviceEdit != null && adviceEdit.isFocused())
            hideKeyboard();
        
        if(v.getTag() instanceof Integer){
            
            int position = (Integer)v.getTag();
            // Integer-tagged rows exist only after setSurvyInfo with options, so survyInfo is set
            // here.
            int type = survyInfo.survyType;
            
            if(type == 0 || type == 3)
                // 选择一个选项
                selectOption(v, position);
                
            else if(type == 1 || type == 4) 
                // 切换选项状态
                toggleOption(v, position);
            
        }else if(v.getTag() instanceof String){
            
            String tag = (String) v.getTag();
            if("btn_commit".equals(tag)){
                
                // In state 0 commit submits; in states 1 and 2 the same button only leaves the
                // page.
                if(state == 0){
                    // 提交问卷
                    if(survyInfo != null){
                        
                        String advice = adviceEdit.getText().toString();
                        if(advice == null)
                            advice = "";
                        
                        boolean isValid = false;
                        // Type 2 needs non-empty text. Every other type needs at least one flag
                        // set to 1, so {0,0,1} passes and {0,0,0} shows the choose-hint toast.
                        // Advice may be empty for those types.
                        if(survyInfo.survyType == 2){
                            if(TextUtils.isEmpty(advice)){
                                Toast.makeText(LauncherApp.getInstance(), R.string.setting_userce_edit_text_hint, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else{
                            // 检查选项组合是否有效
                            if(selectedFlags != null && selectedFlags.length > 0){
                                for(byte select : selectedFlags){
                                    if(select == 1)
                                        isValid = true;
                                }
                            }
                            if(!isValid){
                                Toast.makeText(LauncherApp.getInstance(), R.string.setting_userce_choose_hint, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        
                        submitResult = SurvyManager.getInstance().submit(survyInfo.survyId, advice, selectedFlags);
                        // A 0 return skips the dialog and shows failure. Otherwise the dialog
                        // stays up until onSurvyResult or onSurvyFailed dismisses it.
                        if(submitResult == 0)
                            // 提交失败，直接显示失败状态
                            showSubmitState(2, null);
                        else
                        	showProgressDialog();
                    }
                    
                }else if(state == 1){
                    // 点击“关闭”
                    goBack();
                    
                }else if(state == 2){
                    goBack();
                }
                
            }else if("btn_back".equals(tag) || "btn_close".equals(tag)){
                // 取消操作，返回上一级
                dismissProgressDialog();
                // The dialog is dismissed before leaving, so it does not outlive the page.
                goBack();
                
            }else if("btn_retry".equals(tag)){
                // 点击重试按钮
                showSubmitState(0, null);
            }
        }
        
    }

    private void goBack() {
        if(pageCallback != null)
            pageCallback.backToPreviousPage();
    }

    private void hideKeyboard() {
        
        if(getContext() != null){
            InputMethodManager im = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Acts only when the input method is active for the advice box. Clearing focus keeps
            // later clicks from finding the box still focused.
            if(adviceEdit != null && im.isActive(adviceEdit)){
                im.hideSoftInputFromWindow(adviceEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                adviceEdit.clearFocus();
            }
        }
    }

    @Override
    public final void onSurvyResult(int id, Object obj) {
        // A result whose id matches this survey means success, and obj is used as the list of
        // option counts. Id -1 means failure. Results for other survey ids are ignored.
        if(survyInfo != null && survyInfo.survyId == id){
            // 提交调查成功
            dismissProgressDialog();
            showSubmitState(1, obj);
        }else if(id == -1){
            dismissProgressDialog();
            showSubmitState(2, null);
        }
    }
    
    @Override
    public final void onSurvyFailed(int id) {
        // 提交失败
        dismissProgressDialog();
        // The dialog is dismissed for any failed id, but the page changes to the failure state
        // only when the id is this survey's.
        if(survyInfo != null && survyInfo.survyId == id)
            showSubmitState(2, null);
    }
    
    @Override
    public final void onSurvyRefresh(){
        
    }

    private void showProgressDialog() {
        
        // The dialog and its listeners are built on first use and then reused. It can be cancelled
        // with back.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(getContext(), 32);
            progressDialog.setContentLayout(R.layout.launcher_process_dialog);
            
            TextView text = (TextView)progressDialog.findViewById(R.id.launcher_loading_text);
            text.setText(R.string.setting_userce_commit_tips);
            
            progressDialog.setOnDismissListener(new ProgressDismissListener(this));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        }
        progressDialog.show();
    }
    
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示问卷提交状态
     * @param newState 0: 等待提交， 1: 提交成功， 2： 提交失败
     * @param result 成功时的选项结果列表
     */
    private void showSubmitState(int newState, Object result){
        
        // The state is stored first so the commit button's next click follows the new state.
        this.state = newState;
        
        LinearLayout stateView = (LinearLayout) findViewById(R.id.user_ce_survy_submit_state_view);
        LinearLayout failBtnView = (LinearLayout) findViewById(R.id.user_ce_survy_submit_fail_btn_view);
        ScrollView detailView = (ScrollView) findViewById(R.id.user_ce_survy_detail_view);
        
        ImageView stateIcon = (ImageView) findViewById(R.id.user_ce_survy_submit_state_icon);
        TextView submitState = (TextView) findViewById(R.id.user_ce_submit_state);
        TextView stateHint = (TextView) findViewById(R.id.user_ce_survy_submit_state_hint);
        TextView adviceTxt = (TextView) findViewById(R.id.user_ce_survy_advice_txt);
        
        ViewGroup resultPanel = (ViewGroup) findViewById(R.id.user_ce_survy_result_panel);
        ViewGroup resultContainer = (ViewGroup) findViewById(R.id.user_ce_survey_result_container);
        
        // State 0 brings back the form and the "commit" label. The typed text and the selections
        // are left as they were, so retry submits them again.
        if(state == 0){
            
            detailView.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.VISIBLE);
            commitButton.setTextColor(getResources().getColor(R.color.setting_item_version_update_btn_color));
            commitButton.setText(R.string.setting_userce_commit);
            
            stateView.setVisibility(View.GONE);
            failBtnView.setVisibility(View.GONE);
            
        }else if(state == 1){
            
            stateView.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.VISIBLE);
            
            resultPanel.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.GONE);
            failBtnView.setVisibility(View.GONE);
            
            stateIcon.setImageResource(R.drawable.launcher_setting_survy_submit_succeed);
            submitState.setText(R.string.setting_userce_submit_success);
            if(survyInfo != null){
                if(TextUtils.isEmpty(survyInfo.tailSuccTips))
                    stateHint.setText(R.string.setting_userce_submit_success_info);
                else
                    stateHint.setText(survyInfo.tailSuccTips);
            }
            
            // result is treated as a list of OptionItem. times adds up every iTimes, and each
            // selected item's sAdvice is shown, the last one winning.
            if(result != null){
                // 添加投票结果列表
                List options = (List)result;
                // A float total makes the division below floating point, not integer.
                float times = 0f;
                for(OptionItem item : (List<OptionItem>) options){
                    if(item.isSelected){
                        adviceTxt.setText(item.sAdvice);
                        adviceTxt.setVisibility(View.VISIBLE);
                    }
                    
                    times += item.iTimes;
                }
                
                double maxWidth = getResources().getDimensionPixelSize(R.dimen.launcher_setting_userce_percent_bar);
                int totalPercent = 0;
                int selectedTxtColor = getResources().getColor(R.color.survey_item_choice);
                int normalTxtColor = getResources().getColor(R.color.survey_item_not_choice);
                
                for(int i=0; i<options.size(); i++){
                    
                    OptionItem item = (OptionItem) options.get(i);
                    
                    if(item != null){
                    
                        View progress = LayoutInflater.from(getContext()).inflate(R.layout.launcher_setting_userce_survy_result_item, null);
                        TextView optionTxt = (TextView) progress.findViewById(R.id.survey_option);
                        TextView percent = (TextView) progress.findViewById(R.id.survey_percent);
                        ImageView progressView = (ImageView) progress.findViewById(R.id.survey_progress_bar);
                        
                        optionTxt.setText((i + 1) + "." + item.sOption + (item.isSelected? LauncherApp.getInstance().getResources().getString(R.string.settingusercesurvyview_chocie) : ""));
                        int p = 0;
                        // Every option but the last is truncated to a whole percent, and the last
                        // takes what is left so the total shows 100. With counts 1, 1, 1 the total
                        // is 3 and the options show 33, 33 and 34.
                        if(i != options.size() - 1) {
                            p = (int)((item.iTimes / times) * 100);
                            totalPercent += p;
                        } else {
                            p = 100 - totalPercent;
                        }
                        
                        percent.setText(p + "%");
                        percent.setTextColor(item.isSelected?  selectedTxtColor : normalTxtColor);
                        
                        progressView.setBackgroundColor(item.isSelected? selectedTxtColor : normalTxtColor);
                        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
                        // The bar width scales with the percent; with maxWidth 300 and p 34 the
                        // bar is 102 pixels wide.
                        layoutParams.width = (int)(maxWidth * p / 100);
                        progressView.setLayoutParams(layoutParams);
                        
                        resultContainer.addView(progress);
                        
                        QRomLog.i("UserCeSurvyFragment", "Option: " + item.sOption + " iTimes: " + item.iTimes + " Selected: " + item.isSelected);
                    }
                    
                }
                // An empty result list hides the whole result panel.
                if(options.size() == 0)
                    resultPanel.setVisibility(View.GONE);
                
            }else
                resultPanel.setVisibility(View.GONE);
            
            // 修改按钮颜色
            commitButton.setTextColor(getResources().getColor(R.color.setting_item_summary_dark));
            // The commit button is restyled as "close", which state 1 handles by going back.
            commitButton.setBackgroundResource(R.drawable.launcher_setting_light_color_selector);
            commitButton.setText(R.string.setting_userce_close);
            
        }else if(state == 2){
            
            // The failure state hides the form and the commit button and shows the retry and close
            // buttons instead.
            detailView.setVisibility(View.GONE);
            failBtnView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.VISIBLE);
            
            commitButton.setVisibility(View.GONE);
            
            stateIcon.setImageResource(R.drawable.launcher_setting_survy_submit_fail);
            submitState.setText(R.string.setting_userce_submit_fail);
            if(survyInfo != null){
                if(TextUtils.isEmpty(survyInfo.tailFailTips))
                    stateHint.setText(R.string.setting_userce_submit_fail_info);
                else
                    stateHint.setText(survyInfo.tailFailTips);
            }
        }
        
    }
    
    /**
     * 加载调查对应图片
     * @param url
     * @return
     */
    private Bitmap loadSurvyBitmap(String url){
        
        if(!TextUtils.isEmpty(url)){
            
            // The cache file is "." plus the URL's hash code, kept in external storage when it is
            // available and in internal storage otherwise. A missing file returns null.
            int hash = url.hashCode();
            File file;
            String fileName = "." + hash;
            if (StorageUtils.isExternalAvailable()) {
                file = new File(StorageUtils.getExternalDir(), fileName);
            } else {
                file = StorageUtils.getInternalDir();
                file = new File(file, fileName);
            }
            if(file.exists()){
                // Width is the screen width minus twice the sum of two horizontal paddings; for a
                // 1080 screen with paddings 30 and 24 that is 1080 − 108 = 972.
                imageWidth = StatusBarHelper.getInstance().getScreenWidth() - ((getResources()
                        .getDimensionPixelSize(R.dimen.launcher_setting_userce_image_padding_horizon) + getResources()
                        .getDimensionPixelSize(R.dimen.launcher_setting_version_group_margin_horizon)) * 2);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the bounds, and the height keeps the picture's
                // shape: an 800×600 file gives 972 × 600 / 800 = 729.
                options.inJustDecodeBounds = true;
                BitmapCache.getInstance().decodeFile(file.getAbsolutePath(), options);
                imageHeight = imageWidth * options.outHeight / options.outWidth;
                options.inJustDecodeBounds = false;
                // The second decode uses RGB_565 and a sample size chosen for the target size,
                // which keeps the memory used small.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = BitmapCache.calculateSampleSize(options, imageWidth, imageHeight);
                return BitmapCache.getInstance().decodeFile(file.getAbsolutePath(), options);
            }
        }
        return null;
    }
    
    /**
     * 创建选项选择框的样式，按钮位于右侧
     * @return
     */
    private RelativeLayout.LayoutParams createCheckLayoutParams(int align){
        
        // The box takes the intrinsic size of the selected radio drawable and sits at the right of
        // its row, centred vertically, with a right margin.
        int checkBoxWidth = getResources().getDrawable(R.drawable.v2_radio_button_selected).getIntrinsicWidth();
        int checkBoxHeight = getResources().getDrawable(R.drawable.v2_radio_button_selected).getIntrinsicHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(checkBoxWidth, checkBoxHeight);
        
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.launcher_setting_version_text_padding_horizon);
        
        return params;
    }
    
    /**
     * Looks only at the group's direct children and returns the first one tagged as the check box.
     * It returns null for a null group or when no child has the tag.
     */
    private static View findCheckBox(ViewGroup group) {
        
        if(group != null){
            for (int i = 0; i < group.getChildCount(); i++) {
                final View child = group.getChildAt(i);
                if("right_view_checkbox_tag".equals(child.getTag()))
                    return child;
            }
        }
        
        return null;
    }
}
