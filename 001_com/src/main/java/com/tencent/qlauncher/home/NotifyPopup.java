/*
 * Shows a notification banner in its own window above other apps. The caller sets the title,
 * content, icon and click listener, then calls show(). show() inflates a fresh view into a
 * FrameLayout container, attaches the container to the WindowManager only once and reuses it, and
 * plays an enter animation. It then schedules message 1 on the receiver's handler after the
 * display time. hide() cancels that message and plays an exit animation with a
 * NotifyPopupHideListener attached. Taps on the root or on the delete button reach onClick.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

final class NotifyPopup implements View.OnClickListener {
    private Context context;
    final StaticReceiver receiver;
    WindowManager windowManager;
    ViewGroup container;
    View contentView;

    private LayoutInflater inflater;
    private WindowManager.LayoutParams layoutParams;

    private String title;
    private String content;
    private int iconResId;
    private final long displayDuration;
    private View.OnClickListener clickListener;

    public NotifyPopup(StaticReceiver receiver, Context context) {
        this.receiver = receiver;
        // Ten seconds in milliseconds: the delay before message 1 is sent after each show().
        this.displayDuration = 10000L;

        this.context = context;
        this.container = new FrameLayout(this.context);
        this.windowManager = (WindowManager) context.getSystemService("window");
        this.inflater = ((LayoutInflater) this.context.getSystemService("layout_inflater"));

        initLayoutParams();
    }

    private void initLayoutParams() {
        this.layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // These flags keep the banner from taking focus. Touches outside it go on to the windows
        // behind, and they are still reported as outside touches.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1F;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * A null listener is ignored, so any listener set earlier stays in place.
     */
    public final void setClickListener(final View.OnClickListener onClickListener) {
        if (null != onClickListener) {
            this.clickListener = onClickListener;
        }
    }

    public final void show() {
        // Cancelling the pending message first means a repeated show() restarts the full display
        // time instead of keeping the earlier deadline.
        this.receiver.handler.removeMessage(1);
        try {
            // The view is inflated against the container for its layout params but not attached. A
            // new view is built on every show, so fields set since the last call take effect.
            this.contentView = this.inflater.inflate(R.layout.notify_static_receiver, this.container, false);

            // An empty or null title or content, or an icon id of zero, leaves the layout's own
            // default in place.
            if (!TextUtils.isEmpty(this.title)) {
                ((TextView) this.contentView.findViewById(R.id.title)).setText(this.title);
            }
            if (!TextUtils.isEmpty(this.content)) {
                ((TextView) this.contentView.findViewById(R.id.content)).setText(this.content);
            }
            if (this.iconResId != 0) {
                ((ImageView) this.contentView.findViewById(R.id.icon)).setImageResource(this.iconResId);
            }

            ((ImageView) this.contentView.findViewById(R.id.delete)).setOnClickListener(this);
            this.contentView.setOnClickListener(this);
            if (this.contentView != null) {
                // The container is added to the window manager only while it has no parent, so
                // later shows reuse the same window and just swap its child.
                if (this.container.getParent() == null) {
                    this.windowManager.addView(this.container, this.layoutParams);
                }
                this.container.removeAllViews();
                this.container.addView(this.contentView);
                Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.notify_msg_trans_in);
                this.contentView.startAnimation(animation);
            }
        } catch (Exception e) {
        }
        // This runs even if the block above threw, so message 1 is scheduled after every show().
        this.receiver.handler.sendMessageDelayed(1, this.displayDuration);
    }

    public final void hide() {
        // Cancelling here means the timed message can no longer arrive after this call.
        this.receiver.handler.removeMessage(1);
        try {
            // Without a shown view there is nothing to animate, and hide() only cancels the
            // message.
            if (this.contentView != null) {
                Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.notify_msg_trans_out);
                outAnim.setAnimationListener(new NotifyPopupHideListener(this));
                contentView.startAnimation(outAnim);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // A root tap is forwarded only when a listener was set, and the banner is then hidden;
        // without a listener a root tap does nothing. The delete button always hides the banner.
        if (R.id.notify_root == id) {
            if (clickListener != null) {
                clickListener.onClick(view);
                this.hide();
            }
        } else if (R.id.delete == id) {
            hide();
        }
    }
}
