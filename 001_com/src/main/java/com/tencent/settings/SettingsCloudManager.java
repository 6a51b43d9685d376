/*
 * Holds the single cloud settings manager, which owns three settings modules and fetches an on/off
 * configuration from a remote WUP service. pullCloudConfigIfStale reads the last pull time from
 * the misc module and calls requestCloudConfig once a day has passed. The reply arrives in
 * onWupResponse, which records the new pull time and copies each config item into the misc module.
 * A failed send is routed to onWupError, which takes no action.
 */
package com.tencent.settings;

import TRom.ConfigItem;
import TRom.OnOffConfRsp;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.tms.remote.wup.request.WupRequestBase;
import com.tencent.tms.remote.wup.request.WupRequestCallback;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;

import qrom.component.wup.QRomWupReqExtraData;

/**
 * Cloud settings manager
 *
 */
public class SettingsCloudManager extends SettingsManager implements WupRequestCallback {
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static SettingsCloudManager instance = null;

    /**
     * These field initialisers run after the superclass constructor and before the constructor
     * body, and each module receives this manager for both arguments.
     */
    public final SettingsModule launcherHandler = new LauncherSettingHandler(this, this);
    public final SettingsModule yiyaHandler = new YiyaSettingHandler(this, this);
    public final SettingsModule miscHandler = new MiscSettingHandler(this, this);

    /**
     * Constructor
     */
    private SettingsCloudManager() {
        super(LauncherApp.getInstance(), SettingsProvider.ACTION_SETTINGS_CHANGED);

    }

    /**
     * Get instance
     */
    public static SettingsCloudManager getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (SettingsCloudManager.class) {
                if (instance == null) {
                    instance = new SettingsCloudManager();
                }
            }
        }

        return instance;
    }

    public final void pullCloudConfigIfStale() {
        long pullTime = getInstance().miscHandler.getLong("setting_cloud_last_pull_time");

        long now = System.currentTimeMillis();
        // The threshold 24 * 3600 * 1000 is 86,400,000 ms. For example, a last pull at 1,000,000
        // ms and now at 87,400,000 ms gives a difference of 86,400,000, which meets the threshold
        // and triggers a request.
        long diff = now - pullTime;

        // pull the config once a day
        if (diff >= 24 * 3600 * 1000) {
            requestCloudConfig();
        }
    }

    public final void requestCloudConfig() {
        // The launcher's WUP handler, reached through LauncherApp so the settings core does not
        // need the handler's many managers to build.
        WupRequestBase handler = LauncherApp.getInstance().getRemoteWupHandler();

        // Sends request id 131 carrying the device's base info; a result of zero or below is
        // treated as a failure and passed to onWupError at once.
        int res = handler.send(131,
                RomWupRequests.getClientOnOffConf(handler.getRomBaseInfo(LauncherApp.getInstance())));
        if (res <= 0) {
            onWupError(res, 131, 0, "", null);
        }
    }

    @Override
    public final boolean onWupResponse(final int requestId, final byte[] buffer, final int length,
                                       final QRomWupReqExtraData qRomWupReqExtraData) {
        // The pull time is saved before decoding, so even a reply that decodes to null resets the
        // daily timer.
        getInstance().miscHandler.setLongSilently("setting_cloud_last_pull_time", System.currentTimeMillis());

        OnOffConfRsp resp = (OnOffConfRsp) WupUtils.decodeResponse(buffer, "stRsp");
        if (resp != null) {
            ArrayList<ConfigItem> items = resp.getVItems();
            for (ConfigItem item : items) {
                // Null entries in the item list are skipped.
                if (item == null) {
                    continue;
                }
                // Each cloud item is stored under its own name in the misc module, without a
                // change broadcast; its value is decimal text, read back with getInt.
                miscHandler.setStringSilently(item.sName, item.iValue);
            }
        }
        return false;
    }

    @Override
    public final boolean onWupError(final int requestId, final int errorCode, final int processId,
                                    final String moduleName, final QRomWupReqExtraData obj) {
        // Errors, including send failures from requestCloudConfig, are ignored here; the last pull
        // time stays unchanged, so the next staleness check will request again.
        return false;
    }
}
