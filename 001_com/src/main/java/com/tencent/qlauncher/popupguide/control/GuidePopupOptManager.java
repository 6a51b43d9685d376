/*
 * Drives guide popups on the launcher home screen as a lazily created singleton registered with
 * the message manager. Server loads run on a worker thread, and a type-0 load success or failure
 * schedules a show. Scheduling posts 144 to the worker, which walks the handler chain to pick a
 * message and a UI control. It then posts 152 to the main thread, which loads the icon and hands
 * it to the control. A click on the popup button runs the message's action, reports it and removes
 * the view. A synchronized pending flag keeps schedules from overlapping.
 */
package com.tencent.qlauncher.popupguide.control;

import TRom.GetQubePopUpBoxMsgReq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qlauncher.oldlauncher.OldLauncherUpgradeManager;
import com.tencent.qlauncher.popupguide.GuidePopupStats;
import com.tencent.qlauncher.popupguide.data.GuidePopupDao;
import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.qlauncher.preference.HomeActivityUtil;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GuidePopupOptManager
	implements Handler.Callback,  OptMsgListener, View.OnClickListener
{
	/**
	 * Runs on the main looper and receives message 152, so view work happens on the UI thread.
	 */
	private MessageHandler mainHandler;
	Context context;

    /**
     * Runs on a dedicated background thread and handles load requests (151) and popup selection
     * (144).
     */
    private MessageHandler workerHandler;
	/**
	 * Holds the control being built or shown, or null when there is none. Case 144 sets it on the
	 * worker thread; clicks and dismissal clear it on the main thread.
	 */
	private GuidePopupUIControl currentControl;
	private OptManager optManager;
	private GuidePopupDao dao;
	/**
	 * Set true by scheduleGuidePopup and cleared once selection rejects a message or a show
	 * attempt finishes.
	 */
	private boolean popupPending;

    private static GuidePopupOptManager instance;

    public static GuidePopupOptManager getInstance() {
        if (instance == null) {
            synchronized (GuidePopupOptManager.class) {
                instance = new GuidePopupOptManager();
            }
        }
        return instance;
    }

	/**
	 * Registers this object for type 211 with GuidePopupOptMsg as the message class, so load
	 * callbacks and bitmap callbacks arrive here.
	 */
	private GuidePopupOptManager() {
		this.context = LauncherApp.getInstance();
		NetworkUtil.refresh(context);

		mainHandler = new MessageHandler(Looper.getMainLooper(), this);
        HandlerThread handlerThread = new HandlerThread("GuidePopupOptManager");
        handlerThread.start();
        workerHandler = new MessageHandler(handlerThread.getLooper(), this);

		optManager = OptManager.getInstance();
		optManager.init(LauncherApp.getInstance());
		optManager.register(211, GuidePopupOptMsg.class, this);

		dao = new GuidePopupDao();
		NetworkUtil.refresh(context);
	}

	/**
	 * Offline, nothing is sent and no load callback follows.
	 */
	public final void requestPopupFromServer(int popupType)
	{
		if (NetworkUtil.isConnected()) {
			sendLoadMessage(popupType);
		}
	}


	/**
	 * For every code, arg1 carries the popup type. The method returns false even for the codes it
	 * handles.
	 */
	@Override
	public boolean handleMessage(Message msg) {
        int popupType = msg.arg1;
		switch (msg.what) {
		default:
			return false;
		case 151: 
        {
			loadPopupFromServer(popupType);
            break;
        }

		case 144:
        {

			// The handlers run in the order default, upgrade, classify, and the first non-null
			// result wins.
			GuidePopupHandler defaultHandler = new DefaultGuidePopupHandler();
			GuidePopupHandler upgradeHandler = new UpgradeGuideHandler();
			GuidePopupHandler classifyHandler = new ClassifyGuideHandler();
			defaultHandler.setNext(upgradeHandler);
			upgradeHandler.setNext(classifyHandler);

			// Passing null keeps the default handler from short-circuiting on a message argument.
			GuidePopupOptMsg optMsg = defaultHandler.handle(popupType, null);
			// The control follows the found message's popup type and falls back to the requested
			// type when nothing was found.
			int popupTypeOfMsg = popupType;
			if (optMsg != null) {
				popupTypeOfMsg = optMsg.getPopUpType();
			}
			// A type-0 request goes on even without a message. In that case the type-0 control
			// receives a null message in step 152 and builds its own fallback.
			if (optMsg != null || popupTypeOfMsg == 0) {
				// If this launcher is already the default and the message type is 0, nothing is
				// shown and the pending flag is released.
				if (HomeActivityUtil.isDefaultLauncher() && (optMsg != null && optMsg.getMsgType() == 0)) {
					setPopupPending(false);
				} else {
					currentControl = GuidePopupFactory.createControl(context, popupTypeOfMsg);
					currentControl.setClickListener(this);
					Message showMessage = mainHandler.obtainMessage(152, optMsg);
					// arg1 keeps the requested type, not the message's type.
					showMessage.arg1 = popupType;
					showMessage.sendToTarget();
				}
			} else {
				setPopupPending(false);
			}
		}
		break;

		case 152:
			// The object is null when no message was found.
			Object payload = msg.obj;
			GuidePopupOptMsg optMsg = null;
			if ((payload != null) && ((payload instanceof GuidePopupOptMsg))) {
				optMsg = (GuidePopupOptMsg) payload;
			}
			Bitmap bitmap = null;
			if (optMsg != null) {
				String url = optMsg.getIconUrl();
				// A null result still reaches the control, which then gets no bitmaps.
				bitmap = optManager.loadIcon(211, optMsg, url, null, true);
			}
			showPopupWithBitmap(optMsg, bitmap);
			// Pending is cleared after the attempt whether or not a view was attached.
			setPopupPending(false);
			break;
		}
		return false;
		
	}

	private void sendLoadMessage(int popupType)
	{
		Message message = workerHandler.obtainMessage(151);
		message.arg1 = popupType;
		workerHandler.sendMessage(message);
	}

	/**
	 * Does nothing while a schedule is pending or a popup is visible. Removing the queued 144 and
	 * waiting 100 ms leaves a single selection run.
	 */
	public final void scheduleGuidePopup(int popupType) {
		if (!isPopupPending()) {
			if (currentControl == null || (!currentControl.isPopupShown())) {
				setPopupPending(true);
				workerHandler.removeMessages(144);
				Message msg = workerHandler.obtainMessage(144);
				msg.arg1 = popupType;
				workerHandler.sendMessageDelayed(msg, 100);
			}
		}
	}

	/**
	 * The popup type goes into the extras so that onLoadSuccess and onLoadFailed can tell which
	 * request returned.
	 */
	private void loadPopupFromServer(int popuptype) {
		GetQubePopUpBoxMsgReq request = buildPopupRequest(popuptype);
		Bundle extras = new Bundle();
		extras.putInt("extra_popup_type", popuptype);
		optManager.sendRequest(211, 0, 100, null, request, extras);
	}

	/**
	 * Does nothing unless a control exists. A type-0 message with type -1 launches the lite
	 * package if it is installed, or else updates this package. Other type-0 messages run their
	 * action, with a theme step for message type 1. Popup type 2 installs a downloaded APK, and
	 * every other type runs its action.
	 */
	private void handlePopupAction(GuidePopupOptMsg msg) {
		if ((msg == null) || (currentControl == null)) {
			return;
		}
		if (msg.getPopUpType() == 0) {
			LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI(); 	
			if (msg.getMsgType() == -1) {
				String str = "com.tencent.qlauncher.lite";
				if (TouchToolsHelper.isPackageInstalled(LauncherApp.getInstance(), str)) {
					TouchToolsHelper.launchApp(context, str);
				} else {					
				    OldLauncherUpgradeManager contrl = new OldLauncherUpgradeManager(context);
				    contrl.handleUpdate(BuildInfo.getPackageName());
				}
			} else {
				performMsgAction(msg);
				if (msg.getMsgType() == 1&& launcherUI != null) {
                    // The theme guide runs 1500 ms later on the worker thread.
                    workerHandler.postDelayed(new ThemeGuideRunnable(this), 1500L);
				}
			}
		} else if (msg.getPopUpType() == 2) { 
			installUpdateApk();
		} else {
			performMsgAction(msg);
		}
		
		GuidePopupStats.reportPopupClicked(msg);
		currentControl.removePopupView();
		// Clearing the control lets the next scheduleGuidePopup proceed.
		currentControl = null;
	}

	/**
	 * Message type 0 asks the resolver to set the default launcher; any other type is handed to
	 * the message manager's checkMsg.
	 */
	private void performMsgAction(GuidePopupOptMsg msg) {
		int msgType = msg.getMsgType();
		if (msgType == 0) {
			ResolveUtil.setDefaultLauncherAuto(ResolveGuide.GUIDE_FROM_AUTO_CLEAN);
		} else {
			optManager.checkMsg(211, msg);
		}
	}

	/**
	 * The control reports the dismissal and detaches its view before being dropped.
	 */
	public final void dismissCurrentPopup() {
		if (currentControl != null) {
			currentControl.dismiss();
			currentControl = null;
		}
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		switch (viewId) {
		// Only the popup button reacts, and its tag must hold the message.
		case R.id.guide_popup_btn:
			Object tag = v.getTag();
			if (tag != null && (tag instanceof GuidePopupOptMsg)) {
				final GuidePopupOptMsg msg = (GuidePopupOptMsg) tag;
				handlePopupAction(msg);
			}
		}
	}

	@Override
	public View getDownloadRemindView(OptMsgBase opt, OptMsgAction action) {
		return null;
	}

	@Override
	public int[] getDownloadRemindDialogIds(OptMsgBase opt, OptMsgAction action) {
		return new int[0];
	}

	@Override
	public boolean handleOptMsgAction(OptMsgBase opt, OptMsgAction action) {
		return false;
	}

	@Override
	public void onHandleOptMsgActionSuccess(OptMsgBase opt, OptMsgAction action) {
	}

	@Override
	public boolean onInterceptOptMsgAction(OptMsgBase opt,	OptMsgAction action) {		
		return false;
	}

	@Override
	public void onLoadStart(Bundle b) {
	}

	/**
	 * Filters the loaded list in place before the manager stores it, then reports each remaining
	 * popup message. Example: loaded [A, B] with seen [B] removes B and reports A. Equality comes
	 * from equals on the loaded message.
	 */
	@Override
	public boolean onInterceptLoadedOptMsgs(List loadedOptMsgs, String strServiceInfor, byte byStatusRet[]) { 
		if (loadedOptMsgs != null && (!loadedOptMsgs.isEmpty())) {
			List seenMsgs;
			List removes = new ArrayList();
			seenMsgs = dao.getSeenMsgs();
			// drop messages that were already seen
			if (seenMsgs != null && (!seenMsgs.isEmpty())) {
				Iterator iterator = loadedOptMsgs.iterator();
				Iterator seenIterator;
				while (iterator.hasNext()) {
					OptMsgBase loaded = (OptMsgBase) iterator.next();	
					seenIterator = seenMsgs.iterator();
					while (seenIterator.hasNext()) {
						GuidePopupOptMsg local = (GuidePopupOptMsg) seenIterator.next();
						if (loaded.equals(local)) {
							removes.add(loaded);
						}
					}
				}
			}
			
			// Removal waits until after iteration so the list is not changed while its iterator is
			// in use.
			if (!removes.isEmpty()) {
				loadedOptMsgs.removeAll(removes);
			}
			
			Iterator iterator = loadedOptMsgs.iterator();
			while (iterator.hasNext()) {
				OptMsgBase loaded = (OptMsgBase) iterator.next();
				if (loaded instanceof GuidePopupOptMsg) {
					GuidePopupStats.reportPopupRecord((GuidePopupOptMsg) loaded);
				}
			}
		}
		return false;
	}

	@Override
	public void onLoadSuccess(List loadedOptMsgs, String strServiceInfor, byte byStatusRet[], Bundle extras) {
		if (extras != null) {
			if (extras.containsKey("extra_popup_type")) {
				int popupType = extras.getInt("extra_popup_type");
				if (popupType == 0) {
					// The schedule is skipped when a popup is already on screen.
					if (currentControl == null || (!currentControl.isPopupShown())) {
						scheduleGuidePopup(popupType);
					}
				}
			}
		}
	}

	@Override
	public void onLoadFailed(Bundle loadUserInfo) {
		if (loadUserInfo != null) {
			if (loadUserInfo.containsKey("extra_popup_type")) {
				int type = loadUserInfo.getInt("extra_popup_type");
				if (type == 0) {
					scheduleGuidePopup(type);
				}
			}
		}
	}

	@Override
	public Activity getVaildActivity() {
		return null;
	}

	@Override
	public void onDownloadRemindViewAction(OptMsgBase opt, OptMsgAction action, DownloadRemindAction ar, boolean isChecked) {
	}

	/**
	 * This callback shows the popup with the delivered bitmap and releases the pending flag.
	 */
	@Override
	public void onOptMsgBitmapLoaded(OptMsgBase optmsg, String strUrl, Bitmap b) {
		if ((optmsg != null) && ((optmsg instanceof GuidePopupOptMsg))) {
			showPopupWithBitmap((GuidePopupOptMsg) optmsg, b);
			setPopupPending(false);
		}
	}

	@Override
	public void onOptDownloadStatusChanged(OptMsgBase optmsg, DownloadTask task,
			boolean status) {
	}

	@Override
	public void onInstallSuccess(String pkg, OptMsgBase optmsg) {
	}

	/**
	 * Creates a type-0 control if there is none, and that control stays current. The result is
	 * true only when the control is a NewUserGuidePopupUIControl and its tryShowNewUserGuide
	 * returns true.
	 */
	public final boolean showNewUserGuide() {
        boolean handled = false;
        if (currentControl == null) {
            currentControl = GuidePopupFactory.createControl(context, 0);
            currentControl.setClickListener(this);
        }

        if (currentControl != null
                && (currentControl instanceof NewUserGuidePopupUIControl)) {
        	NewUserGuidePopupUIControl control = (NewUserGuidePopupUIControl) currentControl;
            handled = control.tryShowNewUserGuide();
        }

        return handled;
    }

	/**
	 * A null or recycled bitmap becomes a null list, which the controls treat as having no image.
	 */
	private void showPopupWithBitmap(GuidePopupOptMsg msg, Bitmap bitmap) {
		List coll = null;
		if (bitmap != null && (!bitmap.isRecycled())) {
			coll = new ArrayList();
			coll.add(bitmap);
		}
		if (currentControl != null) {
			currentControl.updatePopup(msg, coll);
		}
	}

	public final boolean isCurrentPopupShown() {
		boolean status = false;
		if (currentControl!=null) {
			status = currentControl.isPopupShown();
		}
		return status;
	}

	/**
	 * Only the popup type is set; the message, scene and theme fields are sent as -1.
	 */
	private static GetQubePopUpBoxMsgReq buildPopupRequest(int popupType)
	{
		GetQubePopUpBoxMsgReq request = new GetQubePopUpBoxMsgReq();
		request.iPopUpMsgType =  -1;
		request.iPopUpSceneType = -1;
		request.iPopUpType = popupType;
		request.iThemeID = -1;
		return request;
	}

	/**
	 * The APK path comes from cloud settings, and an empty path does nothing. The install runs on
	 * a new thread.
	 */
	private void installUpdateApk() {
		String apkFilePath = SettingsCloudManager.getInstance().miscHandler
				.getString("download_update_apk_file");
		if (!TextUtils.isEmpty(apkFilePath)) {
			InstallApkRunnable installApkRunnable = new InstallApkRunnable(this, apkFilePath);
			new Thread(installApkRunnable).start();
		}
	}

	/**
	 * These accessors are synchronized because the flag is written from both the worker thread and
	 * the main thread.
	 */
	private synchronized boolean isPopupPending() {
		return popupPending;
	}

	private synchronized void setPopupPending(boolean pending) {
		popupPending = pending;
	}
}
