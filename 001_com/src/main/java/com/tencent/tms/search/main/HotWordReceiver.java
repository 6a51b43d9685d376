/*
 * On the HOTWORD_GETNEXT broadcast, builds an update bit mask and asks AppInstallService to
 * refresh search words. The widget hot word bit is always set. The other bits are added only for
 * content whose last-update time in preferences is zero or missing. The flag values are the
 * constants AppInstallService tests the mask against.
 */
package com.tencent.tms.search.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchPrefUtils;

public class HotWordReceiver extends BroadcastReceiver {
	/**
	 * 广播-原桌面广播接收-自动更新建议词及热搜词
	 */
	public static final String ACTION_GETNEXT = "com.tencent.tms.search.action.HOTWORD_GETNEXT";
	/**
	 * Set on each onReceive and read by updateHotWordByLauncher, which runs right after it within
	 * the same call.
	 */
	private Context context = null;
	/**
	 * 更新热词背景图标志
	 */
	public static final int UPDATE_WIDGET_HOTWORD = 1;

	/**
	 * 更新建议词图标志
	 */
	public static final int UPDATE_RECOMMEND_WORD = 1 << 1;

	/**
	 * 更新热搜索图标志
	 */
	public static final int UPDATE_HOTNET = 1 << 2;

	/**
	 * 更新APPCARD图标志
	 */
	public static final int UPDATE_APPCARD = 1 << 3;

	@Override
	public void onReceive(Context _context, Intent intent) {
		try {
			SearchLog.i("HotWordReceiver", "HotWordReceiver onReceive in");
			context = _context;
			String packageName;
			if (intent.getData() == null) {
				packageName = "";
			} else {
				packageName = intent.getData().getSchemeSpecificPart();
			}
			// Broadcasts whose data names this app's own package are ignored.
			if (packageName.equals(context.getPackageName())) {
				return;
			}
			if (ACTION_GETNEXT.equals(intent.getAction())) {

				SearchLog.i("HotWordReceiver",
						"HotWordReceiver onReceive ACTION_HOTWORD_GETNEXT");
				updateHotWordByLauncher();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 原桌面启动-各标志位设置
	 */
	private void updateHotWordByLauncher() {
		SearchLog.i("HotWordReceiver",
				"HotWordReceiver updateHotWordByLauncher in > force : ");

		Intent serviceIntent = new Intent(this.context, AppInstallService.class);
		serviceIntent.putExtra(AppInstallService.KEY_ACTION,
				AppInstallService.ACTION_UPDATE);

		// 热词背景图每次都更新
		int flag = UPDATE_WIDGET_HOTWORD;

		// Example: a missing recommend-word time reads as 0 and ORs in the recommend bit, giving
		// 1|2 = 3. If the hot search and app card times are also unset, the mask becomes 15. With
		// all three times set above zero, it stays 1. The widget bit in this OR is already set.
		long tmp = SearchPrefUtils.getLong(context,
				"KEY_UPDATE_RECOMMEND_WORD_TIME", 0);
		if (tmp <= 0) {
			flag |= (UPDATE_WIDGET_HOTWORD | UPDATE_RECOMMEND_WORD);
		}

		tmp = SearchPrefUtils.getLong(context,
				"KEY_UPDATE_HOTNET_TIME", 0);
		if (tmp <= 0) {
			flag |= UPDATE_HOTNET;
		}

		tmp = SearchPrefUtils.getLong(context,
				"KEY_UPDATE_APPCARD_TIME", 0);
		if (tmp <= 0) {
			flag |= UPDATE_APPCARD;
		}

		serviceIntent.putExtra(AppInstallService.KEY_UPDATE_FLAG, flag);

		// 通知AppInstallService 去检测刷新热词
		context.startService(serviceIntent);

		SearchLog.i("HotWordReceiver",
				"HotWordReceiver updateHotWordByLauncher out");
	}
}
