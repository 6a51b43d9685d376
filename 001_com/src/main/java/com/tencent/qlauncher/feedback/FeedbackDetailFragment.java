/*
 * Shows the whole stored feedback conversation and lets the user send a follow-up. onCreateView
 * loads all messages from the local database into feedbackItems, hands that list to
 * FeedbackDetailAdapter and marks them as sent. Replies from the activity are appended to the same
 * list and saved, then message 12 on the main-looper handler refreshes the list and scrolls to the
 * end. Sending runs SubmitFeedbackTask on a new thread; FeedbackDetailTextWatcher enables the
 * commit button as text is typed.
 */
package com.tencent.qlauncher.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.preference.FeedbackManager;
import com.tencent.qlauncher.preference.FeedbackMessage;
import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingFragment;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class FeedbackDetailFragment extends BaseSettingFragment implements Handler.Callback, View.OnClickListener 
{
    private ListView listView;
    /**
     * Shared with the adapter by reference, so addReply changes what the list shows; null after
     * onDestroyView.
     */
    List feedbackItems;
    private EditText inputEdit;
    /**
     * Package-visible so FeedbackDetailTextWatcher can toggle it.
     */
    ImageView commitButton;
    private FeedbackDetailTextWatcher textWatcher;
    private LauncherHeaderView headerView;
    private LauncherFunctionDataHelper feedbackDatabase = new LauncherFunctionDataHelper();
    private FeedbackCallbacks callbacks = null;
    private MessageHandler handler = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View v = inflater.inflate(R.layout.launcher_user_feedback_detail, container, false);
                
        textWatcher = new FeedbackDetailTextWatcher(this);
        
        headerView = (LauncherHeaderView) v.findViewById(R.id.view_header);
        
        headerView.setTitle(R.string.user_feedback_detail);
        
        headerView.getBackButton().setOnClickListener(this);
        
        // listView, inputEdit and commitButton are only looked up when null; onDestroyView nulls
        // them, so each new view hierarchy gets fresh lookups and listeners.
        if (listView == null)
        {
            listView = (ListView) v.findViewById(R.id.feedback_detail_list);
            listView.setSelected(true);
        }
        
        feedbackItems = feedbackDatabase.getAllMessages();
        // A null result from the database becomes an empty list, so the adapter and addReply have
        // a list to work on.
        if (feedbackItems == null)
        {
            feedbackItems = new ArrayList();
        } 
        
        FeedbackDetailAdapter  adapter = new FeedbackDetailAdapter(this, LauncherApp.getInstance(), feedbackItems);
        listView.setAdapter(adapter);
        
        //标记为已发送
        feedbackDatabase.markMessagesSent(feedbackItems);
        
        if (inputEdit == null)
        {
            inputEdit = (EditText) v.findViewById(R.id.feed_detail_edittext);
            inputEdit.addTextChangedListener(textWatcher);
        }
        inputEdit.requestFocus();
        
        if (commitButton == null)
        {
            commitButton = (ImageView) v.findViewById(R.id.feed_detail_answer_commit);
            commitButton.setOnClickListener(this);
            // Starts disabled; onResume and the text watcher turn it on once there is text.
            commitButton.setEnabled(false);
        }
        
        createPagedView(v);
        // Returns the paged wrapper built by createPagedView, not v itself.
        return this.pagedView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Normal transcript mode scrolls to new rows only when the last row is already in view.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        QRomLog.i("FeedbackDetailFragment", "onCreate()");
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView, so the handler exists before any reply is
        // added.
        handler = new MessageHandler(Looper.getMainLooper(), this);
        //清除消息按钮提示
        FeedbackManager.getInstance().updateRedPoint(0);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if(getActivity() instanceof FeedbackActivity) {
            FeedbackActivity activity = (FeedbackActivity) getActivity();
            activity.setScrollEnableInPage(pagedView);
        }
        StatusBarHelper.cancelNotification(getActivity(), 140001);
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // addReply checks for null, so replies arriving after this are dropped.
        if (feedbackItems != null)
        {
            feedbackItems.clear();
            feedbackItems = null;
        }
        if (listView != null)
        {
            listView.setAdapter(null);
            listView = null;
        }
        inputEdit = null;
        commitButton = null;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        QRomLog.i("FeedbackDetailFragment", "onAttach()");
        super.onAttach(activity);
        try
        {
            // If the activity does not implement FeedbackCallbacks the error is only logged and
            // callbacks stays null; each use checks for null.
            callbacks = (FeedbackCallbacks) activity;
        } 
        catch (ClassCastException e)
        {
            QRomLog.e("FeedbackDetailFragment", "onAttach() exception: " + e.getMessage());
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Jumps to the last row so the newest message is in view; the commit button state is then
        // rebuilt from the field's text, e.g. when returning with text still typed.
        if (feedbackItems.size() > 0)
        {
            listView.setSelection(listView.getAdapter().getCount() - 1);
        }
        
        //设置提交按钮是否可以点击
        if (inputEdit.getText().toString().length() > 0)
        {
            commitButton.setEnabled(true);
        } 
        else
        {
            commitButton.setEnabled(false);
        }
    }

    public final void addReply(FeedbackMessage message)
    {
        if (feedbackItems != null)
        {
            // The message is appended to the adapter's list and saved; the refresh goes through
            // the main-looper handler, so it runs on the main thread whatever thread called
            // addReply.
            feedbackItems.add(message);
            // The passed message itself is changed: infoStatus and seen are set to 1 before
            // saving.
            message.infoStatus = 1;
            message.seen = 1;
            
            //存储消息
            feedbackDatabase.saveMessage(message);
            //列表数据更改后通知刷新界面
            handler.sendEmptyMessage(12);
        }
    }
    
    @Override
    public void onClick(View v) 
    {
        // The keyboard is hidden first on every click, including the back button.
        final int id = v.getId();
        if (callbacks != null)
            callbacks.onHideInputMethod();
        
        if (id == LauncherHeaderView.getBackButtonId())
        {
            //返回上一页
           if (callbacks != null)
               callbacks.onBackToPreviousView();
        }
        else if (id == R.id.feed_detail_answer_commit)
        {
            String messageContent = inputEdit.getText().toString();
            if (!TextUtils.isEmpty(messageContent))
            {
                FeedbackMessage newItem = new FeedbackMessage("", messageContent);
                // The field is cleared at once without waiting for the send result.
                Thread thread = new Thread(new SubmitFeedbackTask(this, newItem));
                thread.start();
                inputEdit.setText(null);
            }
            else
            {
                Toast.makeText(LauncherApp.getInstance(), R.string.user_feedback_null_tips, Toast.LENGTH_SHORT).show();
            }
            
            // Disabled on both paths; clearing the text also fires the watcher, which disables it
            // too.
            commitButton.setEnabled(false);
        }
    }
    
    @Override
    public boolean handleMessage(Message msg)
    {
        switch(msg.what) 
        {
            case 12:
                // Guarded because the message may be handled after onDestroyView nulled listView.
                if (listView == null)
                {
                    break;
                }
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                listView.setSelected(true);
                // setSelection jumps to the last row and smoothScrollToPosition then animates
                // there.
                listView.setSelection(listView.getAdapter().getCount() - 1);
                listView.smoothScrollToPosition(listView.getAdapter().getCount() - 1);
                break;
            default:
                break;      
        }
        return false;
    }

    /**
     * Returns the activity's cateUrl, or null when not attached to a FeedbackActivity; read by
     * SubmitFeedbackTask on its worker thread.
     */
    final String getCategoryUrl()
    {
        if (getActivity() != null && getActivity() instanceof FeedbackActivity)
        {
            return ((FeedbackActivity)getActivity()).getCateUrl();
        }
        
        return null;
    }
}
