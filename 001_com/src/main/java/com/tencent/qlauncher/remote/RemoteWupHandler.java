/*
 * Handles WUP responses and errors by switching on the command code and forwarding each known code
 * to one launcher component. Unknown codes are ignored. Error callbacks reuse the success entry
 * points with a false flag or a null buffer when the component has no separate error method. A
 * single, lazily created instance holds the current IRemoteService. dispatch stores it before the
 * base class runs, and onDisconnect clears it afterwards. Each non-null store starts a
 * RemoteSyncTask that calls back into getGuidBytes. The other overrides give the base class a
 * cached join-IP list and add extra steps to start and resume.
 */
package com.tencent.qlauncher.remote;

import OPT.JoinIPInfo;

import android.content.Context;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.account.QAccountManager;
import com.tencent.qlauncher.backup.BackupManager;
import com.tencent.qlauncher.engine.statistics.UserAction2;
import com.tencent.qlauncher.find.data.FindDataManager;
import com.tencent.qlauncher.folder.opt.FolderOptManager2;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.preference.FeedbackManager;
import com.tencent.qlauncher.preference.VersionUpdateManager;
import com.tencent.qlauncher.preference.classify.AppClassificationBase;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;
import com.tencent.qlauncher.preference.classify.RomLayoutClassifier;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.romlayout.RomLayoutRestoreManager;
import com.tencent.qlauncher.widget.WeatherWidgetManager;
import com.tencent.qlauncher.widget.game.GameWidgetManager;
import com.tencent.remote.QubeRemoteManager;
import com.tencent.remote.db.ReportDataHelper;
import com.tencent.wehome.component.opt.OptDownloadManager;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.remote.IRemoteService;
import com.tencent.tms.remote.wup.request.WupRequestBase;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.wehome.component.opt.OptDownloadManager;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupReqExtraData;

/**
 * 远程WUP回调处理
 * <li>根据回调的cmd调用不同的 manager 回调。
 */
public final class RemoteWupHandler extends WupRequestBase {

    /**
     * This is the current remote service binding. It is written only through setRemote: dispatch
     * sets it and onDisconnect resets it to null.
     */
    private IRemoteService remote;

    /**
     * The base constructor receives the class name; normal access goes through getInstance, which
     * creates the instance on first use.
     */
    protected RemoteWupHandler() {
        super(RemoteWupHandler.class.getName());
    }

    private static RemoteWupHandler instance;

    /**
     * Synchronized, so concurrent first calls cannot create two instances; every later call
     * returns the same object.
     */
    public synchronized static RemoteWupHandler getInstance() {
        if (instance == null) {
            instance = new RemoteWupHandler();
        }
        return instance;
    }

    @Override
    public final void dispatch(IRemoteService remote) {
        // The field is stored, and the RemoteSyncTask started, before super.dispatch runs, so both
        // precede whatever the base dispatch does.
        setRemote(remote);
        super.dispatch(remote);
    }

    @Override
    public final synchronized void onDisconnect() {
        // Base teardown runs first, then the field is cleared; passing null to setRemote starts no
        // sync task.
        super.onDisconnect();
        setRemote(null);
    }

    /**
     * Every non-null remote starts a fresh RemoteSyncTask that calls getGuidBytes, even when the
     * same remote is set twice; a null only clears the field.
     */
    private void setRemote(final IRemoteService remote) {
        this.remote = remote;
        if (this.remote != null) {
            new RemoteSyncTask(this).execute(new Void[0]);
        }
    }

    public static void connectRemoteProcess() {
        LauncherApp.getInstance().connectRemoteProcessForLauncher();
    }

    /**
     * Validates the inherited guidHex string through QRomWupDataBuilder.isGuidValidate.
     */
    public final boolean isGuidValid() {
        return QRomWupDataBuilder.isGuidValidate(guidHex);
    }

    @Override
    public final boolean onWupError(int requestCode, int cmdCode, int returnCode, String sMessage, QRomWupReqExtraData extra) {
        // Failed requests are routed by cmdCode. Some branches pass requestCode, cmdCode,
        // returnCode, sMessage and extra through unchanged, while callback-style handlers receive
        // false and null in place of data. Unlisted codes fall to default and are dropped.
        switch (cmdCode) {
            case 101: {
                // Codes 101 and 116 both resume the alternate classifier with a null buffer, which
                // is the same call onWupResponse makes with the response bytes; nothing happens if
                // the provider has no such manager.
                AppClassificationBase manager = ClassifyManagerProvider.getInstance().getAltManager();
                if (manager != null) {
                    manager.continueClassify(null, requestCode);
                }
            }
                break;

            case 206: {
                // false plus a null buffer is the failure form of the call that onWupResponse
                // makes with true and the data.
                OptDownloadManager.getInstance(LauncherApp.getInstance()).onDownloadUrlResponse(false, null, extra);
            }
                break;

            case 107: {
                VersionUpdateManager.getInstance().onWupError(requestCode, cmdCode, returnCode, sMessage, extra);
            }
                break;

            case 207:
            case 208: {
                // Both feedback codes go to one handler with the cmdCode attached, and with no
                // extra data.
                FeedbackManager.getInstance().postWupResult(false, null, cmdCode, null);
            }
                break;

            case 610: {
                FindDataManager.getInstance().onEntranceResponse(false, null);
            }
                break;

            case 611: {
                FindDataManager.getInstance().onBannerResponse(false, null);
            }
                break;

            case 100: {
                // On failure only the requestCode reaches the weather manager; returnCode, message
                // and extra are dropped.
                WeatherWidgetManager.getInstance().notifyRequestFailed(requestCode);
            }
                break;

            case 129:
            case 200:
            case 201:
            case 202: {
                // Codes 129 and 200 to 202 share the backup manager, which receives every error
                // field.
                BackupManager.getInstance().onWupError(requestCode, cmdCode, returnCode, sMessage, extra);
            }
                break;

            case 500:
            case 501:
            case 502: {
                // On error the folder manager is told through onWupFinished, whereas success goes
                // to startAsyncWup.
                FolderOptManager2.getInstance(LauncherApp.getInstance()).onWupFinished(requestCode, cmdCode, returnCode, sMessage, extra);
            }
                break;

            case 116: {
                AppClassificationBase manager = ClassifyManagerProvider.getInstance().getAltManager();
                if (manager != null) {
                    manager.continueClassify(null, requestCode);
                }
            }
                break;

            case 130: {
                // Code 130 uses the ad manager rather than the alternate one, again with a null
                // buffer and a null check.
                RomLayoutClassifier manager = ClassifyManagerProvider.getInstance().getAdManager();
                if (manager != null) {
                    manager.continueClassify(null, requestCode);
                }
            }
                break;

            case 1:
                QubeRemoteManager.getInstance().onWupError(requestCode, cmdCode, returnCode, sMessage, extra);
                break;

            case 120: {
                // Branches 120, 115, 117 and 121 look the launcher manager up on each call and
                // skip the callback when getLauncherManager returns null, passing null in place of
                // response data.
                LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
                if (manager != null) {
                    manager.onClassifyResponse(null, requestCode);
                }
            }
                break;

            case 115: {
                LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
                if (manager != null) {
                    // The cast gives the null literal the static type byte[], which selects that
                    // overload of onAddAppsResponse.
                    manager.onAddAppsResponse((byte[]) null, requestCode);
                }
            }
                break;

            case 117: {
                LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
                if (manager != null) {
                    manager.removeAppsResponse(null, requestCode);
                }
            }
                break;

            case 121: {
                LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
                if (manager != null) {
                    manager.sortAppsResponse(null, requestCode);
                }
            }
                break;

            case 503: {
                LayoutOptManager.getInstance(LauncherApp.getInstance());
            }
                break;

            case 122: {
                RomLayoutRestoreManager.getInstance().onDeviceAppResponse(requestCode, null);
            }
                break;

            case 304:
                // A wallpaper failure is reported through the same apply method as success, with
                // false and no data.
                LauncherUI.peekInstance().applyWallpaperData(false, null);
                break;

            case 600:
            case 601: {
                // Account codes 600 and 601 pass every field except extra.
                QAccountManager.getInstance().onWupError(requestCode, cmdCode, returnCode, sMessage);
            }
                break;

            case 900: {
                GameWidgetManager.getInstance().onWupError(requestCode, cmdCode, returnCode, sMessage, extra);
            }
                break;
                
            case 131: {
                SettingsCloudManager.getInstance().onWupError(requestCode, cmdCode, returnCode, sMessage, extra);
            }
                break;

            default:
                break;
        }
        // true is returned for every code, whether it was handled or not.
        return true;
    }

    @Override
    public final boolean onWupResponse(final int requestCode, final byte[] resultBuffer, int cmdCode,
            QRomWupReqExtraData extra) {

        // This is the success counterpart of onWupError, with the same routing by cmdCode and
        // resultBuffer handed to each component. Unknown codes are ignored and the result is
        // always true.
        switch (cmdCode) {
            case 107: {
                VersionUpdateManager.getInstance().onWupResponse(requestCode, resultBuffer, cmdCode, extra);
            }
                break;

            case 206: {
                OptDownloadManager.getInstance(LauncherApp.getInstance()).onDownloadUrlResponse(true, resultBuffer, extra);
            }
                break;

            case 207:
            case 208: {
                // The same feedback handler as the error path, now with true, the buffer and
                // extra.
                FeedbackManager.getInstance().postWupResult(true, resultBuffer, cmdCode, extra);
            }
                break;

            case 610: {
                FindDataManager.getInstance().onEntranceResponse(true, resultBuffer);
            }
                break;

            case 611: {
                FindDataManager.getInstance().onBannerResponse(true, resultBuffer);
            }
                break;
                
            case 900: {
                GameWidgetManager.getInstance().onWupSuccess(requestCode, resultBuffer, cmdCode, extra);
            }
                break;

            case 100: {
                WeatherWidgetManager.getInstance().onWeatherResponse(requestCode, resultBuffer);
            }
                break;

            case 129:
            case 200:
            case 201:
            case 202: {
                BackupManager.getInstance().onWupResponse(requestCode, resultBuffer, cmdCode, extra);
            }
                break;

            case 500:
            case 501:
            case 502: {
                // A successful folder response starts startAsyncWup with the buffer and all
                // request details.
                FolderOptManager2.getInstance(LauncherApp.getInstance()).startAsyncWup(requestCode, resultBuffer, cmdCode, extra);
            }
                break;

            case 101:
            case 116: {
                // 101 and 116 share one case here because both make the identical call with the
                // response bytes.
                AppClassificationBase manager = ClassifyManagerProvider.getInstance().getAltManager();
                if (manager != null) {
                    manager.continueClassify(resultBuffer, requestCode);
                }
            }
                break;

            case 130: {
                RomLayoutClassifier manager = ClassifyManagerProvider.getInstance().getAdManager();
                if (manager != null) {
                    manager.continueClassify(resultBuffer, requestCode);
                }
            }
                break;

            case 120: {
                LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
                if (manager != null) {
                    // As in the error path, the launcher manager is fetched per call and the
                    // callback is skipped when it is null.
                    manager.onClassifyResponse(resultBuffer, requestCode);
                }
            }
                break;

            case 115: {
                LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
                if (manager != null) {
                    manager.onAddAppsResponse(resultBuffer, requestCode);
                }
            }
                break;

            case 117: {
                LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
                if (manager != null) {
                    manager.removeAppsResponse(resultBuffer, requestCode);
                }
            }
                break;

            case 121: {
                LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
                if (manager != null) {
                    manager.sortAppsResponse(resultBuffer, requestCode);
                }
            }
                break;

            case 503: {
                // Layout responses are forwarded with every field to onLayoutResponse on the
                // LayoutOptManager instance.
                LayoutOptManager.getInstance(LauncherApp.getInstance()).onLayoutResponse(requestCode, resultBuffer, cmdCode, extra);
            }
                break;

            case 304:
                LauncherUI.peekInstance().applyWallpaperData(true, resultBuffer);
                break;

            case 1:
                QubeRemoteManager.getInstance().onWupResponse(requestCode, resultBuffer, cmdCode, extra);
                break;

            case 600:
            case 601: {
                QAccountManager.getInstance().onResponse(requestCode, cmdCode, resultBuffer);
            }
                break;

            case 122: {
                RomLayoutRestoreManager.getInstance().onDeviceAppResponse(requestCode, resultBuffer);
            }
                break;

            case 131: {
                SettingsCloudManager.getInstance().onWupResponse(requestCode, resultBuffer, cmdCode, extra);
            }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final List getJoinIpList(int type) {
        // The cached bytes stored under key 4 are read from the base class. When they exist, they
        // are decoded into a JoinIPInfo and its vIPList is returned. Otherwise the result is a new
        // empty ArrayList, so a cache miss does not yield null.
        final byte[] buffer = readCache(4);
        List ipList;
        if (buffer != null) {
            JoinIPInfo remoteService = new JoinIPInfo();
            WupUtils.decode(buffer, remoteService);
            ipList = remoteService.vIPList;
        } else {
            ipList = new ArrayList(0);
        }
        return ipList;
    }

    /**
     * Forwards to ReportDataHelper.updateReportData and returns its count, or -1 without touching
     * the database when context is null. The long size is narrowed by an int cast, so only its low
     * 32 bits survive: 4294967297 becomes 1.
     */
    public static int queryDatabase(final Context context, final long size, final String modele, final String name) {
        int ret = -1;
        if (context != null) {
            final int n = ReportDataHelper.updateReportData(context, modele, name, (int) size);
            ret = n;
        }
        return ret;
    }

    @Override
    public final void start(Context context) {
        // The base start runs first, then UserAction2's delayed initialization is triggered.
        super.start(context);
        UserAction2.getInstance().startDelayedInit();
    }

    @Override
    public final void resume(Context context) {
        super.resume(context);
        // release runs with the same context only after super.resume has returned.
        release(context);
    }
}
