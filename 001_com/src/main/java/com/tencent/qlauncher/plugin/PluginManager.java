/*
 * Coordinates fetching config files, downloading, installing and launching plugins, keyed
 * everywhere by the package name's hashCode. Requests enter through startPlugin,
 * onHandlerDownloadOrInstall or onUpdateConfig, which post task objects holding this manager onto
 * a Handler. The package-private final methods (installOrUpdate, dispatchInfo, checkPluginFile,
 * markForUpdate, registerInstall, writeConfigFile) carry the later steps. Config requests go out
 * through PluginConfigClient with the package hash as request id, and their answers come back
 * through onDispatchWupEndData or onDispatchWupErr. pendingDownloads and pendingInstalls hold each
 * PluginMsgInfo between steps and are emptied by the download and install listener callbacks.
 * Outcomes reach the UI Handler as messages 101 to 104.
 */
package com.tencent.qlauncher.plugin;

import TRom.SpecialConfigRsp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qmasterplugin.model.RedPluginInfo;
import com.tencent.qmasterplugin.wup.PluginFactory;
import com.tencent.qmasterpluginsdk.PluginInstallListener;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.yiya.YiyaPanelFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomWupReqExtraData;

public class PluginManager implements PluginDownloadListener, PluginInstallListener {

    /**
     * 当前下载进度
     */
    private int progress = 0;

    /**
     * 等待下载队列
     */
    SparseArray pendingDownloads = new SparseArray();

    /**
     * 等待安装的队列
     */
    private SparseArray pendingInstalls = new SparseArray();

    /**
     * gui更新
     */
    Handler uiHandler;

    /**
     * work handler, 不需要线程切换的逻辑放在这里执行
     */
    private Handler workHandler;

    /**
     * 网络状态
     */
    int networkState;

    /**
     * 配置文件保存的目录
     */
    private final File configDir;

    /**
     * singleton
     */
    private static PluginManager instance;

    /**
     * 网络状态
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        // Runs on every connectivity broadcast. Only a change between the three states from
        // getNetworkType is acted on, so repeated broadcasts for the same state do nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (this) {
                int newState = getNetworkType();

                if (networkState != newState) {
                    networkState = newState;

                    // 断网时提示第一个等待下载的插件
                    if (networkState == 0) {
                        // On losing all connectivity, only the first pending download is reported
                        // with message 101, the same code dispatchByState uses for no network.
                        // SparseArray keeps keys sorted, so this is the entry with the lowest
                        // package hash.
                        if (uiHandler != null && pendingDownloads.size() > 0) {
                            uiHandler.obtainMessage(101, pendingDownloads.valueAt(0))
                                    .sendToTarget();
                        }
                    }
                }
            }
        }
    };

    /**
     * Application-wide context taken at field initialization. It backs openFileOutput in
     * writeConfigFile and the loading-screen launch in startPlugin.
     */
    final Context context = LauncherApp.getInstance();

    /**
     * 设置gui
     *
     * @param handler
     */
    public void setUiHandler(Handler handler) {
        // Resetting progress to 0 means onPluginInstallChange no longer rescales against a value
        // left from an earlier screen.
        this.uiHandler = handler;
        this.progress = 0;
    }

    /**
     * 单例化
     *
     * @return 返回插件管理的实例
     */
    public static PluginManager get() {
        // Lazily created with double-checked locking. The constructor registers listeners and a
        // receiver, so each extra instance would register them again.
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * If the connectivity service is unavailable this stays null, and getNetworkType then always
     * reports 0, no network.
     */
    private ConnectivityManager connectivityManager;

    /**
     * 构造函数
     */
    public PluginManager() {

        // 注册plugin安装监听器
        PluginInstallManager.getInstance().addListener(this);

        // 注册网络监听器
        this.connectivityManager = (ConnectivityManager) LauncherApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // The receiver is registered on the application context and is never unregistered in this
        // class, so it lives as long as the process.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        LauncherApp.getInstance().registerReceiver(networkReceiver, filter);

        // 获取当前网络
        this.networkState = getNetworkType();

        // 注册下载监听器
        PluginDownloadManager.getInstance().addListener(this);

        // 启动配置client
        PluginConfigClient client = PluginConfigClient.getInstance();
        // Started once here because this singleton is built once; installConfig sends every config
        // request through the same client.
        client.start(LauncherApp.getInstance());

        // 配置文件保存的目录
        configDir = LauncherApp.getInstance().getFilesDir();
    }

    /**
     * Queues a download-or-install only for a package that is not installed. The info carries no
     * open intent, and nothing happens for an installed package.
     */
    public void onSilentInitPlugin(Context context, final String packageName) {
        PluginInstallManager manager = PluginInstallManager.getInstance();
        if (!manager.isInstalled(packageName)) {
            onHandlerDownloadOrInstall(PluginInfoFactory.createPluginInfo(context, packageName, null));
        }
    }

    /**
     * 启动插件，未安装时先进入加载界面
     */
    public void startPlugin(final Context context, final String packageName) {
        // The assistant is built into the program: its panel opens over the desktop.
        if ("com.tencent.wehome.yiya".equals(packageName) && Launcher.getInstance() != null) {
            Launcher.getInstance().addFragment(new YiyaPanelFragment());
            return;
        }

        PluginInstallManager manager = PluginInstallManager.getInstance();
        // Uninstalled packages go to the PluginLoading screen, with the package name passed as
        // "plugin_package_name".
        if (!manager.isInstalled(packageName)) {
            Intent intent = new Intent(context, PluginLoading.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("plugin_package_name", packageName);
            // NEW_TASK is required because this.context is the application, not an Activity; the
            // caller's context is not used on this branch.
            this.context.startActivity(intent);
        } else {
            // Installed packages launch at once through the three-argument overload with no
            // explicit intent.
            startPlugin(context, packageName, null);
        }
    }

    /**
     * 启动一个activity plugin
     *
     * @param packageName 包名
     */
    public void startPlugin(final Context context, final String packageName, final Intent openIntent) {
        // A null info from PluginInfoFactory is thrown as an error rather than reported to the UI.
        PluginMsgInfo info = PluginInfoFactory.createPluginInfo(context, packageName, openIntent);
        if (info == null) {
            throw new RuntimeException("plugin info is not found " + packageName);
        }
        info.setContext(context);
        // Open must be set before launchPlugin, which ignores infos whose open flag is false.
        info.setOpen(true);

        launchPlugin(info);
        // Every launch also posts a config update with firstUp false, so the installed plugin is
        // checked for a newer version in the background.
        onUpdateConfig(info, false);
    }

    /**
     * @param packageName
     */
    public void handleUpdateByPackageName(Context context, String packageName) {
        // Only posts a config update. Unlike startPlugin it neither checks installation nor
        // launches anything, and a package without info is ignored.
        PluginMsgInfo info = PluginInfoFactory.createPluginInfo(context, packageName, null);
        if (info != null) {
            onUpdateConfig(info, false);
        }
    }

    /**
     * 启动插件
     *
     * @param info
     */
    public void startPlugin(PluginMsgInfo info) {
        if (info == null) {
            throw new RuntimeException("info为null!");
        }

        if (info.getPackageName() == null) {
            throw new RuntimeException("packageName为null!");
        }

        PluginInstallManager manager = PluginInstallManager.getInstance();

        // Installed plugins skip download and install and go straight to the ready message and a
        // config refresh.
        if (!manager.isInstalled(info.getPackageName())) {
            onHandlerDownloadOrInstall(info);
        } else {
            notifyPluginReady(info);
        }
    }

    /**
     * 下载插件
     *
     * @param info
     */
    public void onDownloadPlugin(PluginMsgInfo info) {
        // Only posts a task; the download work runs later on the Handler from postTask.
        postTask(new PluginInfoRunnable(this, info));
    }

    /**
     * 安装一个插件
     *
     * @param info
     */
    public void onInstallPlugin(PluginMsgInfo info) {
        // Only posts a task; the install work runs later on the Handler from postTask.
        postTask(new PluginDispatchTask(this, info));
    }

    /**
     * 信息转发
     *
     * @param info
     */
    final void dispatchInfo(PluginMsgInfo info) {

        // The info is cached first so the config response and download callbacks, which look it up
        // by package hash, can find it.
        cacheInfo(info);

        checkPluginFile(info);
    }

    /**
     * 缓存信息
     *
     * @param info
     */
    private void cacheInfo(PluginMsgInfo info) {
        // A null info is ignored. The remove-then-put pair acts like a single put: the newest info
        // for a package replaces any older one, unlike cacheIfAbsent, which keeps the older one.
        if (info != null) {
            synchronized (pendingDownloads) {
                if (pendingDownloads.get(info.getPackageName().hashCode()) == null) {
                    pendingDownloads.put(info.getPackageName().hashCode(), info);
                } else {
                    pendingDownloads.remove(info.getPackageName().hashCode());
                    pendingDownloads.put(info.getPackageName().hashCode(), info);
                }
            }
        }
    }

    /**
     * 下载插件配置文件
     *
     * @param info
     */
    private void installConfig(PluginMsgInfo info) {
        if (info != null) {
            cacheInfo(info);

            // 读取插件更新配置文件
            com.qq.jce.wup.UniPacket packet = null;
            // 读取本地已有的配置内容
            String configPath = getConfigPath(info.getConfig());
            File configFile = new File(configPath);

            // With no local file, content stays empty and the request carries no current config.
            String content = "";
            if (configFile.exists()) {
                content = FileUtils2.readFile(configPath);
            }

            // The packet built by PluginFactory carries the config name together with the current
            // local content.
            packet = PluginFactory.createPacket(PluginConfigClient.getInstance().getRomBaseInfo(context), info.getConfig(),
                    content);

            if (packet != null) {
                // The request id is the package name hash, the same key as in pendingDownloads, so
                // onDispatchWupEndData can match the response to this info.
                PluginConfigClient.getInstance().send(info.getPackageName().hashCode(), packet);
            }

            // 通知UI，开始安装，进度设置为2
            reportProgress(3001, 2);

            // 设置超时, 延迟10秒
            if (uiHandler != null) {
                // A delayed 103 message with arg1 1002, the failure code notifyFailure also uses,
                // acts as a 10-second timeout. onDispatchWupEndData and onDispatchWupErr remove
                // every pending 103 message, which cancels it once any answer arrives.
                Message msg = new Message();
                msg.what = 103;
                msg.arg1 = 1002;
                msg.obj = info;
                uiHandler.sendMessageDelayed(msg, 10 * 1000);
            }
        }
    }

    /**
     * 获取配置文件的路径
     *
     * @param config
     * @return
     */
    private String getConfigPath(String config) {
        // configDir is getFilesDir, the same directory openFileOutput writes to, so this path
        // names the file writeConfigFile creates; config "a.xml" gives "<filesDir>/a.xml".
        return configDir.getAbsolutePath() + "/" + config;
    }

    /**
     * @param info
     */
    public void onMobelException(PluginMsgInfo info) {
        // Drops the package from both pending queues without telling the UI; a null info is
        // ignored.
        if (info != null) {
            // 1. 删除等待下载的任务
            synchronized (pendingDownloads) {
                pendingDownloads.remove(info.getPackageName().hashCode());
            }

            // 2. 删除等待安装的任务
            synchronized (pendingInstalls) {
                pendingInstalls.remove(info.getPackageName().hashCode());
            }
        }
    }

    /**
     * *************************************************************************************** install
     * ****************************************************************************************
     */

    /**
     * 注册一个package到安装队列
     *
     * @param info
     */
    final void registerInstall(PluginMsgInfo info) {
        boolean needInstall = false;

        // 添加到等待安装队列
        synchronized (pendingInstalls) {
            // 1. 先检查等待队列
            PluginMsgInfo pendingInfo = (PluginMsgInfo) pendingInstalls.get(info.getPackageName().hashCode());
            // Only the first registration for a package stores it and starts an install. Later
            // registrations for the same package wait for the running install's callback.
            if (pendingInfo == null) {
                pendingInstalls.put(info.getPackageName().hashCode(), info);
                needInstall = true;
            } else {
                // 存在，如果需要open，修改
                if (info.getOpen() && !pendingInfo.getOpen()) {
                    // 因为修改的是字段需要替换掉pending中的数据
                    pendingInstalls.remove(info.getPackageName().hashCode());
                    // Swapping in the new info when it opens and the pending one does not means
                    // onPluginInstallSuccess later finds an info with open set.
                    pendingInstalls.put(info.getPackageName().hashCode(), info);
                }

                // Whether or not an install starts, progress 2 is reported next so the UI shows
                // the installing state.
                needInstall = false;
            }
        }

        // 通知正在安装
        onPluginInstallChange(info.getPackageName(), 2);

        // 触发安装
        if (needInstall && !info.getUpdate()) {
            // A first install uses checkAndInstall. An update, flagged by markForUpdate or
            // checkPluginFile, installs the cached package with installFromCache.
            PluginInstallManager manager = PluginInstallManager.getInstance();
            // 首次安装
            manager.checkAndInstall(info.getPackageName());
        } else if (needInstall && info.getUpdate()) {
            PluginInstallManager manager = PluginInstallManager.getInstance();
            manager.installFromCache(info.getPackageName());
        }
    }

    /**
     * 启动插件
     *
     * @param info
     */
    private void notifyPluginReady(PluginMsgInfo info) {
        // An exception from the UI handling is printed and swallowed, and it also skips the config
        // update that follows it.
        try {
            // 激活成功
            if (uiHandler != null) {
                // dispatchMessage runs the UI handler's handleMessage at once on the calling
                // thread instead of queueing it. arg1 1001 is the success counterpart of the 1002
                // failure code.
                uiHandler.dispatchMessage(uiHandler.obtainMessage(103, 1001, 0, info));
            }

            // 更新一次配置
            onUpdateConfig(info, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动一个具体的插件
     *
     * @param info
     */
    private static void launchPlugin(PluginMsgInfo info) {
        // Nothing launches when ClickThrottle rejects the call or the info is not meant to open,
        // such as infos marked for update.
        if (ClickThrottle.isClickAllowed() && info.getOpen()) {
            Intent intent = info.getIntent();
            // Without an explicit intent, the launch activity reported by PluginInstallManager is
            // targeted. The built intent is stored on the info so later launches reuse it.
            if (intent == null) {
                PluginInstallManager manager = PluginInstallManager.getInstance();
                String launchActivity = manager.getLaunchActivity(info.getPackageName());

                intent = new Intent();
                intent.setClassName(info.getPackageName(), launchActivity);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                info.setIntent(intent);
            }
            // The info's context must be set; startPlugin(Context, String, Intent) sets it before
            // calling here.
            info.getContext().startActivity(intent);
        }
    }

    /*************************************************************************************************
     * update
     ************************************************************************************************/

    /**
     * 根据网络状态分发
     */
    private void dispatchByState(PluginMsgInfo info) {
        // With no network (0) the UI gets 101, and on mobile data (2) it gets 102; in both cases
        // nothing further happens here. Only wifi (1) goes on directly to dispatchInfo.
        if (networkState == 0) {
            // 无网络
            if (uiHandler != null) {
                uiHandler.obtainMessage(101, info).sendToTarget();
            }
        } else if (networkState == 2) {
            // 移动网络
            if (uiHandler != null) {
                uiHandler.obtainMessage(102, info).sendToTarget();
            }
        } else if (networkState == 1) {
            // wifi
            dispatchInfo(info);
        }
    }

    /**
     * 收到push后更新已安装插件的配置
     */
    public void onUpdateConfigByPush(Context context, String packageName) {
        PluginMsgInfo info = PluginInfoFactory.createPluginInfoByConfig(context, packageName);
        PluginInstallManager manager = PluginInstallManager.getInstance();
        // Only installed plugins get a config update, posted with firstUp true to mark that it
        // came from a push.
        if (manager.isInstalled(info.getPackageName())) {
            onUpdateConfig(info, true);
        }
    }

    /**
     * 下载插件配置文件并更新
     *
     * @param info
     * @param firstUp push触发时为true
     */
    public void onUpdateConfig(PluginMsgInfo info, boolean firstUp) {
        // Runs as a PluginDailyUpdateTask on the Handler, with firstUp passed through unchanged.
        postTask(new PluginDailyUpdateTask(this, firstUp, info));
    }

    /**
     * 标记update
     *
     * @param info
     */
    final void markForUpdate(PluginMsgInfo info) {
        // The update flag makes installIfUpdate request the config and later makes registerInstall
        // use installFromCache. Clearing open keeps launchPlugin and notifyFailure from showing
        // anything for a background update.
        info.setUpdate(true);
        info.setOpen(false);

        // info 加入pending队列
        cacheIfAbsent(info);

        // 聚合操作
        installIfUpdate(info);
    }

    /**
     * PluginInstallListener接口，java插件安装
     */
    @Override
    public void onPluginInstallSuccess(String packageName, String hasInstallHashcode, boolean fileCheckOK,
                                       boolean isdelayUpdate) {
        PluginMsgInfo info = null;

        // 1. 找出等待安装队列里的info
        synchronized (pendingInstalls) {
            // The pending info is read and removed under one lock, so a second success for the
            // same package finds nothing and only reports progress.
            info = (PluginMsgInfo) pendingInstalls.get(packageName.hashCode());
            pendingInstalls.remove(packageName.hashCode());
        }

        // 2. 安装进度100
        onPluginInstallChange(packageName, 100);

        // 3. 如果要打开的界面
        if (info != null && uiHandler != null) {
            // 启动插件并且更新config
            notifyPluginReady(info);
        } else if (info != null) {
            // 只更新config
            onUpdateConfig(info, false);
        }
    }

    /**
     * PluginInstallListener接口， java插件安装
     */
    @Override
    public void onPluginInstallChange(String packageName, int progress) {
        // When the installer's percentage is below what the UI already shows, it is mapped into
        // the remaining range. Example: shown 50 and reported 20 gives 50 + 50*20/100 = 60. With
        // shown 95 and reported 2, 5*2/100 is 0 by integer division, so 95 stays.
        int globalProgress = progress;

        // 进度需要处理
        if (globalProgress < this.progress) {
            globalProgress = this.progress + Math.round((100 - this.progress) * progress / 100);
        }

        // Always reported with code 3003, which reportProgress does not cap.
        reportProgress(3003, globalProgress);
    }

    /**
     * PluginInstallListener接口， java插件安装
     */
    @Override
    public void onPluginInstallFailed(String packageName, int errorCode) {
        PluginMsgInfo info = null;

        // 1. 找出等待安装队列里的info
        synchronized (pendingInstalls) {
            // The failure reaches the UI only through notifyFailure, which still shows nothing
            // unless the info was meant to open.
            info = (PluginMsgInfo) pendingInstalls.get(packageName.hashCode());
            pendingInstalls.remove(packageName.hashCode());
        }

        // 2. 如果是open， 启动提示
        if (info != null && uiHandler != null) {
            notifyFailure(info);
        }
    }

    /**
     * PluginInstallListener接口
     */
    @Override
    public void onPluginUninstallSuccess(String packageName) {
    }

    /**
     * PluginInstallListener接口
     */
    @Override
    public void onPluginUninstallFailed(String packageName) {
    }

    /*************************************************************************************************
     * work
     ************************************************************************************************/

    public void onHandlerDownloadOrInstall(PluginMsgInfo info) {
        // Shared entry point for startPlugin(PluginMsgInfo) and onSilentInitPlugin; it posts a
        // PluginInfoTask on the Handler.
        postTask(new PluginInfoTask(this, info));
    }

    /**
     * 已缓存则安装，否则按网络状态处理
     *
     * @param info
     */
    final void installOrUpdate(PluginMsgInfo info) {
        try {
            PluginInstallManager manager = PluginInstallManager.getInstance();
            // A package already cached by PluginInstallManager skips the network and is registered
            // for install. Otherwise the next step depends on the current network state.
            if (manager.isCached(info.getPackageName())) {

                registerInstall(info);

            } else {
                dispatchByState(info);
            }
        } catch (Exception e) {
            if (uiHandler != null) {
                // Any exception reports failure 1002 with no info attached, unlike notifyFailure,
                // so the handler gets no package to show.
                uiHandler.obtainMessage(103, 1002, 0).sendToTarget();
            }
        }
    }

    /**
     * 检测插件包路径
     *
     * @param info
     */
    final void checkPluginFile(PluginMsgInfo info) {
        boolean exist = configFileExists(info.getConfig());
        if (exist) {
            // 解析xml文件获取更新地址
            RedPluginInfo data = parseConfigFile(getConfigPath(info.getConfig()));

            // A download starts only when the config's version is greater than the installed
            // version and the url is not empty. Example: config 5 with installed 4 downloads,
            // while equal versions or an empty url start the installed plugin instead.
            PluginInstallManager manager = PluginInstallManager.getInstance();
            long localPluginVer = manager.getPluginVersion(info.getPackageName());

            // A config that fails to parse is deleted, so the next check finds no file and
            // requests a fresh one; the failure is reported now.
            if (data == null) {
                // xml文件解析失败，删除，提示更新相应插件.
                deleteConfigFile(info.getConfig());

                notifyFailure(info);

            } else if (data != null && data.getVersion() > localPluginVer
                    && !TextUtils.isEmpty(data.getUrl())) {
                // 启动更新下载
                int errorCode = PluginDownloadManager.getInstance().download(info.getPackageName(), data.getUrl(), 0);
                // A non-zero code means the download did not start. A started download continues
                // through onDownloadSuccess or onDownloadFailed.
                if (errorCode != 0) {
                    notifyFailure(info);
                }

            } else {
                // 启动插件
                startLoadedPlugin(info);
            }

        } else {
            // With no local config, the info is marked for update so installIfUpdate always sends
            // a config request.
            info.setUpdate(true);
            installIfUpdate(info);
        }
    }

    private void saveConfigAsync(final String content, final PluginMsgInfo info) {
        // The content is handed to a PluginPackageTask on the Handler instead of being written
        // inside the response callback.
        postTask(new PluginPackageTask(this, content, info));
    }

    /**
     * 聚合安装操作
     *
     * @param info
     */
    private void installIfUpdate(PluginMsgInfo info) {
        // Only infos carrying the update flag send a config request; others return without doing
        // anything.
        if (info.getUpdate()) {
            installConfig(info);
        }
    }

    /**
     * 如果pending队列里面不存在，加入pending队列
     *
     * @param info
     */
    private void cacheIfAbsent(PluginMsgInfo info) {
        // Unlike cacheInfo, an existing entry wins, so whatever was queued first for a package is
        // kept, including its open flag.
        synchronized (pendingDownloads) {
            if (!(pendingDownloads.get(info.getPackageName().hashCode()) != null)) {
                pendingDownloads.put(info.getPackageName().hashCode(), info);
            }
        }
    }

    /***************************************************************************************************
     * network
     **************************************************************************************************/

    /**
     * 获取网络状态
     *
     * @return 0 无网络, 1 wifi, 2 移动网络
     */
    final int getNetworkType() {
        // 判断当前网络状态
        if (connectivityManager != null) {

            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wifi is checked first, so with both wifi and mobile connected the result is 1.
            if (wifiInfo != null && wifiInfo.isConnected()) {
                return 1;
            }

            if (mobileInfo != null && mobileInfo.isConnected()) {
                return 2;
            }

        }

        // Also returned whenever connectivityManager is null.
        return 0;
    }

    /***************************************************************************************************
     * download listener
     **************************************************************************************************/

    /**
     * PluginDownloadListener接口
     */
    @Override
    public void onDownloadSuccess(String packageName) {
        PluginMsgInfo info = null;

        // 1. 从pendingDownloads获取info
        synchronized (pendingDownloads) {
            // The entry leaves pendingDownloads here, before install starts. If none exists, for
            // example after onMobelException, progress is still reported but nothing is installed.
            info = (PluginMsgInfo) pendingDownloads.get(packageName.hashCode());
            pendingDownloads.remove(packageName.hashCode());
        }

        // 2. 通知当前进度95
        reportProgress(3001, 95);

        // 3. 安装当前插件
        if (info != null) {
            onInstallPlugin(info);
        }
    }

    /**
     * PluginDownloadListener
     */
    @Override
    public void onDownloadChange(String packageName, int percent) {
        // Every change is logged at error level and then reported as 3002, which reportProgress
        // caps at 95, so the bar stays at or below 95 during download.
        QRomLog.e("SIMON", "progress, " + percent);
        reportProgress(3002, percent);
    }

    /**
     * PluginDownloadListener
     */
    @Override
    public void onDownloadFailed(String packageName) {
        PluginMsgInfo info = null;
        // The downloaded file is deleted while the lock is held. notifyFailure then does nothing
        // if no info was pending.
        synchronized (pendingDownloads) {
            info = (PluginMsgInfo) pendingDownloads.get(packageName.hashCode());
            pendingDownloads.remove(packageName.hashCode());
            // 删除那个下载下来的文件
            PluginDownloadManager.getInstance().deletePluginFile(packageName);
        }

        notifyFailure(info);
    }

    /***************************************************************************************************
     * config file
     **************************************************************************************************/

    /**
     * 配置文件是否存在
     *
     * @param config
     * @return
     */
    private boolean configFileExists(String config) {
        String path = getConfigPath(config);
        File file = new File(path);
        return file.exists();
    }

    /**
     * 删除配置文件
     */
    private void deleteConfigFile(String config) {
        String configPath = getConfigPath(config);

        File file = new File(configPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 写入config文件
     */
    final void writeConfigFile(String data, PluginMsgInfo info) {
        // Null or empty data writes nothing and reports no progress.
        if (data != null && !TextUtils.isEmpty(data)) {
            // 写入到本地文件
            FileOutputStream fout = null;
            File plugConfig = new File(getConfigPath(info.getConfig()));
            try {
                // The existing file is deleted and recreated before openFileOutput; MODE_PRIVATE
                // truncates anyway, so the file ends up holding exactly data.
                if (plugConfig.exists()) {
                    plugConfig.delete();
                    plugConfig.createNewFile();
                }
                fout = context.openFileOutput(info.getConfig(), Context.MODE_PRIVATE);
                fout.write(data.getBytes());
                fout.flush();
            } catch (Exception e) {
            } finally {
                // Write errors are swallowed above, and progress 5 is still reported after the
                // stream is closed.
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 通知UI，开始安装
            reportProgress(3001, 5);
        }
    }

    /**
     * 解析本地xml文件
     *
     * @param configPath xml文件路径
     * @return
     */
    private static RedPluginInfo parseConfigFile(String configPath) {
        // Any exception from opening or parsing, including a number that fails to parse, leaves
        // data null, which checkPluginFile treats as a broken config.
        RedPluginInfo data = null;
        File plugConfig = new File(configPath);
        if (plugConfig.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(plugConfig);
                data = parseConfigXml(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * pull解析xml文件
     *
     * @param inStream
     * @return
     * @throws IOException
     * @throws XmlPullParserException
     */
    private static RedPluginInfo parseConfigXml(InputStream inStream) throws IOException, XmlPullParserException {
        RedPluginInfo data = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        // The first event is START_DOCUMENT, which creates the result, so any well-formed document
        // returns a non-null object even when none of the expected tags appear.
        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    data = new RedPluginInfo();
                    break;
                case XmlPullParser.START_TAG:
                    if (data == null) {
                        data = new RedPluginInfo();
                    }
                    // Each recognized tag takes its value from the tag's first attribute, whatever
                    // that attribute is named; unknown tags are skipped.
                    if ("plugin_package_name".equals(name)) {
                        data.setPackageName(parser.getAttributeValue(0));
                    } else if ("red_plugin_version".equals(name)) {
                        data.setVersion(parser.getAttributeValue(0));
                    } else if ("red_plugin_md5".equals(name)) {
                        data.setMd5(parser.getAttributeValue(0));
                    } else if ("red_plugin_url".equals(name)) {
                        data.setUrl(parser.getAttributeValue(0));
                    } else if ("red_plugin_wechat_update".equals(name)) {
                        // The four integer tags use Integer.parseInt, so a non-numeric value
                        // throws and the whole parse yields null in parseConfigFile.
                        data.setWechatUpdate(Integer.parseInt(parser.getAttributeValue(0)));
                    } else if ("red_plugin_wechat_status".equals(name)) {
                        data.setWechatStatus(Integer.parseInt(parser.getAttributeValue(0)));
                    } else if ("red_plugin_qq_status".equals(name)) {
                        data.setQqStatus(Integer.parseInt(parser.getAttributeValue(0)));
                    } else if ("red_plugin_alipay_status".equals(name)) {
                        data.setAlipayStatus(Integer.parseInt(parser.getAttributeValue(0)));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            // next() also steps through text and end-tag events; the loop ends only at
            // END_DOCUMENT.
            event = parser.next();
        }
        return data;
    }

    /************************************************************************************************
     * Wup
     ***********************************************************************************************/

    /**
     * 接收下载当前插件的配置文件数据, 更新插件的配置xml文件
     */
    public boolean onDispatchWupEndData(int wupid, byte[] data, int requestID, QRomWupReqExtraData extra) {
        if (uiHandler != null) {
            // Any answer clears every pending 103 message, which cancels the 10-second timeout set
            // in installConfig.
            uiHandler.removeMessages(103);
        }

        SpecialConfigRsp rsp = (SpecialConfigRsp) WupUtils.parseResponse(data, "rsp");
        if (rsp != null) {
            boolean isDataComplete = false;
            String md5 = rsp.sMD5;
            PluginMsgInfo info = null;

            synchronized (this) {
                // requestID is the package hash sent by installConfig, so it keys straight into
                // pendingDownloads.
                info = (PluginMsgInfo) pendingDownloads.get(requestID);
            }
            // Content is accepted only when its MD5 matches sMD5. A mismatch reports failure but
            // leaves the entry in pendingDownloads and returns false.
            if (md5.equals(FileUtils2.getMd5(rsp.sFileContent))) {
                isDataComplete = true;
            }

            if (!isDataComplete) {
                notifyFailure(info);
                return false;
            } else {

                // A valid answer with no pending info is dropped, and false is returned.
                if (info == null) {
                    return false;
                }
                if (TextUtils.isEmpty(rsp.sFileContent)) {
                    // An empty config counts as failure, and its entry is removed.
                    pendingDownloads.remove(requestID);
                    notifyFailure(info);
                } else {
                    // 保存成功，后续通知
                    reportProgress(3001, 4);

                    // Progress 4 is reported before the asynchronous write; writeConfigFile
                    // reports 5 after saving.
                    saveConfigAsync(rsp.sFileContent, info);
                }
            }
        } else {
            // An answer that does not decode removes the entry and fails it; true is still
            // returned for this case.
            PluginMsgInfo info = null;
            synchronized (this) {
                info = (PluginMsgInfo) pendingDownloads.get(requestID);
                pendingDownloads.remove(requestID);
            }
            if (info != null) {
                notifyFailure(info);
            }
        }

        return true;
    }

    /**
     * 启动插件
     *
     * @param info
     */
    private void startLoadedPlugin(PluginMsgInfo info) {
        synchronized (pendingInstalls) {
            // The package leaves pendingInstalls before the ready message, because no install runs
            // for an already loaded plugin.
            pendingInstalls.remove(info.getPackageName().hashCode());
        }
        // 启动插件，更新配置文件
        notifyPluginReady(info);
    }

    /**
     * 通知失败
     *
     * @param info
     */
    private void notifyFailure(PluginMsgInfo info) {
        // Null is ignored, so callers may pass the result of a lookup that found nothing.
        if (info == null) {
            return;
        }
        synchronized (pendingInstalls) {
            pendingInstalls.remove(info.getPackageName().hashCode());
        }
        // Only infos meant to open produce the 103/1002 failure message. Background updates fail
        // silently apart from leaving pendingInstalls.
        if (info.getOpen() && uiHandler != null) {
            uiHandler.obtainMessage(103, 1002, 0, info)
                    .sendToTarget();
        }
    }

    public boolean onDispatchWupErr(int wupid, int requestID, int result, String errorMsg,
                                    QRomWupReqExtraData extra) {

        if (uiHandler != null) {
            // As in onDispatchWupEndData, this cancels the timeout set by installConfig.
            uiHandler.removeMessages(103);
        }

        PluginMsgInfo info = null;

        // Unlike an MD5 mismatch, an error always removes the entry from pendingDownloads before
        // reporting failure.
        synchronized (pendingDownloads) {
            info = (PluginMsgInfo) pendingDownloads.get(requestID);
            pendingDownloads.remove(requestID);
        }

        notifyFailure(info);

        return true;
    }

    /**
     * 获取Preferences
     */
    private static SharedPreferences getPrefs(Context context) {
        // One preference file, opened with MODE_MULTI_PROCESS, backs both getLastUpdateTime and
        // setLastUpdateTime.
        return context.getSharedPreferences("wh_plugin_pref", Context.MODE_MULTI_PROCESS);
    }

    /**
     * 获取上次更新时间
     *
     * @param context
     * @param packageName
     * @return
     */
    static long getLastUpdateTime(Context context, String packageName) {
        // The key is "LAST_UPDATE_TIME:" plus the package name; 0 is returned when nothing was
        // stored.
        return getPrefs(context).getLong("LAST_UPDATE_TIME:" + packageName, 0);
    }

    /**
     * 设置上次更新时间
     *
     * @param context
     * @param packageName
     * @param lastUpdateTime
     */
    static void setLastUpdateTime(Context context, String packageName, long lastUpdateTime) {
        // apply() writes asynchronously, so this returns before the value reaches disk.
        getPrefs(context).edit().putLong("LAST_UPDATE_TIME:" + packageName, lastUpdateTime).apply();
    }

    /**
     * 插件下载、
     *
     * @param msg
     */
    private void reportProgress(int msg, int progress) {
        // Only download progress (3002) is capped at 95; other codes pass through. The code itself
        // is not sent: the UI always gets message 104 with the value in arg1.
        if (msg == 3002 && progress > 95) {
            progress = 95;
        }
        if (uiHandler != null) {
            // this.progress changes only while a UI handler is set, so without one,
            // onPluginInstallChange rescales against the last value that was actually shown.
            this.progress = progress;
            uiHandler.obtainMessage(104, progress, 0).sendToTarget();
        }
    }

    /***************************************************************************************************
     * background
     **************************************************************************************************/

    private void postTask(Runnable r) {
        if (workHandler == null) {
            // Created lazily on the main looper, so every posted task runs on the main thread in
            // posting order, wrapped in a PluginAsyncRunnable together with this manager.
            workHandler = new Handler(Looper.getMainLooper());
        }

        workHandler.post(new PluginAsyncRunnable(this, r));
    }

}
