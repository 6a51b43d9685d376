/*
 * Compose screen for a new feedback message with a QQ number field. Building the view restores the
 * saved draft, asks FeedbackManager to fetch messages, and starts CheckFeedbackStatusTask, whose
 * results come back as messages 13 and 15 on the main-looper handler and reveal the entry leading
 * to the detail fragment. Sending validates both fields, hands a FeedbackMessage to
 * FeedbackManager and closes the activity. The draft is written to SettingsCloudManager storage in
 * onStop and from the activity's back handling, or cleared once content has been submitted.
 */
package com.tencent.qlauncher.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.preference.FeedbackManager;
import com.tencent.qlauncher.preference.FeedbackMessage;
import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.fragment.BaseSettingFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qrom.component.log.QRomLog;

public class FeedbackMainFragment extends BaseSettingFragment implements Handler.Callback, View.OnClickListener, View.OnTouchListener
{
    /**
     * The package-visible fields here are read by the helper tasks in this package.
     */
    EditText messageEdit;
    private EditText userInfoEdit;
    LinearLayout messageListLayout;
    TextView sendButton;
    private Button messageListButton;
    private FeedbackTextWatcher textWatcher;
    private LauncherHeaderView headerView;
    /**
     * Set when a send goes through, so saveDraft clears the stored draft instead of saving the
     * sent text; reset in onActivityCreated.
     */
    private boolean contentSubmitted;
    /**
     * Blocks repeated taps on send; cleared by message 14 about 300 ms after each accepted tap.
     */
    private boolean submitting = false;
    MessageHandler handler = null;
    FeedbackCallbacks callbacks = null;
    /**
     * Used from CheckFeedbackStatusTask's worker thread as well as the main thread.
     */
    LauncherFunctionDataHelper feedbackDatabase = new LauncherFunctionDataHelper();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View v = inflater.inflate(R.layout.launcher_user_feedback_layout, container, false);
        
        textWatcher = new FeedbackTextWatcher(this);
       
        headerView = (LauncherHeaderView) v.findViewById(R.id.view_header);
        
        headerView.getBackButton().setOnClickListener(this);
        
        headerView.setTitle(R.string.question_feedback);
        
        sendButton = headerView.createRightTextView(R.string.user_feedback_send);
        
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);
        
        messageListLayout = (LinearLayout) v.findViewById(R.id.layout_message_list);
        messageListButton = (Button)v.findViewById(R.id.btn_message_list);
        messageListLayout.setOnClickListener(this);
        // Hidden until CheckFeedbackStatusTask reports stored messages.
        messageListLayout.setVisibility(View.GONE);
        
        // Touches on the root view go to onTouch, which can hide the keyboard.
        v.setOnTouchListener(this);
        
        messageEdit = (EditText) v.findViewById(R.id.feedback_message);
        userInfoEdit = (EditText) v.findViewById(R.id.feedback_userinfo);
        
        messageEdit.addTextChangedListener(textWatcher);
        
        //查询本地是否有反馈记录
        checkNewReplies();
        
        //从服务器拉取数据
        FeedbackManager.getInstance().requestMessages(null, false);       
        
        // Runs after the text watcher is attached, so setting the draft text goes through the
        // watcher.
        restoreDraft();
        
        createPagedView(v);
        
        return this.pagedView;
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView starts CheckFeedbackStatusTask, so the task finds the
        // handler already set.
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A recreated fragment starts as not submitted, so its draft is saved again on stop.
        contentSubmitted = false;
        if (getActivity() instanceof FeedbackActivity)
        {
            FeedbackActivity activity = (FeedbackActivity) getActivity();
            activity.setScrollEnableInPage(pagedView);
        }
        messageEdit.requestFocus();
        // The keyboard is shown 200 ms after the focus request, through ShowMessageInputTask.
        messageEdit.postDelayed(new ShowMessageInputTask(this), 200);
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();
    }
    
    @Override
    public void onDestroyView() 
    {
        super.onDestroyView();
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            callbacks = (FeedbackCallbacks) activity;
        }
        catch (ClassCastException e)
        {
            QRomLog.e("FeedbackMainFragment", "onAttach() exception: " + e.getMessage());
        }
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        // Runs on every stop, including the one after sending; contentSubmitted decides whether
        // that clears or saves.
        saveDraft();
    }
    
    @Override
    public boolean handleMessage(Message msg)
    {
        switch(msg.what) 
        {
            // 13 and 15 both reveal the message-list entry and differ only in button text; 14 ends
            // the send debounce.
            case 13:
                messageListButton.setText(R.string.user_feedback_btn_message_lite_text);
                messageListLayout.setVisibility(View.VISIBLE);
                break;
            case 14:
                submitting = false;
                break;
            case 15:
                messageListButton.setText(R.string.user_feedback_btn_message_new_text);
                messageListLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;      
        }
        return false;
    }

    public final void refreshMessages()
    {
        checkNewReplies();
    }
    
    private void checkNewReplies()
    {
         //调用线程去操作数据库
        Thread thread = new Thread(new CheckFeedbackStatusTask(this));
        // Database work stays off the main thread; the task reports back only through handler
        // messages.
        thread.start();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
        boolean res = false;
        
        // On a press, a touch outside both edit fields hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (messageEdit == v)
            {
                res = true;
            } 
            else if (userInfoEdit == v)
            {
                res = true;
            }
            
            if (!res)
            {
                if (callbacks != null)
                    callbacks.onHideInputMethod();
            }    
        }
        else if(event.getAction() == MotionEvent.ACTION_UP) {
            // performClick on release keeps click handling working, since returning true consumes
            // the whole gesture.
            v.performClick();
        }
        
        return true;
    }
    
    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        // The keyboard is hidden on every click before the target is checked.
        if (callbacks != null)
            callbacks.onHideInputMethod();
        
        if (id == LauncherHeaderView.getBackButtonId())
        {
            if (callbacks != null && handler != null)
                callbacks.onBackToPreviousView();
        } 
        else if (v == sendButton)
        {
            if (!submitting)
            {
                // Example: a tap at 0 ms sets submitting and queues 14 for 300 ms; a second tap at
                // 100 ms is ignored, and taps after 300 ms are accepted again. removeMessages
                // drops any pending 14 so only one reset is queued.
                submitting = true;
                handler.removeMessages(14);
                handler.sendEmptyMessageDelayed(14, 300);
                //发送到服务器
                String messageContent = messageEdit.getText().toString();
                // Whitespace-only text counts as empty and gets the empty-content toast.
                if (!TextUtils.isEmpty(messageContent) && messageContent.trim().length() > 0)
                {
                    //验证QQ号码是否有效
                    boolean validated = validateQq();
                    if (validated)
                    {
                        String qq = userInfoEdit.getText().toString();
                        FeedbackMessage feedbackItem = new FeedbackMessage(qq, messageContent);
                        // A negative return from sendFeedback is reported to FeedbackManager as a
                        // failed result; the screen closes either way.
                        if (FeedbackManager.getInstance().sendFeedback(feedbackItem, getCategoryUrl()) < 0)
                        {
                            FeedbackManager.getInstance().postWupResult(false, null, 207, null);
                        }
                        // Set before closing so the onStop save clears the stored draft.
                        contentSubmitted = true;
                        if (callbacks != null)
                        {
                            callbacks.onHideInputMethod();
                            callbacks.onFinishActivity();
                        }
                        else
                        {
                            // Without callbacks the activity is finished directly, with no
                            // keyboard hiding or fast-link handling.
                            getActivity().finish();
                        }
                    }                  
                } 
                else
                {
                    //输入为空弹出气泡提示，请输入反馈内容
                    Toast.makeText(LauncherApp.getInstance(), R.string.user_feedback_null_tips, Toast.LENGTH_SHORT).show();
                }
            }
        } 
        else if (id == R.id.layout_message_list)
        {
            // After opening the detail fragment, the entry text is switched back from the
            // new-reply text.
            if (callbacks != null)
            {
                callbacks.onGoToDetailView();
                messageListButton.setText(R.string.user_feedback_btn_message_lite_text);
            }
        }
    }
        
    /**
     * Only non-empty stored values replace the fields' contents.
     */
    private void restoreDraft()
    {
        SettingsCloudManager stmg = SettingsCloudManager.getInstance();

        String draft = stmg.miscHandler.getString("user_feedback_content");
        if (!TextUtils.isEmpty(draft)) {
            messageEdit.setText(draft);
        }

        String qq = stmg.miscHandler.getString("user_feedback_uin");
        
        if (!TextUtils.isEmpty(qq))
            userInfoEdit.setText(qq);
    }
    
    public final void saveDraft()
    {
        // Nothing is written before the view has created both fields.
        if (messageEdit == null || userInfoEdit == null) {
            return;
        }
        
        SettingsCloudManager stmg = SettingsCloudManager.getInstance();

        if (contentSubmitted) {
            // clear outdated draft.
            stmg.miscHandler.putString("user_feedback_content", "");
            stmg.miscHandler.putString("user_feedback_uin", "");
        }
        else {
            // save draft
            final String draft = messageEdit.getText().toString();
            final String uin = userInfoEdit.getText().toString();

            final String oldDraft = stmg.miscHandler.getString("user_feedback_content");
            final String oldUin = stmg.miscHandler.getString("user_feedback_uin");

            // Storage is written only when a value changed; a blank or whitespace-only value is
            // replaced by an empty string, e.g. a draft of three spaces is stored empty.
            if (!TextUtils.equals(oldDraft, draft)) {
                final String tmp = (TextUtils.isEmpty(draft) || draft.trim().length() == 0) ? "" : draft;
                stmg.miscHandler.putString("user_feedback_content", tmp);
            }
            if (!TextUtils.equals(oldUin, uin)) {
                final String tmp = (TextUtils.isEmpty(uin) || uin.trim().length() == 0) ? "" : uin;
                stmg.miscHandler.putString("user_feedback_uin", tmp);
            }
        }
    }

    private String getCategoryUrl()
    {
        if (getActivity() != null && getActivity() instanceof FeedbackActivity)
        {
            return ((FeedbackActivity)getActivity()).getCateUrl();
        }
        
        return null;
    }

    private boolean validateQq()
    {
        // Example: 10001 passes (a non-zero first digit plus four more digits), while 1234 and
        // 01234 fail. An empty field gets its own toast and is not matched.
        String uin = userInfoEdit.getText().toString();
        boolean passed = false;
        
        LauncherApp app = LauncherApp.getInstance();
        if (TextUtils.isEmpty(uin))
        {
            Toast.makeText(app, R.string.user_feedback_null_qq, Toast.LENGTH_SHORT).show();
        }
        else
        {
            try
            {
                //qq号码规则：以非0开始后面的至少大于4位的数。
                Pattern p = Pattern.compile("^[1-9][0-9]{4,}$");
                Matcher m = p.matcher(uin);
                //匹配
                passed = m.matches();
            }
            catch(Exception e) { }
            
            // A failure inside matching leaves passed false, so the invalid-number toast is shown.
            if (!passed) 
            {
                Toast.makeText(app, R.string.user_feedback_validate_qq, Toast.LENGTH_SHORT).show();
            }
        }

        return passed;
    }
}
