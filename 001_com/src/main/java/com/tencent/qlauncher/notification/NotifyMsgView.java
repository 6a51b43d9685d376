/*
 * Builds the card view for one message and turns taps on it into commands for
 * NotificationOptService. bind swaps the given message for the manager's stored copy and picks a
 * layout from its type. Type 2 shows only a banner image. Type 3 shows icon, title and text plus a
 * large banner, and any other type shows icon, title and text. bind wires both the card root and
 * its delete button to onClick, which starts the service with a click or delete action plus the
 * caller's origin tag. getView and getMsg return whatever the last successful bind produced.
 */
package com.tencent.qlauncher.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.notification.opt.NotificationOptManager;
import com.tencent.qlauncher.notification.opt.NotificationOptMsg;
import com.tencent.qlauncher.notification.opt.NotificationOptService;
import com.tencent.qqlauncher.R;

public final class NotifyMsgView implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private NotificationOptMsg msg;
	private View rootView;
	private String from;

	public NotifyMsgView() {
		// All inflation and startService calls use the application context, so one view object can
		// serve both the lock-screen activity and the top popup.
		context = LauncherApp.getInstance();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void bind(NotificationOptMsg msg, ViewGroup container, String from) {
		if (msg != null) {
			NotificationOptManager manager = NotificationOptManager.getInstance(context);
			// The stored copy is looked up by service id because parceled messages carry no
			// bitmaps; if no stored copy exists, nothing is built and the earlier message and view
			// stay.
			NotificationOptMsg stored = manager.getMsgById(msg.getServiceMsgId());
			if (stored != null) {
				this.msg = stored;
				this.from = from;
				int msgType = this.msg.getMsgType();
				// The banner layout fills in no icon, title or content, and leaves the banner view
				// untouched when no bitmap is loaded.
				if (msgType == 2) {
					rootView = inflater.inflate(R.layout.notify_layout_banner, container, false);
					Bitmap banner = this.msg.getBanner();
					if (banner != null) {
						ImageView ivBanner = (ImageView) rootView.findViewById(R.id.banner);
						ivBanner.setImageBitmap(banner);
					}
				} else if (msgType == 3) {
					rootView = inflater.inflate(R.layout.notify_layout_large_view, container, false);
					bindViews(this.msg);
					Bitmap banner = this.msg.getBanner();
					ImageView ivBigBanner = (ImageView) rootView.findViewById(R.id.big_banner);
					if (banner != null) {
						ivBigBanner.setImageBitmap(banner);
						ivBigBanner.setVisibility(View.VISIBLE);
					} else {
						// Without a bitmap the large banner is removed from the layout instead of
						// leaving empty space.
						ivBigBanner.setVisibility(View.GONE);
					}
				} else {
					rootView = inflater.inflate(R.layout.notify_layout_icon, container, false);
					bindViews(this.msg);
				}
				// onClick tells the two targets apart by id, so the root of every layout must
				// carry notify_root or taps on the card do nothing.
				rootView.setOnClickListener(this);
				// Every layout must contain a view with the delete id; otherwise findViewById
				// returns null and the next line throws.
				ImageView ivDelete = (ImageView) rootView.findViewById(R.id.delete);
				ivDelete.setOnClickListener(this);
			}
		}
	}

	private void bindViews(NotificationOptMsg msg) {
		ImageView ivIcon = (ImageView) rootView.findViewById(R.id.icon);
		ivIcon.setImageBitmap(msg.getIcon());
		TextView tvTitle = (TextView) rootView.findViewById(R.id.title);
		tvTitle.setText(msg.getTitle());
		TextView tvContent = (TextView) rootView.findViewById(R.id.content);
		tvContent.setText(msg.getContent());
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (R.id.notify_root == id) {
			// The intent carries only the service id, the action and the origin tag, and the
			// service looks the message up again by that id.
			Intent intent = NotificationOptService.createIntent(this.msg, NotificationOptService.ACTION_CLICK, from);
			context.startService(intent);
		} else if (R.id.delete == id) {
			Intent intent = NotificationOptService.createIntent(this.msg, NotificationOptService.ACTION_DELETE, from);
			context.startService(intent);
		}
	}

	public final View getView() {
		return rootView;
	}

	public final NotificationOptMsg getMsg() {
		return msg;
	}

}
