/*
 * Shows one notification message as a card over the lock screen and closes itself once that
 * message is reported handled. The message comes from the launching intent's parcelable extra.
 * NotifyMsgView builds the card, which is centered in a transparent full-screen layout. The
 * activity registers with NotificationOptManager for handled callbacks and finishes when the
 * reported service id matches the card on screen. Taps on the area around the card send the
 * current message to the manager's dispatchMsg with false, and Back is ignored.
 */
package com.tencent.qlauncher.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.notification.opt.MsgHandledListener;
import com.tencent.qlauncher.notification.opt.NotificationOptManager;
import com.tencent.qlauncher.notification.opt.NotificationOptMsg;

public class NotifyMsgLockActivity extends StateCachedFragmentActivity implements View.OnClickListener, MsgHandledListener {

	public static final String EXTRA_KEY_OPT_MSG = "opt_msg";

	private NotificationOptMsg currentMsg;
	private RelativeLayout rootLayout;
	private NotifyMsgView msgView;
	private NotificationOptManager optManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These Android window flags let the activity appear above the keyguard and dismiss a
		// non-secure keyguard.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		this.setFinishOnTouchOutside(false);

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootLayoutParams);
		setContentView(rootLayout);
		// The card sets its own click listener, so this listener gets only taps that land outside
		// the card.
		rootLayout.setOnClickListener(this);

		msgView = new NotifyMsgView();
		optManager = NotificationOptManager.getInstance(this);
		// The registration lasts until onDestroy and drives onMsgHandled.
		optManager.addMsgHandledListener(this);

		showMessage();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is stored first because showMessage reads its extra through getIntent.
		this.setIntent(intent);
		showMessage();
	}

	private void showMessage() {
		try {
			// A failed read is swallowed and keeps the previous message, while a missing extra
			// sets currentMsg to null and shows nothing new.
			currentMsg = (NotificationOptMsg) getIntent().getParcelableExtra(EXTRA_KEY_OPT_MSG);
		} catch (Exception e) {
		}

		if (currentMsg != null) {
			//避免同一条消息重复添加到view上
			NotificationOptMsg msg = this.msgView.getMsg();
			// Messages are matched by service id: with id 7 on screen, another intent for id 7
			// keeps the card as it is, while id 8 rebuilds it.
			if (msg == null || msg.getServiceMsgId() != currentMsg.getServiceMsgId()) {
				this.msgView.bind(currentMsg, this.rootLayout, "from_lock");
				View view = this.msgView.getView();
				if (view != null) {
					// The old card is cleared first so the layout never holds more than one.
					this.rootLayout.removeAllViews();
					// The cast holds because bind inflates with rootLayout as parent, which gives
					// the view RelativeLayout parameters.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					this.rootLayout.addView(view, layoutParams);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		optManager.removeMsgHandledListener(this);
		// With msgView null, a late onMsgHandled or onClick does nothing.
		this.msgView = null;
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	public void onMsgHandled(NotificationOptMsg msg) {
		if (msg != null && this.msgView != null) {
			NotificationOptMsg shownMsg = this.msgView.getMsg();
			// A handled report for some other message leaves this card open.
			if (shownMsg != null && shownMsg.getServiceMsgId() == msg.getServiceMsgId()) {
				this.finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if(this.msgView != null) {
			optManager.dispatchMsg(this.currentMsg, false);
		}
	}
}
