/*
 * A popup that shows a message at the bottom center of the launcher drag layer. The success
 * message is two-colored and opens an app page when tapped; the failure message is plain text.
 * Each show removes any pending message with code 32 and sends a new one after 4000 ms on the main
 * looper, so repeated shows restart the timeout. ToastDismissCallback dismisses the popup when
 * that code arrives. Only the success show counts a statistics event.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;

/**
 * toast popup for opt messages
 *
 */
final class OptToastPopup extends PopupWindow
{
    Context context;
    private TextView textView;
    private SpannableString spannableText;
    private CharSequence failText;
    
    private MessageHandler timer;
    
    /**
     * Created during field initialization, before the constructor body runs, so it already exists
     * when initView builds the timer with it.
     */
    private Handler.Callback callback = new ToastDismissCallback(this);
    
    OptToastPopup(Context context)
    {
        super(context);
        this.context = context;
        initView(context);
    }
    
    @SuppressLint("InflateParams")
    private void initView(Context ctx)
    {
        Resources resources = ctx.getResources();
        String msg1 = resources.getString(R.string.toast_no_more_msg1);
        String msg2 = resources.getString(R.string.toast_no_more_msg2);
        // The first part gets the normal text color and the second part the clickable-text color.
        // The span bounds follow the two string lengths: for example, lengths 5 and 4 give ranges
        // 0–5 and 5–9.
        spannableText = new SpannableString(msg1 + msg2);
        spannableText.setSpan(new ForegroundColorSpan(resources.getColor( R.color.opt_toast_text_color ) ),
            0, msg1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new ForegroundColorSpan(resources.getColor( R.color.opt_toast_click_text_color ) ),
            msg1.length(), msg1.length() + msg2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        failText = resources.getString(R.string.toast_load_opt_msg_failed);
        
        View v = LayoutInflater.from(ctx).inflate( R.layout.launcher_operate_toast_view, null );
        
        textView = (TextView)v.findViewById( R.id.tvToast );
        setContentView(v);
        setWindowLayoutMode( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        
        timer = new MessageHandler(ctx.getMainLooper(), callback);
    }
    
    final void showSuccess()
    {
        textView.setText(spannableText);
        // A new click listener is attached on every success show.
        textView.setOnClickListener(new OptToastClickListener(this));
        timer.removeMsg(32);
        // Placed 150 pixels above the bottom of the drag layer and centered horizontally.
        // Launcher.getInstance must return a live launcher at this point.
        showAtLocation( Launcher.getInstance().getDragLayer(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150 );
        timer.sendMsgDelayed(32, 4000);
        
        OptStatUtil.countEvent740( context );
    }
    
    final void showFailure()
    {
        textView.setText(failText);
        timer.removeMsg(32);
        showAtLocation( Launcher.getInstance().getDragLayer(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150 );
        timer.sendMsgDelayed(32, 4000);
    }
}
