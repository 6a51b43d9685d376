package com.tencent.tms.launcher.spread;

import qrom.component.log.QRomLog;

import com.tencent.tms.launcher.properties.LibInfo;
import com.tencent.tms.launcher.properties.LibInfoManager;
import com.tencent.tms.plugin.PluginProxy;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.remote.util.RemoteEnv;

final class InitPluginTask extends AsyncTaskCompat {

    final SpreadMainView spreadView;

    InitPluginTask(SpreadMainView spreadView) {
        this.spreadView = spreadView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return initPlusLib((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        setUpPlugin((Void) result);
    }

    /**
     * Picks the last row read for screen -1. When there is none, it falls back to a built-in
     * "find" entry in this app's own package. In both branches disabled ends false.
     */
    private Void initPlusLib(Void[] params) {
        LibInfoManager libinfomanager;
        libinfomanager = spreadView.libInfoManager;
        // Runs on the background thread and writes view fields read later on the main thread in
        // onPostExecute.
        spreadView.libInfos = libinfomanager.getLibInfosByScreen(-1);
        spreadView.currentLib = spreadView.libInfos == null
                || spreadView.libInfos.size() == 0 ? null
                : (LibInfo) spreadView.libInfos.get(spreadView.libInfos.size() - 1);
        if (spreadView.currentLib != null) {
            QRomLog.e(SpreadMainView.logTag, "initPlus mCurrentLib != null");
            spreadView.disabled = false;
        } else {
            QRomLog.e(SpreadMainView.logTag, "initPlus mCurrentLib == null");
            spreadView.currentLib = new LibInfo();
            spreadView.currentLib.setPackageName(RemoteEnv.getPackageName());
            spreadView.currentLib.setAppName("find");
            spreadView.currentLib
                    .setPackageModule("com.tencent.qlauncher.find.FindMainFragment");
            spreadView.currentLib.setPackageType(0);
            spreadView.currentLib.setCellX(1);
            spreadView.currentLib.setCellY(1);
            spreadView.currentLib.setPackageScreen(-1);
            spreadView.disabled = false;
        }
        return null;
    }

    /**
     * Runs on the main thread after initPlusLib, so currentLib is never null here.
     */
    private void setUpPlugin(Void result) {
        spreadView.externalCallback = spreadView.callback;
        spreadView.pluginView = new PluginProxy(spreadView.activity,
                spreadView.currentLib.getPackageName(), spreadView.currentLib
                        .getPackageModule(), spreadView.pluginCallback);
        spreadView.updateVisibility();
    }

}
