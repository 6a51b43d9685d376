/*
 * Runs HD icon updates on an IntentService worker thread, one intent at a time, refreshing
 * HDIconManager first when external storage is available. QUERY_UPDATE sends installed icon
 * versions to a remote service. QUERY_UPDATE_RESULT decodes the reply and saves offered new
 * versions through the manager. DOWNLOAD_UPDATE turns pending entries into DownloadTasks posted to
 * the main thread. The static state field gates these steps: it moves from READY to QUERYING on a
 * query, back to READY on a result, and to DOWNLOADING on a download. sendCheckUpdateBroadcast
 * reports each outcome by local broadcast and calls resetState, which ends the cycle.
 */
package com.tencent.qlauncher.theme;

import OPT.ApkDesc;
import OPT.ApkIcon;
import OPT.HDIconRsp;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qube.utils.QubeLog;
import com.tencent.remote.protocol.codec.RemoteCodec;
import com.tencent.remote.protocol.transport.RemoteTransport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HDIconUpdateService extends IntentService {

	/**
	 * Static, so it is shared by every instance and readable from other classes. It holds one of
	 * the QUERY_UPDATE_STATE constants.
	 */
	public static int state;

	public final static int QUERY_UPDATE_STATE_READY = 0;
	public final static int QUERY_UPDATE_STATE_QUERYING = 1;
	public final static int QUERY_UPDATE_STATE_DOWNLOADING = 2;
	public static int downloadCount;

	/**
	 * Sources 1 and 2 make a non-empty result show the New tag. Source 1 also sets the show-update
	 * flag in the request.
	 */
	private static int querySource = 0;
	int progress = 0;
	int totalCount;
	/**
	 * Bound to the main looper, so ProgressRunnable runs on the UI thread rather than the worker
	 * thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	ArrayList<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();

	HDIconManager manager;

	ArrayList pendingIcons;

	public HDIconUpdateService() {
		super("IconUpdateService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = HDIconManager.getInstance();
	}

	/**
	 * Checks only whether external storage is available before refreshing the manager.
	 */
	private void syncIfOnline() {
		boolean available = com.tencent.qube.utils.StorageUtils.isExternalStorageAvailable();
		if (available) {
			manager.refresh();
		}
	}

	/**
	 * Returns null and logs a warning when decoding fails. The caller then returns without sending
	 * any broadcast.
	 */
	private static HDIconRsp decodeIconResponse(byte[] responseData) {
		com.qq.taf.jce.JceOutputStream decoded = RemoteCodec.decode(responseData,
				"stHDIconRsp", "utf-8");

		HDIconRsp result = null;
		if (decoded == null) {
			QubeLog.warn("IconUpdateService", "getHDIconRsp decode packet failed!!!");
		} else {
			result = (HDIconRsp)decoded;
		}
		return result;
	}

	/**
	 * When clearing fails, broadcasts error 1 with reason 2 and returns false, so no request is
	 * sent. That broadcast also resets the state.
	 */
	private boolean clearNewVersionInfo() {
		// clear new version info
		int errorCode = 0;
		try {
			manager.clearNewVersion();
		} catch (Exception e) {
			errorCode = 1;
			QubeLog.warn("IconUpdateService", "clearNewVersionInfo failed!!!");
			e.printStackTrace();
		}

		if (1 == errorCode) {
			sendCheckUpdateBroadcast(errorCode, 2);
			return false;
		}

		return true;
	}

	/**
	 * Each ApkDesc key and its ApkIcon value become one IconUpdateEntry. One broadcast follows,
	 * with error 0 on success or 1 if anything throws, and reason 2 in both cases.
	 */
	private void saveCheckUpdateResults(Map rspApkDesc2Icons) {
		int errorCode = 0;
		try {
			Iterator<ApkDesc> itr = rspApkDesc2Icons.keySet().iterator();
			List<IconUpdateEntry> entries = new ArrayList<IconUpdateEntry>(8);
			while (itr.hasNext()) {
				ApkDesc apkDesc = itr.next();
				ApkIcon newIcon = (ApkIcon) rspApkDesc2Icons.get(apkDesc);

				IconUpdateEntry entry = new IconUpdateEntry();

				entry.packageName = apkDesc.packageName;
				entry.className = apkDesc.className;
				entry.newVersionCode = newIcon.versionCode;
				entry.newVersionUrl = newIcon.url;
				entry.newVersionFileSize = newIcon.fileSize;

				entries.add(entry);
			}

			if (!entries.isEmpty()) {
				manager.saveIcons(entries);
			}
		} catch (Exception e) {
			errorCode = 1;
			QubeLog.warn("IconUpdateService", "saveCheckUpdateResults failed!!!");
			e.printStackTrace();
		}

		sendCheckUpdateBroadcast(errorCode, 2);
	}

	/**
	 * errorCode is 0 for success and 1 for failure. Callers pass reason 0, 1 or 2. The resetState
	 * call afterwards means every outcome broadcast returns the service to READY.
	 */
	private static void sendCheckUpdateBroadcast(int errorCode, int failReason) {
		Intent intent = new Intent("IconUpdateFragment.ACTION.check_update_finished");
		intent.putExtra("key_check_update_result", errorCode);
		intent.putExtra("key_download_fail_reason", failReason);
		LocalBroadcastManager.getInstance(LauncherApp.getInstance()).sendBroadcast(intent);

		HDIconUpdateService.resetState();
	}

	static void resetState() {
		state = QUERY_UPDATE_STATE_READY;
		querySource = 0;
		downloadCount = 0;
	}

	/**
	 * With no pending entries, broadcasts success (0, 0) and stops. Otherwise it builds one task
	 * per entry, records totalCount for progress, and asks for at most 3 concurrent downloads.
	 */
	private void startDownload()  {

		List<IconUpdateEntry> entries = manager.getPendingIcons();
		if (entries == null || entries.isEmpty()) {
			HDIconUpdateService.sendCheckUpdateBroadcast(0, 0);
			return;
		}

		Iterator<IconUpdateEntry> itr = entries.iterator();
		while (itr.hasNext()) {
			IconUpdateEntry entry = itr.next();

			DownloadTask task = new DownloadTask(this);
			task.packageName = entry.packageName;
			task.className = entry.className;
			task.newVersionCode = entry.newVersionCode;
			task.url = entry.newVersionUrl;
			task.fileSize = entry.newVersionFileSize;

			downloadTasks.add(task);
		}

		totalCount = downloadTasks.size();
		postDownloadTasks(downloadTasks, 3);
	}

	/**
	 * Sums newVersionFileSize across pending entries, giving 0 when there are none.
	 */
	public static long getPendingDownloadSize() {
		HDIconManager manager = HDIconManager.getInstance();
		List<IconUpdateEntry> entries = manager.getPendingIcons();

		long allSize = 0;
		if (entries != null && !entries.isEmpty()) {
			Iterator<IconUpdateEntry> itr = entries.iterator();
			while (itr.hasNext()) {
				IconUpdateEntry entry = itr.next();
				allSize += entry.newVersionFileSize;
			}
		}
		return allSize;
	}

	public static boolean hasPendingIcons() {

		HDIconManager manager = HDIconManager.getInstance();
		List<IconUpdateEntry> entries = manager.getPendingIcons();

		if (entries == null || entries.isEmpty()) {
			return false;
		}

		return true;
	}

	public static int getPendingIconCount() {

		HDIconManager manager = HDIconManager.getInstance();
		List<IconUpdateEntry> entries = manager.getPendingIcons();

		if (entries == null || entries.isEmpty()) {
			return 0;
		}

		return entries.size();
	}

	/**
	 * Returns 0 when external storage is unavailable, even if icons are recorded.
	 */
	public static int getIconCount() {
		boolean available = com.tencent.qube.utils.StorageUtils.isExternalStorageAvailable();
		int count = 0;
		if (available) {
			HDIconManager manager = HDIconManager.getInstance();
			List<IconUpdateEntry> entries = manager.getAllIcons();
			if (entries != null) {
				count = entries.size();
			}
		}
		return count;
	}

	/**
	 * A null request means there were no updatable icons, which is reported as error 1 with reason
	 * 2. A negative sequence number from send means the request was not sent, which is reported as
	 * error 1 with reason 1.
	 */
	private void requestUpdate(boolean showUpdateTag) {

		RemoteTransport remote = RemoteTransport.getInstance();
		com.qq.jce.wup.UniPacket request = buildUpdateRequest(showUpdateTag);
		if (request == null) {
			HDIconUpdateService.sendCheckUpdateBroadcast(1, 2);
			return;
		}

		int seq = remote.send(108, request, 10000L);
		if (seq < 0) {
			QubeLog.error("IconUpdateService", "OPER_TYPE_UPDATE_HD_ICONS req send failed");
			HDIconUpdateService.sendCheckUpdateBroadcast(1, 1);
		}
	}

	/**
	 * Each updatable entry contributes its installed version code. An empty list yields null
	 * instead of an empty request.
	 */
	private com.qq.jce.wup.UniPacket buildUpdateRequest(boolean showUpdateTag) {

		ArrayList<ApkDesc> descs = new ArrayList<ApkDesc>();

		List<IconUpdateEntry> entries = manager.getUpdatableIcons();
		if (entries != null && !entries.isEmpty()) {
			Iterator<IconUpdateEntry> itr = entries.iterator();
			while (itr.hasNext()) {
				IconUpdateEntry entry = itr.next();
				ApkDesc apkDesc = new ApkDesc();
				apkDesc.setPackageName(entry.packageName);
				apkDesc.setClassName(entry.className);
				apkDesc.setVersionCode(entry.installedVersionCode);

				descs.add(apkDesc);
			}
		}

		if (descs.size() == 0) {
			return null;
		}

		RemoteTransport remote = RemoteTransport.getInstance();
		return RemoteCodec.encode(descs, remote.getSessionId(), showUpdateTag);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void postDownloadTasks(ArrayList<DownloadTask> tasks, int maxConcurrents) {
		// Posts only while state is DOWNLOADING, which the DOWNLOAD_UPDATE action sets before
		// startDownload.
		if (state == HDIconUpdateService.QUERY_UPDATE_STATE_DOWNLOADING)
			mainHandler.post(new ProgressRunnable(this, tasks, maxConcurrents));
	}

	private static void broadcastProgress(float progress) {
		Intent intent = new Intent("IconUpdateFragment.ACTION.download_progress");
		// The cast truncates toward zero, so 99.9 is reported as 99.
		intent.putExtra("key_progress_percent", (int) progress);
		LocalBroadcastManager.getInstance(LauncherApp.getInstance()).sendBroadcast(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		syncIfOnline();

		if (intent != null) {
			final String action = intent.getAction();
			QubeLog.debug("IconUpdateService", "onHandleIntent: intent.getAction() == " + action);

			if ("HDIconUpdateService.ACTION.QUERY_UPDATE".equals(action)) {
				// A query that arrives while another is in progress is ignored.
				if (state == QUERY_UPDATE_STATE_READY) {
					state = QUERY_UPDATE_STATE_QUERYING;
					querySource = intent.getIntExtra("HDIconUpdateService.KEY.QUERY_SOURCE", 0);

					if (clearNewVersionInfo()) {
						requestUpdate(querySource == 1);
					}
				}
			} else if ("HDIconUpdateService.ACTION.QUERY_UPDATE_RESULT".equals(action)) {
				// A result that arrives when no query is pending, for example after a reset, is
				// dropped.
				if (state != QUERY_UPDATE_STATE_QUERYING) {
					return;
				}
				state = QUERY_UPDATE_STATE_READY;
				byte[] responseData = intent.getByteArrayExtra("HDIconUpdateService.KEY.ICON_RESULTS");
				if (responseData == null) {
					sendCheckUpdateBroadcast(1, 1);
					return;
				}

				HDIconRsp rsp = decodeIconResponse(responseData);
				if (rsp == null) {
					return;
				}
				// A check-only reply only raises the New tag when its update count is above 0. It
				// saves nothing and sends no broadcast, and the state is already READY.
				if (rsp.isCheckOnly()) {
					if (rsp.getUpdateCount() > 0) {
						LauncherApp.getInstance().getLauncherPushManager().showNewTag(true, "hd_icon_update_push");
					}
					return;
				}
				// A null map is an error. An empty map is success with nothing new. A non-empty
				// map is saved, and saveCheckUpdateResults sends the final broadcast.
				Map results = rsp.getIconMap();
				if (results == null) {
					sendCheckUpdateBroadcast(1, 1);
					return;
				} else if (results.size() > 0) {
					if (querySource == 1 || querySource == 2) {
						QubeLog.debug("IconUpdateService", "icon update: need show New tag. querySource == " + querySource);
						LauncherApp.getInstance().getLauncherPushManager().showNewTag(true, "hd_icon_update_push");
					}
				} else {
					sendCheckUpdateBroadcast(0, 0);
					return;
				}
				saveCheckUpdateResults(results);
			} else if ("HDIconUpdateService.ACTION.DOWNLOAD_UPDATE".equals(action)) {
				// The download action does not check the current state and overrides any query in
				// progress.
				state = QUERY_UPDATE_STATE_DOWNLOADING;
				downloadCount = 0;
				pendingIcons = new ArrayList<IconUpdateEntry>();
				startDownload();
			}
		}
	}
}
