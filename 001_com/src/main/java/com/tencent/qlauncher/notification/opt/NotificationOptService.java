/*
 * A started service that carries out taps, deletes and reloads for notification messages. Each
 * start runs handleIntent with the action extra, which defaults to a click. A reload calls
 * loadMsgs. Click and delete first look up the message by service id and stop if it is absent.
 * Both then pass it to dispatchMsg with true. A click also logs an event and either routes through
 * GuideRouter or calls handleMsgAction on the manager. createIntent and createClearIntent build
 * the matching intents, limited to the app's own package.
 */
package com.tencent.qlauncher.notification.opt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.utils.GuideRouter;

public class NotificationOptService extends Service {

	public static final int ACTION_CLICK = 1;

	public static final int ACTION_DELETE = 2;

	public static final int ACTION_RELOAD_MSG = 3;

	private NotificationOptManager manager;

	@Override
	public void onCreate() {
		super.onCreate();
		manager = NotificationOptManager.getInstance(this);
	}

	/**
	 * {@inheritDoc}
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// START_NOT_STICKY means the system does not restart the service after a kill, and any
		// null intent is ignored by handleIntent.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		int intExtra = intent.getIntExtra("action", ACTION_CLICK);
		if (intExtra == ACTION_RELOAD_MSG) {
			manager.loadMsgs();
		} else {
			// A missing id becomes -1 and is looked up like any other id; when no message is
			// found, the method returns.
			int serviceMsgId = intent.getIntExtra("opt_msg_id", -1);
			String fromView = intent.getStringExtra("from");
			NotificationOptMsg msg = manager.getMsgById(serviceMsgId);
			if (msg == null) {
				return;
			}
			if (intExtra == ACTION_CLICK) {
			    //统计信息，对应后台上报1223
			    Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1223", serviceMsgId+"#" + fromView);
				manager.dispatchMsg(msg, true);
				LauncherUI home = LauncherApp.getInstance().getLauncherUI();
				// GuideRouter handles the message when no launcher UI exists or it reports idle
				// interaction; otherwise the manager's handleMsgAction takes it.
				if(home == null || home.isInteractionIdle()){
				    GuideRouter.route(this, msg);
				} else {
				    manager.handleMsgAction(msg);
				}
			} else if (intExtra == ACTION_DELETE) {
				manager.dispatchMsg(msg, true);
			}
		}
	}

	public static Intent createIntent(NotificationOptMsg msg, int action, String fromView) {
		// Callers get null for a null message and must check for it before starting the service.
		if (msg == null){
			return null;
		}
		Intent intent = new Intent("com.tencent.qlauncher.lite.ACTION_NOTIFICATION_OPT_SERVICE");
		// Setting the package keeps the implicit action from resolving to a component in any other
		// app.
		intent.setPackage(AppConstants.PACKAGE_NAME);
		intent.putExtra("opt_msg_id", msg.getServiceMsgId());
		intent.putExtra("action", action);
		intent.putExtra("from", fromView);
		return intent;
	}

	public static Intent createClearIntent() {
		Intent intent = new Intent("com.tencent.qlauncher.lite.ACTION_NOTIFICATION_OPT_SERVICE");
		intent.setPackage(AppConstants.PACKAGE_NAME);
		intent.putExtra("action", ACTION_RELOAD_MSG);
		return intent;
	}

}
