/*
 * A private folder page meant to sit inside a SettingPagedView. It inflates its own layout into
 * itself, sets up a header with a back button, and wires the lock pattern view to a
 * PatternInputListener. Whether a stored password exists decides passwordSet (0 or 1), which
 * controls whether the change and forgot links are active. While touchEnabled is true,
 * onInterceptTouchEvent switches the pager's scrolling off when a finger is on the pattern view
 * and back on when the finger lifts; this only takes effect once setPagedView has been called.
 */
package com.tencent.settings.fragment;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.folder.LockPatternView;
import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingPagedView;
import com.tencent.settings.SettingsCloudManager;

public final class PrivateFolderSettingView extends BaseSettingView {
    /**
     * Bound to the main looper, so anything posted to this handler runs on the UI thread.
     */
    MessageHandler handler = new MessageHandler(Looper.getMainLooper());
    private LockPatternView lockPatternView;
    String pendingPassword;
    /**
     * Holds 0 when no private folder password is stored and 1 otherwise; it is set in
     * setupPasswordViews.
     */
    int passwordSet;
    boolean passwordVerified;
    private SettingPagedView pagedView;
    int pendingAttempts;
    /**
     * When true, onInterceptTouchEvent adjusts the pager's scrolling; disableTouchIntercept sets
     * it to false.
     */
    boolean touchEnabled = true;

    /**
     * The attrs argument is not used, and the content is inflated by setupViews after initLayout
     * returns.
     */
    private PrivateFolderSettingView(Context context, AttributeSet attrs, boolean isCompatMode) {
        super(context, null, isCompatMode);
        initLayout(context);
        setupViews();
    }

    public PrivateFolderSettingView(Context context, boolean isCompatMode) {
        this(context, null, isCompatMode);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater) {
        // Returns null because the content is inflated directly into this view in setupViews.
        return null;
    }

    @Override
    protected final void onContentViewAttached(View contentView) {

    }

    @Override
    protected final String getItemKey() {
        return null;
    }

    private void setupViews() {
        // attachToRoot is true, so the layout becomes a child of this view and the findViewById
        // calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.launcher_setting_private_folder_view, this, true);
        LauncherHeaderView headerView = (LauncherHeaderView)findViewById(R.id.view_header);
        headerView.setTitle(R.string.private_folder_name);
        View backButton = headerView.getBackButton();
        backButton.setTag("key_second_title");
        backButton.setOnClickListener(new PreviousPageClickListener(this));
        setupPasswordViews();
    }

    private void setupPasswordViews() {
        TextView hintView = (TextView) findViewById(R.id.screenlock_info_text);
        TextView changePasswordView = (TextView) findViewById(R.id.reset_password_view);
        TextView forgotPasswordView = (TextView) findViewById(R.id.forget_password_view);
        View changePasswordDiv = findViewById(R.id.resetforget_divider);
        findViewById(R.id.reset_password_divider).setVisibility(View.VISIBLE);
        this.lockPatternView = (LockPatternView)findViewById(R.id.screenLock_view);
        this.lockPatternView.clearPattern();
        LockPatternView lockPatternView = this.lockPatternView;
        // A null stored string means no password has been set.
        this.passwordSet = SettingsCloudManager.getInstance().launcherHandler.getString("private_folder_password") == null ? 0 : 1;
        hintView.setText(getContext().getString(R.string.input_current_password));
        if (this.passwordSet == 0) {
            // Without a password only the change link is hidden; the forgot link and its divider
            // keep the visibility set in the layout and get no listeners.
            changePasswordView.setVisibility(View.INVISIBLE);
        } else {
            changePasswordView.setVisibility(View.VISIBLE);
            forgotPasswordView.setVisibility(View.VISIBLE);
            changePasswordDiv.setVisibility(View.VISIBLE);
            changePasswordView.setOnClickListener(new OpenPrivateFolderModifyListener(this));
            forgotPasswordView.setOnClickListener(new PrivateFolderPasswordClickListener(this));
        }
        lockPatternView.setOnPatternListener(new PatternInputListener(this, hintView, lockPatternView));
    }

    public final void disableTouchIntercept(boolean disable) {
        // The argument is not read: the field always becomes false, and no method here sets it
        // back to true.
        this.touchEnabled =  false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // The event is never consumed here; the superclass result is returned, so child views such
        // as the pattern view still receive it.
        if (touchEnabled) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    handleTouch(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting or cancelling a touch always turns pager scrolling back on.
                    requestPagedClose(true);
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final void onAfterLoad() {
        // Puts the hint back to the normal color and the current-password prompt, replacing any
        // red error text from an earlier visit.
        super.onAfterLoad();
        TextView hintView = (TextView)findViewById(R.id.screenlock_info_text);
        hintView.setTextColor(getResources().getColor(R.color.base_tab_title_color));
        hintView.setText(getContext().getString(R.string.input_current_password));
    }

    final void notifyResult(boolean success) {
        if (this.settingsListener != null) {
            // The listener receives 1 and false whatever success is, and nothing is sent when no
            // listener is set.
            this.settingsListener.notifyLauncherResult(1, false);
        }
    }

    // Stops the pager from scrolling while the touch lies on the pattern view.
    private void handleTouch(MotionEvent event) {
        if (this.lockPatternView != null) {
            int[] location = new int[2];
            this.lockPatternView.getLocationOnScreen(location);
            float touchX = event.getRawX();
            float touchY = event.getRawY();
            // For example, with the pattern view at left 100 and width 500, a touch at x 300
            // (inside, given y is also inside) turns scrolling off, while x 50 on ACTION_DOWN
            // turns it on; an ACTION_MOVE outside leaves scrolling unchanged. Points on the exact
            // edges count as outside.
            int left = location[0];
            int top = location[1];
            int bottom = top + this.lockPatternView.getHeight();
            int right = left + this.lockPatternView.getWidth();
            // getRawX and getRawY are screen coordinates, as are left and top. A press
            // outside the pattern view re-enables scrolling only on ACTION_DOWN.
            if ((touchX > left) && (touchX < right) && (touchY > top) && (touchY < bottom))
                requestPagedClose(false);
            else if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                requestPagedClose(true);
        }
    }

    public final void setPagedView(SettingPagedView pagedView) {
        this.pagedView = pagedView;
    }

    // Enables or disables scrolling of the surrounding pager.
    private void requestPagedClose(boolean scrollEnabled) {
        // Does nothing until setPagedView has supplied a pager.
        if (this.pagedView != null)
            this.pagedView.setScrollEnabled(scrollEnabled);
    }
}
