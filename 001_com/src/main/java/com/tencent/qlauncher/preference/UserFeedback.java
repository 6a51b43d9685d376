/*
 * Runs the launcher's feedback popup: a form for a message and user info, plus a reply panel that
 * slides in over the form. onFinishInflate themes and wires the views and starts a background
 * fetch of replies. onAttachedToWindow restores the saved drafts and the new-mail state, and
 * saveDraft stores them again. Submissions go through FeedbackManager, whose callbacks update the
 * reply list, the toasts and the mail icon. A main-looper Handler, with this view as its callback,
 * runs the mail-icon blink (message 1), appends replies (message 2) and ends the double-tap guard
 * (message 4).
 */
package com.tencent.qlauncher.preference;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.db.FeedbackDatabase;
import com.tencent.qlauncher.home.LauncherUi;
import com.tencent.qlauncher.theme.core.Theme;
import com.tencent.qlauncher.theme.core.ThemeApplier;
import com.tencent.qqlauncher.R;
import com.tencent.qube.display.StatusBarHelper;
import com.tencent.remote.RemoteTimeStore;
import com.tencent.settings.SettingsManager;
import com.tencent.yiya.view.AlarmViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserFeedback extends RelativeLayout implements Handler.Callback, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, FeedbackListener {
    AccelerateInterpolator accelerateInterpolator;
    private Button answerCommitButton;
    /**
     * While this is true, the submit, mail-icon and detail-title clicks are ignored and isBusy
     * reports true.
     */
    boolean animating;
    private EditText detailEditText;
    ListView detailList;
    RelativeLayout detailLayout;
    DecelerateInterpolator decelerateInterpolator;
    LinearLayout feedbackContainer;
    /**
     * Set on a submit tap and cleared 300 ms later by message 4, so any tap inside that window is
     * dropped.
     */
    private boolean commitPending;
    /**
     * Bound to the main looper with this view as its callback, so handleMessage runs on the UI
     * thread whichever thread posts the message.
     */
    Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Holds the stored replies that showDetailView loads into the detail list each time it opens.
     */
    FeedbackDatabase feedbackDb = new FeedbackDatabase();
    private EditText userInfoEdit;
    private EditText messageEdit;
    /**
     * Reused by onTouch for both panels' bounds, so no rectangle is allocated per touch.
     */
    private Rect hitRect = new Rect();
    private ImageView mailIcon;
    /**
     * Created in onFinishInflate from the top padding minus the status-bar height, and dropped by
     * clearDetail.
     */
    private AlarmViewHolder overlay = null;
    /**
     * Counts blink steps. It is reset to 0 when message 1 finds the icon already gray.
     */
    int mailBlinkCount = 0;
    /**
     * Becomes true once the replies have been opened, through showGrayMail. When message 1 sees
     * it, message 1 stops rescheduling itself.
     */
    boolean grayMail;
    /**
     * The replies shown in the detail list. It is null until showDetailView runs and again after
     * clearDetail, and message 2 skips appending while it is null.
     */
    List feedbackList;
    /**
     * Attached to the message field as its text watcher in onFinishInflate.
     */
    private PoiListAdapter textWatcher = new PoiListAdapter(this);
    /**
     * The hints are kept so that onFocusChange and onAttachedToWindow can restore them after they
     * are blanked while a field has focus.
     */
    private String messageHint = getResources().getString(R.string.user_feedback_message_hint);
    private String userInfoHint = getResources().getString(R.string.user_feedback_user_info_hint);
    /**
     * Its current view tells which panel is showing: feedbackContainer for the form, detailLayout
     * for the replies.
     */
    ViewFlipper viewFlipper;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnLongClickListener(null);
        Theme theme = ThemeApplier.getInstance().getTheme(getContext());
        int titleColor = theme.getColor("launcher_theme_dialog_color_title_text", R.color.launcher_theme_dialog_color_title_text, true);
        int editColorHint = theme.getColor("launcher_theme_dialog_edit_color_hint", R.color.launcher_theme_dialog_edit_color_hint, true);
        int editColorText = theme.getColor("launcher_theme_dialog_edit_color_text", R.color.launcher_theme_dialog_edit_color_text, true);
        this.viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        // Touches on the flipper reach onTouch, which closes the popup when a press lands outside
        // both panels.
        this.viewFlipper.setOnTouchListener(this);
        this.feedbackContainer = (LinearLayout) findViewById(R.id.feedback_container);
        this.feedbackContainer.setBackgroundDrawable(ThemeApplier.getInstance().getTheme(getContext()).getDrawable("launcher_theme_dialog_content_bg", R.drawable.launcher_theme_dialog_content_bg, true));
        ((TextView) findViewById(R.id.feedback_title)).setTextColor(titleColor);
        this.messageEdit = (EditText) findViewById(R.id.feedback_message);
        this.userInfoEdit = (EditText) findViewById(R.id.feedback_userinfo);
        Button feedbackButton = (Button) findViewById(R.id.feedback_button);
        this.messageEdit.setBackgroundDrawable(ThemeApplier.getInstance().getEditBackground());
        this.messageEdit.setPadding(10, 10, 10, 10);
        this.messageEdit.addTextChangedListener(this.textWatcher);
        this.messageEdit.setOnFocusChangeListener(this);
        this.messageEdit.setHintTextColor(editColorHint);
        this.messageEdit.setTextColor(editColorText);
        this.userInfoEdit.setBackgroundDrawable(ThemeApplier.getInstance().getEditBackground());
        this.userInfoEdit.setPadding(10, 10, 10, 10);
        this.userInfoEdit.setOnFocusChangeListener(this);
        this.userInfoEdit.setHintTextColor(editColorHint);
        this.userInfoEdit.setTextColor(editColorText);
        this.userInfoEdit.setHint(this.userInfoHint);
        // The divider above the button is shown only when the theme's boolean asks for it.
        if (theme.getBoolean("launcher_theme_dialog_bool_button_divider_shown", R.bool.launcher_theme_dialog_bool_button_divider_shown)) {
            int dividerColor = theme.getColor("launcher_theme_dialog_color_divider_top", R.color.launcher_theme_dialog_color_divider_top, true);
            View tipSeperator = findViewById(R.id.feedback_button_seperator);
            tipSeperator.setBackgroundColor(dividerColor);
            tipSeperator.setVisibility(VISIBLE);
        }
        ColorStateList buttonTextColor = ThemeApplier.getInstance().getButtonTextColor();
        if (theme.getBoolean("launcher_theme_dialog_bool_button_bg_shown", R.bool.launcher_theme_dialog_bool_button_bg_shown)) {
            feedbackButton.setBackgroundDrawable(ThemeApplier.getInstance().getButtonBackground());
        } else {
            feedbackButton.setBackgroundDrawable(null);
            feedbackButton.setTextColor(editColorText);
        }
        feedbackButton.setHeight(theme.getDimension("launcher_theme_dialog_btton_height", R.dimen.user_feed_commit_button_height));
        feedbackButton.setTextColor(buttonTextColor);
        feedbackButton.setTextSize(0, getResources().getDimension(R.dimen.alertdialog_v2_btn_textsize));
        feedbackButton.setOnClickListener(this);
        feedbackButton.setHintTextColor(editColorHint);
        this.mailIcon = (ImageView) findViewById(R.id.feedback_detail);
        this.mailIcon.setOnClickListener(this);
        // The mail icon stays hidden until onNewMail, message 0 or showGrayMail makes it visible.
        this.mailIcon.setVisibility(GONE);
        // Replies are fetched on a separate thread so that inflation does not wait for them.
        fetchReplies();
        FeedbackManager.getInstance().setListening(false);
        this.overlay = new AlarmViewHolder(this, getPaddingTop() - StatusBarHelper.getInstance().getStatusBarHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new-mail flag stored earlier restarts the yellow blinking each time the view is
        // attached.
        if (RemoteTimeStore.hasNewMail(getContext())) {
            onNewMail();
        }
        this.messageEdit.setHint(this.messageHint);
        this.userInfoEdit.setHint(this.userInfoHint);
        // Drafts stored by saveDraft are restored here. Empty stored values leave the fields as
        // they are.
        String content = SettingsManager.getInstance().preferences.getString("user_feedback_content");
        if (!TextUtils.isEmpty(content)) {
            this.messageEdit.setText(content);
        }
        String content2 = SettingsManager.getInstance().preferences.getString("user_feedback_uin");
        if (!TextUtils.isEmpty(content2)) {
            this.userInfoEdit.setText(content2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with the constructor's addListener. Removing message 1 stops the 500 ms blink
        // loop so it cannot keep running after the view is gone.
        FeedbackManager.getInstance().removeListener(this);
        this.handler.removeMessages(1);
    }

    public UserFeedback(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered here and removed in onDetachedFromWindow.
        FeedbackManager.getInstance().addListener(this);
    }

    public final void saveDraft() {
        // Both fields exist only after onFinishInflate, so an earlier call does nothing.
        if (this.messageEdit != null && this.userInfoEdit != null) {
            String content = this.messageEdit.getText().toString();
            String uin = this.userInfoEdit.getText().toString();
            // Only non-empty text is stored, so an emptied field keeps the draft stored before it.
            // onSubmitResult is what clears the stored message.
            if (!TextUtils.isEmpty(content)) {
                SettingsManager.getInstance().preferences.putString("user_feedback_content", content);
            }
            if (!TextUtils.isEmpty(uin)) {
                SettingsManager.getInstance().preferences.putString("user_feedback_uin", uin);
            }
            // The reply list and its adapter are released whatever the fields held.
            clearDetail();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int act = event.getAction();
        // Only action code 0 is examined, and every other action passes straight through.
        if (act == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean inFeedback = false;
            boolean inDetail = false;
            if (this.feedbackContainer != null) {
                this.feedbackContainer.getHitRect(this.hitRect);
                if (this.hitRect.contains(x, y)) {
                    inFeedback = true;
                }
            }
            if (this.detailLayout != null) {
                this.detailLayout.getHitRect(this.hitRect);
                if (this.hitRect.contains(x, y)) {
                    inDetail = true;
                }
            }
            // A touch outside both panels hides the keyboard and closes the popup.
            if (!inFeedback && !inDetail) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService("input_method");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindowToken(), 2);
                }
                LauncherUi.getInstance().dismissPopups();
            }
        }
        // Returning false leaves the touch for the flipper and its children to handle as well.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The keyboard is hidden on every click, before the clicked view is even identified.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService("input_method");
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 2);
        }
        switch (id) {
            case R.id.feedback_button:
                if (!this.commitPending && !this.animating) {
                    // Ignore repeated taps until message 4 clears the flag.
                    this.commitPending = true;
                    this.handler.removeMessages(4);
                    this.handler.sendEmptyMessageDelayed(4, 300);
                    String content = this.messageEdit.getText().toString();
                    // An empty message only shows a hint toast, and the popup stays open.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(getContext(), R.string.user_feedback_null_tips, 0).show();
                    } else {
                        String uin = this.userInfoEdit.getText().toString();
                        // A negative return from submit is reported with code 207. For any
                        // non-empty message the popup is dismissed, whether or not the submit
                        // failed.
                        if (FeedbackManager.getInstance().submit(new ThemeDownloadTask(uin, content)) < 0) {
                            FeedbackManager.getInstance().reportError(false, null, 207, null);
                        }
                        LauncherUi.getInstance().dismissPopups();
                    }
                }
                break;
            case R.id.feedback_detail:
                if (!this.animating) {
                    showDetailView();
                }
                break;
            case R.id.feedback_detail_title:
                if (!this.animating) {
                    showDetail();
                }
                break;
            case R.id.feed_detail_answer_commit:
                // A reply from the detail panel is sent with the form's user info on a new thread.
                // The reply field is cleared at once, without waiting for the send.
                String uin2 = this.userInfoEdit.getText().toString();
                String reply = this.detailEditText.getText().toString();
                if (!TextUtils.isEmpty(reply)) {
                    new Thread(new SubmitRunnable(this, new ThemeDownloadTask(uin2, reply))).start();
                    this.detailEditText.setText(null);
                    break;
                }
                Toast.makeText(getContext(), R.string.user_feedback_null_tips, 0).show();
                break;
        }
    }

    private void showDetailView() {
        ViewStub stub = (ViewStub) findViewById(R.id.view_detail);
        // The stub is inflated only on first use, and later calls reuse detailLayout.
        if (this.detailLayout == null) {
            this.detailLayout = (RelativeLayout) stub.inflate();
            android.widget.FrameLayout.LayoutParams frameParams = new android.widget.FrameLayout.LayoutParams(this.detailLayout.getLayoutParams());
            // The detail panel takes the form's current size, so the two panels match while they
            // slide past each other.
            frameParams.height = this.feedbackContainer.getHeight();
            frameParams.width = this.feedbackContainer.getWidth();
            frameParams.gravity = 51;
            this.detailLayout.setLayoutParams(frameParams);
            this.detailLayout.setBackgroundDrawable(ThemeApplier.getInstance().getTheme(getContext()).getDrawable("launcher_theme_dialog_content_bg", R.drawable.launcher_theme_dialog_content_bg, true));
            ((TextView) findViewById(R.id.feedback_detail_title)).setOnClickListener(this);
        }
        if (this.detailList == null) {
            this.detailList = (ListView) findViewById(R.id.feedback_detail_list);
        }
        // Replies are reloaded from the database each time the panel opens. A null result becomes
        // an empty list, so the adapter and message 2 always have a list to work with.
        this.feedbackList = this.feedbackDb.getReplies();
        if (this.feedbackList == null) {
            this.feedbackList = new ArrayList();
        }
        this.detailList.setAdapter(new EnableSearchRunnable(this, getContext(), this.feedbackList));
        animateToDetail();
        if (this.detailEditText == null) {
            // The reply field and the commit button sit inside the inflated stub, so they can be
            // looked up only after the inflate above.
            this.detailEditText = (EditText) findViewById(R.id.feed_detail_edittext);
            this.detailEditText.setBackgroundDrawable(ThemeApplier.getInstance().getEditBackground());
        }
        if (this.answerCommitButton == null) {
            this.answerCommitButton = (Button) findViewById(R.id.feed_detail_answer_commit);
            this.answerCommitButton.setBackgroundDrawable(ThemeApplier.getInstance().getButtonBackground());
            this.answerCommitButton.setTextColor(ThemeApplier.getInstance().getButtonTextColor());
        }
        this.answerCommitButton.setOnClickListener(this);
    }

    private void animateToDetail() {
        // Opening the replies clears the stored new-mail flag and turns the icon gray, which ends
        // the blink loop at its next tick.
        RemoteTimeStore.setNewMail(LauncherApp.getInstance(), false);
        showGrayMail();
        int width = StatusBarHelper.getInstance().getScreenWidth();
        AnimatorSet animatorSet1 = new AnimatorSet();
        // For example, on a 1080-pixel-wide screen the form slides from 0 to -1080 while the
        // detail panel comes in from 1080 to 0, each over 300 ms.
        animatorSet1.play(ObjectAnimator.ofFloat(this.feedbackContainer, "translationX", new float[]{0.0f, (float) (-width)}));
        animatorSet1.setDuration(300);
        if (this.accelerateInterpolator == null) {
            this.accelerateInterpolator = new AccelerateInterpolator();
        }
        animatorSet1.setInterpolator(this.accelerateInterpolator);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(ObjectAnimator.ofFloat(this.detailLayout, "translationX", new float[]{(float) width, 0.0f}));
        if (this.decelerateInterpolator == null) {
            this.decelerateInterpolator = new DecelerateInterpolator();
        }
        animatorSet2.setInterpolator(this.decelerateInterpolator);
        animatorSet2.setDuration(300);
        animatorSet2.addListener(new DetailShownListener(this));
        // The second set is not started here but handed to the first set's listener. The detail
        // set also carries its own end listener.
        animatorSet1.addListener(new DetailStartListener(this, animatorSet2));
        animatorSet1.start();
    }

    private void animateBackToFeedback() {
        if (this.feedbackContainer != null) {
            // The form takes the detail panel's height before it slides back in from the left.
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(this.feedbackContainer.getLayoutParams());
            params.height = this.detailLayout.getHeight();
            params.gravity = 3;
            this.feedbackContainer.setLayoutParams(params);
        }
        int width = StatusBarHelper.getInstance().getScreenWidth();
        AnimatorSet animatorSet1 = new AnimatorSet();
        // This mirrors animateToDetail: the detail panel leaves toward +width, and then the form
        // returns from -width to 0.
        animatorSet1.play(ObjectAnimator.ofFloat(this.detailLayout, "translationX", new float[]{0.0f, (float) width}));
        if (this.accelerateInterpolator == null) {
            this.accelerateInterpolator = new AccelerateInterpolator();
        }
        animatorSet1.setInterpolator(this.accelerateInterpolator);
        animatorSet1.setDuration(300);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(ObjectAnimator.ofFloat(this.feedbackContainer, "translationX", new float[]{(float) (-width), 0.0f}));
        animatorSet2.setDuration(300);
        if (this.decelerateInterpolator == null) {
            this.decelerateInterpolator = new DecelerateInterpolator();
        }
        animatorSet2.setInterpolator(this.decelerateInterpolator);
        animatorSet2.addListener(new FeedbackShownListener(this));
        animatorSet1.addListener(new FeedbackStartListener(this, animatorSet2));
        animatorSet1.start();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A field's hint is blanked while the field has focus and restored when it loses focus.
        if (hasFocus) {
            if (v == this.messageEdit) {
                this.messageEdit.setHint("");
            } else if (v == this.userInfoEdit) {
                this.userInfoEdit.setHint("");
            }
        } else if (v == this.messageEdit) {
            this.messageEdit.setHint(this.messageHint);
        } else if (v == this.userInfoEdit) {
            this.userInfoEdit.setHint(this.userInfoHint);
        }
    }

    public final boolean isBusy() {
        // True while the flipper is flipping, an animation is running, or the reply panel is the
        // current view.
        return this.viewFlipper.isFlipping() || this.animating || this.viewFlipper.getCurrentView().equals(this.detailLayout);
    }

    public final void showDetail() {
        // This returns to the form only when nothing is moving and the reply panel is showing.
        // Otherwise it does nothing.
        if (!this.viewFlipper.isFlipping() && !this.animating && this.viewFlipper.getCurrentView().equals(this.detailLayout)) {
            animateBackToFeedback();
        }
    }

    private void clearDetail() {
        // The list is cleared before it is dropped, so any adapter still holding it sees no items.
        if (this.feedbackList != null) {
            this.feedbackList.clear();
            this.feedbackList = null;
        }
        if (this.detailList != null) {
            this.detailList.setAdapter(null);
            this.detailList = null;
        }
        this.overlay = null;
    }

    @Override
    public final void onReplyReceived(ThemeDownloadTask reply) {
        // A reply is queued as message 2 only while the form is not the current view. The handler
        // then adds it on the main thread.
        if (!this.viewFlipper.getCurrentView().equals(this.feedbackContainer)) {
            Message message = this.handler.obtainMessage(2);
            message.obj = reply;
            this.handler.sendMessage(message);
        }
    }

    @Override
    public final void onSubmitResult(ThemeDownloadTask reply) {
        // With the form showing, the stored draft text is cleared and a custom success toast is
        // shown.
        if (this.viewFlipper.getCurrentView().equals(this.feedbackContainer)) {
            SettingsManager.getInstance().preferences.putString("user_feedback_content", "");
            View layout = LayoutInflater.from(LauncherApp.getInstance().getApplicationContext()).inflate(R.layout.launcher_feedback_success_toast, null);
            Toast toast = new Toast(LauncherApp.getInstance().getApplicationContext());
            toast.setGravity(17, 0, 0);
            toast.setDuration(0);
            toast.setView(layout);
            toast.show();
            return;
        }
        // Otherwise the reply is appended to the open list, the adapter is refreshed and the list
        // scrolls to its last row, for example position 4 when five replies are listed.
        if (this.feedbackList != null && this.detailList != null) {
            if (reply != null) {
                this.feedbackList.add(reply);
            }
            ((BaseAdapter) this.detailList.getAdapter()).notifyDataSetChanged();
            this.detailList.setSelected(true);
            this.detailList.setSelection(this.detailList.getAdapter().getCount() - 1);
            Toast.makeText(getContext(), LauncherApp.getInstance().getResources().getString(R.string.userfeedback_respond_success), 0).show();
            this.detailEditText.clearFocus();
        }
    }

    @Override
    public final void onNewMail() {
        // Ignored while the reply panel is the current view.
        if (!this.viewFlipper.getCurrentView().equals(this.detailLayout)) {
            this.mailIcon.setVisibility(View.VISIBLE);
            this.mailIcon.setImageResource(R.drawable.launcher_user_feed_yellow_mail);
            // The blink loop starts after 500 ms. Setting grayMail to false lets the loop keep
            // rescheduling itself.
            this.handler.sendEmptyMessageDelayed(1, 500);
            this.grayMail = false;
            RemoteTimeStore.setNewMail(LauncherApp.getInstance(), true);
        }
    }

    private void showGrayMail() {
        this.mailIcon.setVisibility(View.VISIBLE);
        this.mailIcon.setImageResource(R.drawable.launcher_user_feed_gray_mail);
        this.grayMail = true;
    }

    private void fetchReplies() {
        new Thread(new SearchResultListener(this)).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // z ends up true on even blink counts and false on odd ones.
        boolean z = true;
        ThemeDownloadTask reply;
        switch (msg.what) {
            case 0:
                this.mailIcon.setVisibility(View.VISIBLE);
                this.mailIcon.setImageResource(R.drawable.launcher_user_feed_gray_mail);
                break;
            case 1:
                // Blink the mail icon until the replies have been opened.
                if (this.grayMail) {
                    this.mailBlinkCount = 0;
                    break;
                }
                // For example, count 1 is odd, so the icon turns gray; count 2 is even, so it
                // turns yellow. Each step comes 500 ms after the last.
                this.mailBlinkCount++;
                if (this.mailBlinkCount % 2 != 0) {
                    z = false;
                }
                if (!z) {
                    this.mailIcon.setImageResource(R.drawable.launcher_user_feed_gray_mail);
                } else {
                    this.mailIcon.setImageResource(R.drawable.launcher_user_feed_yellow_mail);
                }
                // Pending copies are removed first, so only one blink loop runs even if onNewMail
                // posted another.
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessageDelayed(1, 500);
                break;
            case 2:
                reply = (ThemeDownloadTask) msg.obj;
                // Nulls, duplicates (by equals) and a cleared list are skipped. The stored
                // new-mail flag is cleared in every case.
                if (!(reply == null || this.feedbackList == null || this.feedbackList.contains(reply))) {
                    this.feedbackList.add(reply);
                    ((BaseAdapter) this.detailList.getAdapter()).notifyDataSetChanged();
                }
                RemoteTimeStore.setNewMail(LauncherApp.getInstance(), false);
                break;
            case 4:
                // Ends the 300 ms window that blocks repeated submit taps.
                this.commitPending = false;
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, and for a plain
        // Handler that does nothing more.
        return false;
    }
}
