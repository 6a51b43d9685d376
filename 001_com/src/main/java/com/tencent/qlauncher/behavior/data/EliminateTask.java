/*
 * Prunes a node's table on a background thread. When the table holds more than 5000 rows and at
 * least a day has passed since the last prune, it deletes rows whose time is older than 30 days
 * and saves the prune time.
 */
package com.tencent.qlauncher.behavior.data;

import android.text.format.DateUtils;

import com.tencent.qlauncher.behavior.settings.BehavierSettings;

/** 清理表数据 */
final class EliminateTask implements Runnable {
	final BaseAppData owner;
	
	EliminateTask(BaseAppData owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		synchronized (ObservableNode.class) {
			if (owner.countRows() > 5000) {
				if (owner.lastEliminateTime == -1) {
					owner.lastEliminateTime = BehavierSettings.getInstance(owner.context).settingItem.getLong("SETTING_ELIMINATE_KEY");
				}
				long time = System.currentTimeMillis();
				// For example, a prune on day 10 blocks another until day 11 even if the table
				// keeps growing.
				if (time - owner.lastEliminateTime >= DateUtils.DAY_IN_MILLIS) {
					// 删除 30 天前的记录
					owner.resolver.delete(owner.tableUri,
							"time <?",
							new String[] {String.valueOf(time - 2592000000L)});
					owner.lastEliminateTime = time;
					BehavierSettings.getInstance(owner.context).settingItem.setLong("SETTING_ELIMINATE_KEY", time);
				}
			}
		}
	}
}
