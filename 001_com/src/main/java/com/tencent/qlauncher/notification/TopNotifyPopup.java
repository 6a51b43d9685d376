/*
 * Shows one notification message as a floating window across the top of the screen and hides it
 * again. show binds a fresh NotifyMsgView into a FrameLayout container, adds the container as a
 * window, plays the slide-in animation and posts a timeout message with what 1 on the main looper.
 * When that timeout fires, handleMessage passes the message to the manager's dispatchMsg with
 * false. The popup is removed only through onMsgHandled, which starts the slide-out animation, and
 * TopNotifyAnimListener then tears down the window and resets showing. While showing is true, show
 * ignores new messages.
 */
package com.tencent.qlauncher.notification;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.notification.opt.MsgHandledListener;
import com.tencent.qlauncher.notification.opt.NotificationOptManager;
import com.tencent.qlauncher.notification.opt.NotificationOptMsg;
import com.tencent.qqlauncher.R;

public final class TopNotifyPopup implements Handler.Callback, MsgHandledListener {
	private Context context;
	WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private MessageHandler handler;

	NotifyMsgView msgView;
	private NotificationOptMsg currentMsg;
	ViewGroup container;
	boolean showing;
	private NotificationOptManager optManager;

	public TopNotifyPopup() {
		this.context = LauncherApp.getInstance();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		container = new FrameLayout(context);
		handler = new MessageHandler(Looper.getMainLooper(), this);
		optManager = NotificationOptManager.getInstance(context);
		initLayoutParams();
	}

	public final void show(NotificationOptMsg msg) {
		if (!this.showing) {
			this.currentMsg = msg;
			if (this.currentMsg != null) {
				this.currentMsg.setShowTop(true);
				// A pending timeout from an earlier display is cancelled so it cannot dispatch the
				// new message too early.
				handler.removeMsg(1);
				msgView = new NotifyMsgView();
				msgView.bind(this.currentMsg, container, "from_head");
				addToWindow();
				long dur = this.currentMsg.getShowTitleMsgTime();
				// The delay is stored in seconds and becomes milliseconds: 3 gives 3000 ms, while
				// 0 or any negative value gives 5000 ms. dur is a long, so the multiplication
				// cannot overflow an int.
				dur = dur > 0 ? dur * 1000 : 5000;
				handler.sendMsgDelayed(1, dur);
			}
		}
	}

	private void initLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.TOP;
		layoutParams.format = PixelFormat.RGBA_8888;
		// On KitKat and later the toast window type is used, and older releases use the phone
		// window type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		// These flags keep the popup from taking focus, let touches outside it reach the windows
		// below, and report outside touches to it.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// Width keeps the default of WindowManager.LayoutParams, which is MATCH_PARENT, and only
		// the height wraps the card.
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.alpha = 1.0f;
	}

	private void addToWindow() {
		try {
			View view = msgView.getView();
			if (view != null) {
				// Nothing is added when bind built no view. showing becomes true only after both
				// adds succeed, and any exception leaves it false.
				windowManager.addView(container, layoutParams);
				container.addView(view, view.getLayoutParams());
				view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.notify_msg_trans_in));
				showing = true;
				// The handled listener is registered only while a window is actually up, and
				// dismiss removes it before the exit animation starts.
				optManager.addMsgHandledListener(this);
			}
		} catch (Exception e) {
		}
	}

	private final void dismiss() {
		// The timeout is cancelled so a message handled early is not dispatched again when the
		// timer runs out.
		handler.removeMsg(1);
		try {
			View view = msgView.getView();
			if (view != null) {
				optManager.removeMsgHandledListener(this);
				Animation anim = AnimationUtils.loadAnimation(context, R.anim.notify_msg_trans_out);
				// Window removal waits for the end of the exit animation; removing it sooner would
				// cut the animation off.
				anim.setAnimationListener(new TopNotifyAnimListener(this, view));
				view.startAnimation(anim);

			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onMsgHandled(NotificationOptMsg msg) {
		if (msg != null && this.currentMsg != null) {
			if (this.currentMsg.getServiceMsgId() == msg.getServiceMsgId()) {
				dismiss();
			}
		}
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			if (msgView != null) {
				// The timeout only dispatches the message; closing the popup is left to
				// onMsgHandled.
				optManager.dispatchMsg(currentMsg, false);
			}
			return true;
		}
		return false;
	}
}
