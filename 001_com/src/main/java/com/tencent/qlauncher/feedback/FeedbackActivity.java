/*
 * Hosts the feedback screens: it picks the starting fragment from the local database, moves
 * between the main fragment (message and QQ fields) and the detail fragment (stored conversation)
 * through the fragment back stack, and serves both fragments through FeedbackCallbacks. It
 * registers with FeedbackManager as listener, so results arrive in the notify methods and are
 * routed to whichever fragment is found by tag and visible. Back requests from the header go
 * through a main-looper handler so they can wait for the soft keyboard to close. The fast-link
 * flag changes both page scrolling and the finish transition.
 */
package com.tencent.qlauncher.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.preference.FeedbackListener;
import com.tencent.qlauncher.preference.FeedbackManager;
import com.tencent.qlauncher.preference.FeedbackMessage;
import com.tencent.qlauncher.widget.dialog.ClickableToast2;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingPagedView;
import com.tencent.settings.fragment.BaseSettingActivity;
import com.tencent.tms.qube.util.UiUtils;

public class FeedbackActivity extends BaseSettingActivity implements Handler.Callback, FeedbackCallbacks, FeedbackListener
{
    FeedbackMainFragment mainFragment = null;
    /**
     * Kept so onGoToDetailView can reuse the instance created here or earlier instead of building
     * another.
     */
    FeedbackDetailFragment detailFragment = null;
    private LauncherFunctionDataHelper feedbackDatabase = new LauncherFunctionDataHelper();
    private MessageHandler handler = null;
    /**
     * Milliseconds to wait before handling a back request while the soft keyboard is still
     * showing; see postBackToPrevious.
     */
    public static final int DELAY_TIME_SHOW_INPUTMETHOD = 500;
    
    private static final int MSG_WHAT_BACK_TO_PREVIOUS = 11;
    private static final String TAG_FEEDBACK_MAIN = "TAG_FEEDBACK_MAIN";
    private static final String TAG_FEEDBACK_DETAIL = "TAG_FEEDBACK_DETAIL";
    
    /**
     * When true, page scrolling is disabled and finishing skips the exit transition.
     */
    private boolean fromFastLink;//是否从快捷开关被激活
    //获取反馈入口的url
    private String cateUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        final View view = createPagedView(R.layout.launcher_user_feedback_container);
        setContentView(view);
        
        getExitAnimation();
        
        // Callbacks run on the main thread; postBackToPrevious posts to this handler.
        handler = new MessageHandler(Looper.getMainLooper(), this); 
        parseIntent();
        
        setScrollEnableInPage(pagedView);
        // From here on FeedbackManager reports results through the notify methods below.
        FeedbackManager.getInstance().setListener(this);
    } 
    
    /**
     * Adds the starting fragment: the detail fragment when the database has unsent messages,
     * otherwise the main fragment. Either way it is pushed on the back stack, so the stack holds
     * one entry at start and back handling treats a count of 1 as the first screen.
     */
    private void getExitAnimation()
    {
        //判断是否有已发送的反馈内容，有则显示回复（详情页fragment）,否则显示主页（创建新回复的fragment）
        if (feedbackDatabase.getUnsentMessageCount() > 0)
        {
            detailFragment = new FeedbackDetailFragment();
            // The literal tag equals TAG_FEEDBACK_DETAIL, so the findFragmentByTag lookups below
            // find this fragment.
            getFragmentManager().beginTransaction().add(R.id.user_feedback_container, detailFragment, "TAG_FEEDBACK_DETAIL")
                .addToBackStack(TAG_FEEDBACK_DETAIL).commit();
        } else
        {
            mainFragment = new FeedbackMainFragment();
            getFragmentManager().beginTransaction().add(R.id.user_feedback_container, mainFragment, TAG_FEEDBACK_MAIN)
            .addToBackStack(TAG_FEEDBACK_MAIN).commit();
        }
    }
    
    @Override
    public boolean handleMessage(Message msg) 
    {
        switch (msg.what)
        {
            case MSG_WHAT_BACK_TO_PREVIOUS:
                
                // More than one entry means a second fragment was pushed over the first, so
                // popping returns to it; with one entry the activity closes, first saving the main
                // draft if that fragment is showing.
                if (getFragmentManager().getBackStackEntryCount() > 1)
                {
                    getFragmentManager().popBackStack();
                } 
                else
                {
                    FeedbackMainFragment fragment = (FeedbackMainFragment) getFragmentManager().findFragmentByTag(TAG_FEEDBACK_MAIN);
                    if (fragment != null && fragment.isVisible())
                    {
                        //保存草稿
                        fragment.saveDraft();
                    }
                    finishWithAnimation();
                }
                break;
            default:
                break;
        }
        return false;
    }
        
    /**
     * 通知更新详情
     */
    @Override
    public void notifyRefreshDetail(FeedbackMessage responseMessage)
    {      
        // Only a visible detail fragment receives the reply; otherwise the update is dropped.
        FeedbackDetailFragment detailFragment =  (FeedbackDetailFragment) getFragmentManager().findFragmentByTag(TAG_FEEDBACK_DETAIL);
        if (detailFragment != null && detailFragment.isVisible())
        {
            detailFragment.addReply(responseMessage);
        }
    }

    /**
     * 通知反馈成功
     */
    @Override
    public void notifyFeedFinish(FeedbackMessage responseMessage) 
    {
        // With the detail screen showing, the reply is appended to its list; otherwise success is
        // shown as a toast instead.
        FeedbackDetailFragment detailFragment =  (FeedbackDetailFragment) getFragmentManager().findFragmentByTag(TAG_FEEDBACK_DETAIL);
        if (detailFragment != null && detailFragment.isVisible())
        {
            detailFragment.addReply(responseMessage);
        } 
        else
        {
            ClickableToast2.makeText
            (
                    FeedbackActivity.this
                    , R.string.user_feedback_success
                    , R.drawable.launcher_feedback_right
                    , Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void notifyNewReply(){
    	// Re-runs the main fragment's database check so the message-list entry can appear with the
    	// new-reply text.
    	FeedbackMainFragment mainFragment =  (FeedbackMainFragment) getFragmentManager().findFragmentByTag(TAG_FEEDBACK_MAIN);
        if (mainFragment != null && mainFragment.isVisible())
        {
        	mainFragment.refreshMessages();
        } 
    }
    
    @Override
    public void onBackPressed()
    {
        // Same decision as the back message in handleMessage, but the last screen ends through
        // super.onBackPressed rather than finishWithAnimation.
        if (getFragmentManager().getBackStackEntryCount() > 1)
        {
            getFragmentManager().popBackStack();
        } 
        else
        {
            FeedbackMainFragment fragment = (FeedbackMainFragment) getFragmentManager().findFragmentByTag(TAG_FEEDBACK_MAIN);
            if (fragment != null && fragment.isVisible())
            {
                //保存草稿
                fragment.saveDraft();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onFinishActivity() 
    {
        finishWithAnimation();
    }

    @Override
    public void onHideInputMethod() 
    {
        UiUtils.hideSoftInput(this, this.getWindow().peekDecorView());
    }

    @Override
    public void onShowInputMethod(View v) 
    {
        // The window's decor view is used as the input target, not the view passed in.
        UiUtils.showSoftInput(this, this.getWindow().peekDecorView());
    }
    
    @Override
    public void onGoToDetailView() {
        // Reuses the instance kept in detailFragment when one exists.
        if (detailFragment == null) {
            detailFragment = new FeedbackDetailFragment();
        }
        // The four animations are enter, exit, pop-enter and pop-exit, so popping back plays the
        // same pair.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.beautify_fragment_enter, R.anim.beautify_fragment_exit,R.anim.beautify_fragment_enter, R.anim.beautify_fragment_exit)
                .add(R.id.user_feedback_container, detailFragment, "TAG_FEEDBACK_DETAIL").addToBackStack(TAG_FEEDBACK_DETAIL).commit();
    }

    @Override
    public void onBackToPreviousView() 
    {
        postBackToPrevious(MSG_WHAT_BACK_TO_PREVIOUS, DELAY_TIME_SHOW_INPUTMETHOD);
    }
    
    /**
     * 判断输入法是否隐藏
     */
    public boolean isHideInputMethod() 
    {
        return !UiUtils.isInputActive(this, this.getWindow().peekDecorView());
    }
    
    private void parseIntent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
        	// Any exception while reading extras is swallowed; cateUrl keeps whatever was read and
        	// the statistic is not logged.
        	try
        	{
        		cateUrl = intent.getStringExtra("cateuri_key");
		        boolean notification = intent.getBooleanExtra("feed_back_notification_extra", false);
		        if (notification)
	            {
	                // Counted only when the activity was opened with the notification extra set to
	                // true.
	                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1162");
	            }
        	}
        	catch(Exception e)
        	{
        		// nothing to do
        	}
        }
    }
    
    /**
     * Called by both fragments with their own paged view once their activity exists; a null view
     * is ignored.
     */
    public void setScrollEnableInPage(SettingPagedView settingPagedView){
        if (settingPagedView != null) {
            if(fromFastLink){
                settingPagedView.setScrollEnabled(false);
            }else {
                settingPagedView.setScrollEnabled(true);
            }
        }
    }
    
    public boolean isFromFastLink(){
        return fromFastLink;
    }
    @Override
    public void finishWithAnimation(){
        // Fast-link launches close with no transition; others use the base class's animated
        // finish.
        if (fromFastLink) {
            finishWithoutAnimation();
        } else {
            super.finishWithAnimation();
        }
    }
    @Override
    public void onPageChanged(int pageNumber) {
        // Reaching page 0 of the paged view closes the activity directly through super.finish,
        // bypassing the fast-link handling in finishWithAnimation.
        if (pageNumber == 0) {
            onHideInputMethod();
            super.finish();
        }
    }
    
    private void postBackToPrevious(int msg, int delayedTime)
    {
        boolean isHidden = isHideInputMethod();
        // Example: keyboard hidden gives 0 ms, so back runs at once; keyboard shown gives 500 ms,
        // time for it to close first.
        long delayTime = isHidden ? 0 : delayedTime;
        handler.sendEmptyMessageDelayed(MSG_WHAT_BACK_TO_PREVIOUS, delayTime);
    }
    
    private void finishWithoutAnimation(){
        finish();
        // overridePendingTransition(0, 0) right after finish suppresses the window transition.
        overridePendingTransition(0, 0);
    }
    
    /**
     * Null when the intent had no cateuri_key extra; both fragments pass it to sendFeedback.
     */
    public String getCateUrl()
    {
    	return cateUrl;
    }
}
