/*
 * Non-cancellable loading dialog that shows a message over a background, optionally full screen.
 * Callers set the message, background and dismiss listener before show, because onCreate reads
 * them once when it builds the content. For two specific loading messages it swaps to a layout
 * holding a ScanAnimationView and starts its animation from a posted task. show and dismiss do
 * nothing once the owning context is finishing, and dismiss notifies the listener and cancels a
 * pending handler message and the progress animator.
 */
package com.tencent.qlauncher.common;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qlauncher.utils.NavigationBarManager;
import com.tencent.qqlauncher.R;
import com.tencent.tms.eventbus.DecorViewHelper;
import com.tencent.tms.device.DeviceUtils;

public class LauncherLoadingDialog extends Dialog {

    ScanAnimationView scanView = null;
    ObjectAnimator progressAnimator;


    /**
     * Read in onCreate to decide whether the full-screen window flags are applied.
     */
    private boolean showFullscreen = true;

	public LauncherLoadingDialog(Context context) {
        super(context, R.style.SplashDialogTheme);
        // Bar flags are applied in the constructor, before the dialog's content exists.
        NavigationBarManager.getInstance().applyBarFlags(getWindow(), 17);
        init(context);

    }

	/**
	 * This constructor always turns full screen off, whatever show holds, so the bar-flag call
	 * below is skipped.
	 */
	public LauncherLoadingDialog(Context context, boolean show) {
        super(context, R.style.SplashDialogTheme);
        this.showFullscreen = false;
        if(showFullscreen)
            NavigationBarManager.getInstance().applyBarFlags(getWindow(), 17);
        init(context);
    }

    /**
     * The dialog cannot be closed by the back key or by touches outside it, so callers must call
     * dismiss.
     */
    private void init(Context context) {
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private Context context;
    private String message;
    private Drawable background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(showFullscreen){
	        DecorViewHelper.hideNavigationBar(getWindow().getDecorView());
	        DeviceUtils.applyDecorFlags(getWindow().getDecorView());
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.launcher_loading_dialog, null);
        setContentView(contentView);
        TextView loadingText = (TextView) findViewById(R.id.launcher_loading_text);
        if (message != null) {
            loadingText.setText(message);
        }
        // Falls back to a ColorDrawable of a fixed color; the same drawable is reused by the scan
        // layout below.
        if (background == null) {
            background = new ColorDrawable(0xb2000000);
        }
        contentView.setBackgroundDrawable(background);

        // A message matching either loading string replaces the plain content with the scan
        // layout, so the message must be set before the dialog is first shown.
        if(
            context.getString(R.string.launcher_loading_Classification).equals(message) ||
            context.getString(R.string.launcher_loading_system_launcher_layout).equals(message) )  {
            
            FrameLayout frameLayout = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.launcher_loading_dialog_v2, null);
            ScanAnimationView scanView = (ScanAnimationView)frameLayout.findViewById(R.id.scan_view);
            setContentView(frameLayout);

            this.scanView = scanView;
            frameLayout.setBackgroundDrawable(background);
            // ScanStartTask is posted to the frame layout, so it runs from the message queue after
            // onCreate has returned.
            frameLayout.post(new ScanStartTask(this, scanView));

            TextView textView = (TextView)frameLayout.findViewById(R.id.launcher_loading_text);
            if (message != null) {
                textView.setText(message);
            }
        }
    }
    

    private DismissListener dismissListener;
    /**
     * Main-looper handler bound to this dialog; dismiss cancels its message 153.
     */
    MessageHandler uiHandler = new DialogHandler(this, Looper.getMainLooper());
    private Object dismissTag;

    @Override
    public void dismiss() {
        if (isContextFinishing()) return;
        if (this.isShowing()) {
            super.dismiss();

            // The listener receives dismissTag; after that the pending handler message and the
            // progress animator are stopped.
            if (dismissListener != null) {
                dismissListener.onDialogDismissed(dismissTag);
            }
            uiHandler.cancelMessage(153);
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
        }

    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setBackground(Drawable d) {
        background = d;
    }

    public final void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }
    @Override
    public void show() {
        // Skipped while the context is finishing or when the dialog is already showing, so
        // repeated calls add no second window.
        if (isContextFinishing() || isShowing()) return;
        super.show();
    }
    
    /**
     * True for a finishing Activity and also for any context that is not an Activity, in which
     * case show and dismiss both do nothing.
     */
    private boolean isContextFinishing() {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return true;
    }
}
