/*
 * Marks a plugin for update only when the manager's networkState is 1, either at once when forced
 * or at most once per 24 hours per config, using a stored last-update time.
 */
package com.tencent.qlauncher.plugin;

final class PluginDailyUpdateTask implements Runnable {
    final PluginManager manager;
    final boolean force;
    final PluginMsgInfo info;

    PluginDailyUpdateTask(PluginManager manager, boolean force, PluginMsgInfo info){
        this.manager = manager;
        this.force = force;
        this.info = info;
    }
    @Override
    public final void run() {
        try {
            if (manager.networkState == 1) {
                if(force){
                	manager.markForUpdate(info);
                }else{
                	
                	long lastUpdate = PluginManager.getLastUpdateTime(manager.context, info.getConfig());
                	long now = System.currentTimeMillis();

                	// 24 * 60 * 60 * 1000 = 86,400,000 ms; the new time is saved before
                	// markForUpdate, so a later attempt waits a full day even if marking fails.
                	if (now - lastUpdate >= (long) 24 * 60 * 60 * 1000) {
                	    PluginManager.setLastUpdateTime(manager.context, info.getConfig(), now);
                	    manager.markForUpdate(info);
                	}
                }
            }
        } catch (Exception e) {
        }
    }
}
