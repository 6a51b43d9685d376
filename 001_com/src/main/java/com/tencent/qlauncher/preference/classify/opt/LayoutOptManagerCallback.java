/*
 * Listens for layout optimisation message events and shows download progress on the desktop
 * shortcut a message belongs to. Only LayoutOptMsg instances are handled: toLayoutMsg turns
 * anything else into null and the handlers return. On a download status change it finds the
 * shortcut, first through the message tag and then through OptItemDao, writes the status, percent
 * and cache file into it, and passes it to the launcher UI. Remind view actions and successful
 * actions are reported through OptMsgHelper, and loaded bitmaps start an icon refresh task. The
 * load, install and intercept hooks do nothing or return false.
 */
package com.tencent.qlauncher.preference.classify.opt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.ItemPair;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.opt.OptItemDao;
import com.tencent.qlauncher.opt.OptMsgHelper;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LayoutOptManagerCallback implements OptMsgListener {

	Context context;
	private Handler handler;
	private LauncherDataHelper dataHelper;

	public LayoutOptManagerCallback(Context context) {
		super();
		this.context = context;
		handler = new Handler(context.getMainLooper());
		dataHelper = LauncherDataHelper.getInstance();
	}
	
	/**
	 * Load lifecycle events need no handling here.
	 */
	@Override
	public void onLoadStart(Bundle savedInstanceState) {
	}
	
	@Override
	public void onLoadSuccess(List groupList, String regionID,
			byte[] extData, Bundle savedInstanceState) {
	}
	
	@Override
	public void onLoadFailed(Bundle savedInstanceState) {
	}
	
	/**
	 * Only the message and local path go into MsgIconRefreshTask; the bitmap argument is not
	 * passed on.
	 */
	@Override
	public void onOptMsgBitmapLoaded(OptMsgBase msg, String localPath, Bitmap bitmap) {
		// 刷新icon为优化图标
		GuideRouter.execute(new MsgIconRefreshTask(this, msg, localPath));
	}

	@Override
	public void onOptDownloadStatusChanged(OptMsgBase msg, DownloadTask self, boolean isIgnoringMessage) {
		LayoutOptMsg layoutOptMsg = toLayoutMsg(msg);
		if (layoutOptMsg == null){
			return;
		}

		Object tag = null;
		// No update is made while a classify manager exists, when the launcher UI is gone, or
		// while a folder is open.
		if (ClassifyManagerProvider.getInstance().hasManager()) {
			return;
		}
		LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
		if (launcherUI == null){
			return;
		}
		// 聚合窗口展开中
		if (launcherUI.getWorkspace() == null || launcherUI.getWorkspace().isFolderOpen()) {
			return;
		}
		int downloadStatus = self.getStatus();
		int downloadProgress = self.getPercent();
		// Status 4 reports the ignoring-message codes, then reports and tracks the package when
		// the downloaded file already exists. For any other status, a Wi-Fi silent download
		// message stops here.
		if (downloadStatus == 4) {
			if (isIgnoringMessage) {
				OptMsgHelper.report(layoutOptMsg, "QLAUNCHER_WIFI_RECORD_1036");
				if (self.getDownloadType() == 0) {
					OptMsgHelper.report(layoutOptMsg, "QLAUNCHER_WIFI_RECORD_1150");
				}
			}

			// 文件已经存在时上报
			String path = self.getDirPath();
			String fileName = self.getFileName();
			File fileToInstall = new File(path, fileName);
			if (fileToInstall.exists()) {
				OptMsgHelper.report(layoutOptMsg, "QLAUNCHER_WIFI_RECORD_1041");
				LayoutOptManager.getInstance(context).trackOptMsg(layoutOptMsg, layoutOptMsg.getPkgName());
			}
		} else if (layoutOptMsg.isWifiSilentDownload()) {
			// layoutOptMsg的隐性下载消息
			return;
		}

		OptMsgGroup optGroup = null;

		// Message id -999 uses group 10016 without further checks. Any other message must be the
		// one its group currently shows, otherwise the update is dropped.
		if (layoutOptMsg.getId() == -999L){
			optGroup = LayoutOptManager.getInstance(context).getGroup(10016);
		}else{
			optGroup = LayoutOptManager.getInstance(context).getGroup(layoutOptMsg.getGroupId());
			// 下载状态改变的消息不是当前显示的消息，则不处理
			if (optGroup == null || optGroup.getCurShowingMsgId() != layoutOptMsg.getServiceMsgId()) {
				return;
			}
		}
		tag = layoutOptMsg.getTag();
		LauncherManagerRefined lmgr = LauncherApp.getInstance().getLauncherManager();
		AppShortcutInfo itemInfo = null;
		// The tagged item is kept only if it is still in its folder's items or still in the
		// workspace item list; otherwise the tag is cleared.
		if (tag != null) {
			itemInfo = (AppShortcutInfo) tag;
			// 先判断ItemInfo是不是有效（是不是还在桌面上）
			if (itemInfo.isInFolder()) {
				ItemCollection folder = lmgr.getFolderById(itemInfo.containerId);
				if (folder == null || folder.items == null || !folder.items.contains(itemInfo)) {
					itemInfo = null;
					layoutOptMsg.setTag(null);
				}
			} else {
				List workspaceItems = lmgr.getWorkspaceItems();
				if (workspaceItems == null || !workspaceItems.contains(itemInfo)) {
					itemInfo = null;
					layoutOptMsg.setTag(null);
				}
			}
		}

		// Tag为空或者被异步干掉，则再次去查库
		if (itemInfo == null) {
			long itemID = OptItemDao.getItemId(context, optGroup);
			if (itemID > 0) {
				itemInfo = LauncherApp.getInstance().getLauncherManager().findItemById(itemID);
				if (itemInfo != null) {
					layoutOptMsg.setTag(itemInfo);
				}
			}
		}
		if (itemInfo != null) {
			
			List<ItemPair> pairs = new ArrayList<ItemPair>();
			itemInfo.downloadState = downloadStatus;
			itemInfo.downloadPercent = downloadProgress;
			// The cache file is set only for status 4; a -999 message also marks the item clicked.
			if (downloadStatus == 4) {
				itemInfo.cacheFile = new File(self.getDirPath(),self.getFileName());
			}

			if (layoutOptMsg.getId() == -999L){
				itemInfo.setClicked(true);
			}
			
			ItemCollection parent = null;
			// A container id of -1 leaves parent null; otherwise the owning folder is looked up.
			if (itemInfo.containerId != -1L) {
				parent = LauncherApp.getInstance().getLauncherManager().getFolderById(itemInfo.containerId);
			}
			// The item goes to the launcher UI as a single ItemPair of item, null and parent
			// folder.
			pairs.add(new ItemPair(itemInfo, null, parent));
			launcherUI.removeItems(pairs);
		}
	}

	@Override
	public View getDownloadRemindView(OptMsgBase msg, OptMsgAction action) {
		return null;
	}

	@Override
	public void onDownloadRemindViewAction(OptMsgBase msg, OptMsgAction action,
			DownloadRemindAction downloadRemindAction,
			boolean isIgnoringMessage) {
		LayoutOptMsg layoutOptMsg = toLayoutMsg(msg);
		if (layoutOptMsg == null)
			return;
		// SHOW reports 1034 and CLICK_DOWNLOAD reports 1035. When the message is being ignored
		// they add 1148 or 1149, and the click also tracks the package. CANCEL reports nothing.
		if (downloadRemindAction == DownloadRemindAction.SHOW) {
			OptMsgHelper.report(layoutOptMsg, "QLAUNCHER_WIFI_RECORD_1034");
			if (isIgnoringMessage){
				OptMsgHelper.report(layoutOptMsg, "QLAUNCHER_WIFI_RECORD_1148");
			}
		} else if (downloadRemindAction == DownloadRemindAction.CANCEL) {
		} else if (downloadRemindAction == DownloadRemindAction.CLICK_DOWNLOAD) {
			OptMsgHelper.report(layoutOptMsg, "QLAUNCHER_WIFI_RECORD_1035");
			if (isIgnoringMessage) {
				OptMsgHelper.report(layoutOptMsg, "QLAUNCHER_WIFI_RECORD_1149");
				LayoutOptManager.getInstance(context).trackOptMsg(layoutOptMsg, layoutOptMsg.getPkgName());
			}
		}
	}

	@Override
	public int[] getDownloadRemindDialogIds(OptMsgBase msg, OptMsgAction action) {
		return null;
	}

	/**
	 * getVaildActivity hands out the Launcher singleton.
	 */
	@Override
	public Activity getVaildActivity() {
		return Launcher.getInstance();
	}

	@Override
	public boolean onInterceptOptMsgAction(OptMsgBase msg, OptMsgAction action) {
		return false;
	}

	@Override
	public boolean handleOptMsgAction(OptMsgBase msg, OptMsgAction action) {
		return false;
	}

	@Override
	public void onHandleOptMsgActionSuccess(OptMsgBase msg, OptMsgAction action) {
		LayoutOptMsg layoutOptMsg = toLayoutMsg(msg);
		if (layoutOptMsg == null)
			return;
		// The message is marked shown before reporting. Operation type 2 reports 1032, type 3
		// reports 1033, and other types report nothing.
		LayoutOptManager.getInstance(context).onMsgShown(layoutOptMsg);
		
		if (action.getOperType() == 2) {
			OptMsgHelper.report(layoutOptMsg, "QLAUNCHER_WIFI_RECORD_1032");
		} else if (action.getOperType() == 3) {
			OptMsgHelper.report(layoutOptMsg, "QLAUNCHER_WIFI_RECORD_1033");
		}
	}

	static LayoutOptMsg toLayoutMsg(OptMsgBase msg) {
		if (msg != null && msg instanceof LayoutOptMsg) {
			LayoutOptMsg layoutOptMsg = (LayoutOptMsg) msg;
			return layoutOptMsg;
		}
		return null;
	}

	@Override
	public void onInstallSuccess(String pkgName, OptMsgBase msg) {
	}

	@Override
	public boolean onInterceptLoadedOptMsgs(List groupList,
			String regionID, byte[] extData) {
		return false;
	}

}
