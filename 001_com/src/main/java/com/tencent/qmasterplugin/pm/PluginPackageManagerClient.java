/*
 * Answers plugin queries for this process, such as installed state, install path, version, package
 * info, component and process names and intent resolution. It calls the remote IPluginManager
 * obtained by binding PluginPackageManagerService, and falls back to a lazily built local
 * PluginRepositoryImpl when no service is set or the remote call throws. The public getters use
 * getRemoteServiceOrStart, which never waits: it returns the current service, possibly null, after
 * posting a connect request to the main-thread handler a limited number of times. installPlugin
 * instead uses getRemoteService, which binds and waits on serviceHolder until onServiceConnected
 * publishes the binder. On connection the local repository is released and this object registers
 * itself as the service's observer, forwarding each plugin event to PluginCore; on disconnection
 * it unregisters, clears the service and allows a new bind.
 */
package com.tencent.qmasterplugin.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qmasterplugin.content.PluginActivityInfo;
import com.tencent.qmasterplugin.content.PluginComponmentInfo;
import com.tencent.qmasterplugin.content.PluginDescriptor;
import com.tencent.qmasterplugin.content.PluginPackageInfo;
import com.tencent.qmasterplugin.core.PluginLoader;
import com.tencent.qmasterplugin.core.PluginUtils;
import com.tencent.qmasterplugin.core.impl.PluginCore;
import com.tencent.qmasterplugin.core.repository.PluginRepositoryImpl;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.Collection;

/**
 * PluginPackageManager客户端实现，通过aidl访问远程PluginPackageManagerService来管理插件。
 *
 */
public class PluginPackageManagerClient extends PluginObserverStub implements ServiceConnection, Handler.Callback {
    /**
     * 连接服务最大重试次数
     */
    private static final int MAX_RESOLVE_RETRY_COUNT = 3;

    /**
     * messageId-连接服务
     */
    private static final int CONNECT_MSG_ID = 0;

    /**
     * 连接状态变量
     */
    private boolean bound = false;

    /**
     * pm实例
     */
    private static PluginPackageManagerClient instance;
    
    /**
     * 本地服务的插件repository
     */
    private PluginRepositoryImpl localManager;

    /**
     * 连接重试次数
     */
    private int retryCount = 0;

    /**
     * 当前进程名hashcode
     */
    private final int processHash;

    /**
     * 是否主进程
     */
    private final boolean hostProcess;

    /**
     * 插件核心回调
     */
    private final PluginCore pluginCore;

    /**
     * 连接远程服务需要执行的操作
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * 远程服务
     */
    private final ServiceHolder serviceHolder = new ServiceHolder(this);

    /**
     * 私有构造器
     */
    private PluginPackageManagerClient() {
        // init field
        String processName = RemoteEnv.getProcessName();
        // The hash of the process name identifies this process to the remote service; it is sent
        // with installPlugin and with registerCallback.
        processHash = processName.hashCode();
        // PluginCore receives every plugin event that this client gets as the service's observer.
        pluginCore = PluginLoader.getCore();
        // Read once here; isHostIntent treats an explicit or package-targeted intent as a host
        // intent only when this process is the host process.
        hostProcess = PluginLoader.getHostApplication().isHostProcess(processName);
    }

    /**
     * 单例模式
     * @return 实例
     */
    public static PluginPackageManagerClient getInstance() {
        // The unlocked check skips synchronization once the client exists; the check repeated
        // inside the lock stops two first callers from each building a client.
        if (instance == null) {
            synchronized (PluginPackageManagerClient.class) {
                // double check
                if (instance == null) {
                    instance = new PluginPackageManagerClient();
                }
            }
        }
        return instance;
    }

    /**
     * 本地repository
     * @return repository实例
     */
    private PluginRepositoryImpl getLocalManager() {
        // Built on the first local fallback and initialized under the class lock. After the remote
        // service connects, unbindLocal releases it and sets it to null, so a later fallback
        // creates and initializes a new repository.
        if (localManager == null) {
            synchronized (PluginPackageManagerClient.class) {
                if (localManager == null) {
                    localManager = new PluginRepositoryImpl();
                    localManager.init();
                }
            }
        }
        return localManager;
    }

    /**
     * 绑定服务
     * @param context context
     * @return 绑定是否成功
     */
    private boolean bindService(Context context) {
        // Returns false when already bound, which makes getRemoteService skip the wait and return
        // the current service, possibly null.
        if (context == null || bound) {
            return false;
        }
        // The explicit intent targets PluginPackageManagerService and this object is the
        // ServiceConnection, so a true result means the bind request was accepted and the
        // connection callbacks will arrive here.
        Intent intent = new Intent(context, PluginPackageManagerService.class);
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public final void installPlugin(String srcPluginFile, String packageName, boolean keepFile) {
        try {
            // Empty arguments throw here and are caught below, so the call silently does nothing;
            // there is no local install path.
            if (TextUtils.isEmpty(srcPluginFile) || TextUtils.isEmpty(packageName)) {
                throw new RuntimeException("srcPluginFile, " + srcPluginFile + "::packageName, " + packageName);
            }
            // Unlike the queries, install uses the blocking lookup, which binds and waits for the
            // connection; if binding cannot start, the service may still be null and nothing is
            // sent.
            IPluginManager remoteService = getRemoteService();
            if (remoteService != null) {
                remoteService.installPlugin(processHash, srcPluginFile, packageName, keepFile);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Pattern shared by the public getters: a non-null service's answer is returned as is, even
     * false or null; the local repository is consulted only when no service is set yet or the
     * remote call throws.
     */
    public final boolean isPluginInstalled(String packageName) {
        boolean installed = false;
        try {
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                installed = remoteService.isPluginInstalled(packageName);
                return installed;
            }
        } catch (Exception e) {
            return isLocalPluginInstalled(packageName);
        }
        return isLocalPluginInstalled(packageName);
    }

    /**
     * 本地插件是否安装
     * @param packageName 插件包名
     * @return 是否已安装
     */
    private boolean isLocalPluginInstalled(String packageName) {
        boolean installed = false;
        try {
            // Any repository error reports the plugin as not installed.
            installed = getLocalManager().hasPlugin(packageName);
        } catch (Exception e) {
            ;
        }
        return installed;
    }

    public final String getPluginPath(String packageName) {
        String path = null;
        try {
            // An empty name skips the remote call and falls through to the local lookup with the
            // same name.
            if (!TextUtils.isEmpty(packageName)) {
                IPluginManager remoteService = getRemoteServiceOrStart();
                if (remoteService != null) {
                    path = remoteService.getInstalledPath(packageName);
                    return path;
                }
            }
        } catch (Exception e) {
            return getLocalPluginPath(packageName);
        }
        return getLocalPluginPath(packageName);
    }

    /**
     * 本地插件目录
     * @param packageName 插件包名
     * @return 安装路径
     */
    private String getLocalPluginPath(String packageName) {
        String path = null;
        try {
            path = getLocalManager().getInstalledPath(packageName);
        } catch (Exception e) {
            ;
        }
        return path;
    }

    public final long getPluginVersion(String packageName) {
        long version = 0;
        try {
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                version = remoteService.getPluginVersion(packageName);
                return version;
            }
        } catch (Exception e) {
            return getLocalPluginVersion(packageName);
        }
        return getLocalPluginVersion(packageName);
    }

    /**
     * 本地插件的版本号
     * @param packageName 插件包名
     * @return 版本号
     */
    private long getLocalPluginVersion(String packageName) {
        long version = 0;
        try {
            // A repository failure leaves the version at 0.
            version = getLocalManager().getVersionCode(packageName);
        } catch (Exception e) {
            ;
        }
        return version;
    }

    /**
     * 获取插件信息
     * @param packageName 插件包名
     * @return 插件信息
     */
    public final PluginPackageInfo getPluginPackageInfo(String packageName) {
        PluginPackageInfo packageInfo = null;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                IPluginManager remoteService = getRemoteServiceOrStart();
                if (remoteService != null) {
                    packageInfo = remoteService.getPackageInfo(packageName);
                    // The remote result goes through PluginLoader.cachePackageInfo, and whatever
                    // that returns is what the caller gets.
                    packageInfo = PluginLoader.cachePackageInfo(packageInfo);
                    return packageInfo;
                }
            }
        } catch (Exception e) {
            return getLocalPluginPackageInfo(packageName);
        }
        return getLocalPluginPackageInfo(packageName);
    }

    /**
     * 获取本地插件信息
     * @param packageName 插件包名
     * @return 插件信息
     */
    private PluginPackageInfo getLocalPluginPackageInfo(String packageName) {
        PluginPackageInfo packageInfo = null;
        try {
            PluginDescriptor descriptor = getLocalManager().getDescriptor(packageName);
            // packageInfo is assigned before readParcel, so if reading the descriptor throws, the
            // caller gets this new unfilled object rather than null.
            packageInfo = new PluginPackageInfo();
            packageInfo.readParcel(descriptor);
            packageInfo = PluginLoader.cachePackageInfo(packageInfo);
        } catch (Exception e) {
            ;
        }
        return packageInfo;
    }

    /**
     * 按包名获取插件信息
     * @param packageName 插件包名
     * @return 插件信息
     */
    public final PluginPackageInfo getPluginInfo(String packageName) {
        PluginPackageInfo packageInfo = null;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                IPluginManager remoteService = getRemoteServiceOrStart();
                if (remoteService != null) {
                    // The remote side uses getPackageInfoByName and the fallback uses
                    // findDescriptor, whereas getPluginPackageInfo pairs getPackageInfo with
                    // getDescriptor.
                    packageInfo = remoteService.getPackageInfoByName(packageName);
                    packageInfo = PluginLoader.cachePackageInfo(packageInfo);
                    return packageInfo;
                }
            }
        } catch (Exception e) {
            return getLocalPluginInfo(packageName);
        }
        return getLocalPluginInfo(packageName);
    }

    /**
     * 本地获取插件信息
     * @param packageName 插件包名
     * @return 插件信息
     */
    private PluginPackageInfo getLocalPluginInfo(String packageName) {
        PluginPackageInfo packageInfo = null;
        try {
            PluginDescriptor descriptor = getLocalManager().findDescriptor(packageName);
            // As in the other local readers, a throw in readParcel returns this unfilled object.
            packageInfo = new PluginPackageInfo();
            packageInfo.readParcel(descriptor);
            packageInfo = PluginLoader.cachePackageInfo(packageInfo);
        } catch (Exception e) {
            ;
        }
        return packageInfo;
    }

    /**
     * 获取所有的ProviderInfo对象
     * @return All of the Providers this package defines, or null if none
     */
    public final Collection getProviderInfos(String packageName) {
        Collection providers = null;
        try {
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                PluginComponmentInfo componmentInfo = remoteService.getComponentInfo(packageName);
                // A null component info yields null providers, returned without trying the local
                // repository, because a service was reachable.
                if (componmentInfo != null) {
                    providers = componmentInfo.getPluginProviderInfo();
                }
                return providers;
            }
        } catch (Exception e) {
            return getLocalProviderInfos(packageName);
        }
        return getLocalProviderInfos(packageName);
    }

    /**
     * 获取providerinfos
     * @param callingPackagename 调用者包名
     * @return providerinfos
     */
    private Collection getLocalProviderInfos(String callingPackagename) {
        Collection providers = null;
        try {
            PluginDescriptor descriptor = getLocalManager().findDescriptor(callingPackagename);
            // A null descriptor throws here and is caught, returning null; otherwise the values
            // view of the provider map is returned.
            providers = descriptor.getProviderInfos().values();
        } catch (Exception e) {
            ;
        }
        return providers;
    }

    /**
     * 获取指定插件的assistantName
     * @param packageName 插件包名
     * @return assistantName
     */
    public final String getPluginAssistantName(String packageName) {
        String assistantName = null;
        try {
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                assistantName = remoteService.getAssistantName(packageName);
                return assistantName;
            }
        } catch (Exception e) {
            return getLocalAssistantName(packageName);
        }
        return getLocalAssistantName(packageName);
    }

    /**
     * 本地获取pluginAssistName
     * @param packageName 插件包名
     * @return assistName
     */
    private String getLocalAssistantName(String packageName) {
        String assistantName = null;
        try {
            PluginDescriptor descriptor = getLocalManager().findDescriptor(packageName);
            if (descriptor != null) {
                assistantName = descriptor.getAssistantName();
            }
            return assistantName;
        } catch (Exception e) {
            return assistantName;
        }
    }

    /**
     * 获取插件版本信息
     * @param packageName 插件包名
     * @param flags 模块flag
     * @return PluginPackageInfo
     */
    public final PluginPackageInfo getPluginPackageInfoByFlags(String packageName, int flags) {
        PluginPackageInfo descriptor = null;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                IPluginManager remoteService = getRemoteServiceOrStart();
                if (remoteService != null) {
                    // The flags select which descriptor is reported, remotely here and through
                    // getDescriptorWithFlags in the fallback.
                    descriptor = remoteService.getPackageInfoByVersion(packageName, flags);
                    descriptor = PluginLoader.cachePackageInfo(descriptor);
                    return descriptor;
                }
            }
        } catch (Exception e) {
            return getLocalPluginPackageInfoByFlags(packageName, flags);
        }
        return getLocalPluginPackageInfoByFlags(packageName, flags);
    }

    /**
     * 本地获取插件版本信息
     * @param packageName 插件包名
     * @param flags 模块flag
     * @return 版本级的descriptor
     */
    private PluginPackageInfo getLocalPluginPackageInfoByFlags(String packageName, int flags) {
        PluginPackageInfo descriptor = null;
        try {
            PluginDescriptor localDescriptor = getLocalManager().getDescriptorWithFlags(packageName, flags);
            descriptor = new PluginPackageInfo();
            descriptor.readParcel(localDescriptor);
            descriptor = PluginLoader.cachePackageInfo(descriptor);
        } catch (Exception e) {
            ;
        }
        return descriptor;
    }

    /**
     * launch起始入口活动className
     * @param packageName 插件包名
     * @param flags 模块flag
     * @return activtyName
     */
    public final String getPluginLaunchComponent(String packageName, int flags) {
        String name = null;
        try {
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                name = remoteService.resolveComponentName(packageName, 0);
                return name;
            }
        } catch (Exception e) {
            return getLocalLaunchComponent(packageName, 0);
        }
        return getLocalLaunchComponent(packageName, 0);
    }

    /**
     * 本地获取launch入口className
     * @param packageName 插件包名
     * @param flags 模块flag
     * @return activityName
     */
    private String getLocalLaunchComponent(String packageName, int flags) {
        String name = null;
        try {
            PluginDescriptor descriptor = getLocalManager().getDescriptorWithFlags(packageName, 0);
            if (descriptor != null) {
                // The launch entry is the activity info stored under the plugin's own package
                // name, not under a class name.
                PluginActivityInfo assistantAlias = descriptor.getActivityInfos().get(packageName);
                if (assistantAlias != null) {
                    // The stored launch mode is a string parsed to an int; a non-numeric value
                    // throws NumberFormatException, caught below, so the method returns null.
                    name = PluginUtils.buildLaunchComponent(packageName, Integer.parseInt(assistantAlias.
                            getLaunchMode()), assistantAlias.getProcess());
                }
            }
            return name;
        } catch (Exception e) {
            return name;
        }
    }

    /**
     * 服务映射process
     * @param packageName 插件包名
     * @param flags 模块flag
     * @return processName
     */
    public final String getPluginServiceProcess(String packageName, int flags) {
        String name = null;
        try {
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                name = remoteService.resolveReceiverName(packageName, 1);
                return name;
            }
        } catch (Exception e) {
            return getLocalServiceProcess(packageName, 1);
        }
        return getLocalServiceProcess(packageName, 1);
    }

    /**
     * 本地服务映射process
     * @param packageName 插件包名
     * @param flags 模块flag
     * @return processName
     */
    private String getLocalServiceProcess(String packageName, int flags) {
        String name = null;
        try {
            PluginDescriptor descriptor = getLocalManager().getDescriptorWithFlags(packageName, 1);
            // The default process is the host package name with ":plugin" appended, used when the
            // descriptor lists no service process for this package.
            String process = RemoteEnv.getPackageName() + ":plugin";
            // A null descriptor or map throws inside this inner try, so the component is still
            // built with the default process.
            try {
                // A missing map key keeps the default.
                String serviceProcess = descriptor.getServiceProcessInfo().get(packageName);
                if (serviceProcess != null) {
                    process = serviceProcess;
                }
            } catch (Exception e) {
                ;
            }
            name = PluginUtils.buildServiceComponent(packageName, process);
        } catch (Exception e) {
            ;
        }
        return name;
    }

    /**
     * 获取receivername
     * @param packageName 插件包名
     * @param flags 模块flag
     * @return className
     */
    public final String getPluginReceiverProcess(String packageName, int flags) {
        String name = null;
        try {
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                name = remoteService.resolveServiceName(packageName, 2);
                return name;
            }
        } catch (Exception e) {
            return getLocalReceiverProcess(packageName, 2);
        }
        return getLocalReceiverProcess(packageName, 2);
    }

    /**
     * 本地获取receiver的process名
     * @param packageName 插件包名
     * @param flags 模块flag
     * @return className
     */
    private String getLocalReceiverProcess(String packageName, int flags) {
        String name = null;
        try {
            PluginDescriptor descriptor = getLocalManager().getDescriptorWithFlags(packageName, 2);
            String process = RemoteEnv.getPackageName() + ":plugin";
            // Unlike the service lookup, a missing key assigns null over the default; only a throw
            // here, for example from a null descriptor, keeps the host package name with
            // ":plugin".
            try {
                process = descriptor.getReceiverProcessInfo().get(packageName);
            } catch (Exception e) {
                ;
            }
            name = PluginUtils.buildReceiverComponent(packageName, process);
        } catch (Exception e) {
            ;
        }
        return name;
    }

    /**
     * 获取当前hostApp的PluginInfo
     * @return PluginInfo
     */
    public final PluginPackageInfo getHostPackageInfo() {
        PluginPackageInfo packageInfo = null;
        try {
            IPluginManager service = getRemoteServiceOrStart();
            if (service != null) {
                packageInfo = service.getDefaultPackageInfo();
                // Remote getDefaultPackageInfo here and local getDefaultDescriptor in the fallback
                // supply the answer; both pass through cachePackageInfo.
                packageInfo = PluginLoader.cachePackageInfo(packageInfo);
                return packageInfo;
            }
        } catch (Exception e) {
            return getLocalHostPackageInfo();
        }
        return getLocalHostPackageInfo();
    }

    /**
     * 本地获取当前的packageInfo
     * @return 当前的PluginPackageInfo
     */
    private PluginPackageInfo getLocalHostPackageInfo() {
        PluginPackageInfo packageInfo = null;
        try {
            PluginDescriptor defaultDescriptor = getLocalManager().getDefaultDescriptor();
            packageInfo = new PluginPackageInfo();
            packageInfo.readParcel(defaultDescriptor);
            packageInfo = PluginLoader.cachePackageInfo(packageInfo);
        } catch (Exception e) {
            ;
        }
        return packageInfo;
    }

    /**
     * 通过componentId得到模块component名
     * @param pluginPackageName 插件包名
     * @param componentId 模块id
     * @return 模块component名
     */
    public final String getPluginClassName(String pluginPackageName, String componentId) {
        String className = null;
        try {
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                className = remoteService.getPluginClassName(pluginPackageName, componentId);
                return className;
            }
        } catch (Exception e) {
            return getLocalPluginClassName(pluginPackageName, componentId);
        }
        return getLocalPluginClassName(pluginPackageName, componentId);
    }

    /**
     * 获取本地插件className
     * @param pluginPackageName 插件包名
     * @param componentId 模块id
     * @return 模块component名
     */
    private String getLocalPluginClassName(String pluginPackageName, String componentId) {
        String className = null;
        try {
            PluginDescriptor descriptor = getLocalManager().findDescriptor(pluginPackageName);
            // A missing descriptor gives null.
            if (descriptor != null) {
                className = descriptor.getPluginClassNameById(componentId);
            }
        } catch (Exception e) {
            return className;
        }
        return className;
    }

    /**
     * 根据intent来解析出所要启动的组件，同时在extra中加上插件包名。
     * @param intent 启动intent
     * @param flag 模块flag
     * @return component
     */
    public final String resolveIntentClassName(Intent intent, int flag) {
        String component = null;
        try {
            // Intents judged to stay in the host get null at once, with no remote or local lookup.
            if (isHostIntent(intent)) {
                return component;
            }
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                component = remoteService.resolvePluginClassName(intent, flag);
                return component;
            }
        } catch (Exception e) {
            return resolveLocalIntentClassName(intent, flag);
        }
        return resolveLocalIntentClassName(intent, flag);
    }

    /**
     * 是否intent宿主intent
     * @param intent 启动intent
     * @return 是否宿主intent
     */
    private boolean isHostIntent(Intent intent) {
        boolean result = false;
        try {
            // result starts true, so an intent with no component and an empty package counts as a
            // host intent, even in a plugin process.
            result = true;
            String hostPackageName = RemoteEnv.getPackageName();
            ComponentName component = intent.getComponent();
            String pluginPackageName = intent.getStringExtra("PLUGIN_PACKAGE_NAME");
            String targetPackageName;
            if (component != null) {
                targetPackageName = component.getPackageName();
                // An explicit intent is a host intent only in the host process, when it targets
                // the host package and carries no PLUGIN_PACKAGE_NAME extra or one equal to the
                // host package. Example: a host-package component whose extra names another
                // package gives false.
                result = result && hostProcess
                        && hostPackageName.equals(targetPackageName)
                        && ((pluginPackageName == null) || pluginPackageName.equals(hostPackageName));
            } else {
                // An implicit intent gets the same test, applied to the package set on the intent.
                targetPackageName = intent.getPackage();
                if (!TextUtils.isEmpty(targetPackageName)) {
                    result = result && hostProcess
                            && hostPackageName.equals(targetPackageName)
                            && ((pluginPackageName == null) || pluginPackageName.equals(hostPackageName));
                }
            }
        } catch (Exception e) {
            // Any throw, such as from a null intent, makes the intent count as non-host.
            result = false;
        }
        return result;
    }

    /**
     * 本地解析component值
     * @param intent 启动intent
     * @param flag 模块flag
     * @return component
     */
    private String resolveLocalIntentClassName(Intent intent, int flag) {
        String component = null;
        try {
            component = resolveIntentComponent(intent, flag);
        } catch (Exception e) {
            ;
        }
        return component;
    }

    /**
     * Starts binding without waiting, and the boolean from bindService is dropped; handleMessage
     * calls this on the main thread.
     */
    public final void connect(Context context) {
        bindService(context);
    }

    /**
     * 获取remote service
     * @return remote service
     */
    private IPluginManager getRemoteService() {
        // Blocking lookup: each pass starts a bind and waits on serviceHolder until
        // onServiceConnected stores the service and calls notifyAll. bindService returns false
        // when already bound or when the host application is null, which ends the loop and returns
        // the current value, possibly null.
        if (serviceHolder.service == null) {
            synchronized (serviceHolder) {
                while (serviceHolder.service == null) {
                    if (bindService(PluginLoader.getHostApplication())) {
                        try {
                            // wait has no timeout; an interrupt is caught and the loop checks
                            // again, which starts another bind while bound is still false.
                            serviceHolder.wait();
                        } catch (Exception e) {
                            ;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return serviceHolder.service;
    }

    /**
     * 获取pluginservice或者连接服务
     * @return service
     */
    private IPluginManager getRemoteServiceOrStart() {
        // Non-blocking lookup: while no service is set, each call posts one connect request, up to
        // MAX_RESOLVE_RETRY_COUNT in total, and the count resets only in the connection callbacks.
        // Example: the first three queries before a connection each post a request, while a fourth
        // posts nothing and returns null.
        if (serviceHolder.service == null) {
            synchronized (PluginPackageManagerClient.class) {
                if (serviceHolder.service == null && retryCount < MAX_RESOLVE_RETRY_COUNT) {
                    // The message reaches handleMessage on the main looper, which calls connect,
                    // so binding starts there rather than on the caller's thread.
                    mainHandler.sendEmptyMessage(CONNECT_MSG_ID);
                    retryCount++;
                }
            }
        }
        return serviceHolder.service;
    }

    /**
     * 向远程服务注册回调
     * @param observer 观察者
     */
    private void notifyListener(PluginObserverStub observer) {
        try {
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                // The observer is registered under this process's hash, and onServiceDisconnected
                // passes null here; failures are only printed.
                remoteService.registerCallback(processHash, observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据给定模块名和类名得到Activity.
     * @param packageName 插件包名
     * @param componentName 模块名
     * @return Component WhenNull
     */
    public final PluginActivityInfo getPluginActivityInfo(String packageName, String componentName) {
        PluginActivityInfo activityInfo = null;
        try {
            IPluginManager remoteService = getRemoteServiceOrStart();
            if (remoteService != null) {
                PluginComponmentInfo componmentInfo =
                        remoteService.getActivityComponentInfo(packageName, componentName);
                // A null component info returns null without the local fallback.
                if (componmentInfo != null) {
                    activityInfo = componmentInfo.getActivityInfo();
                }
                return activityInfo;
            }
        } catch (Exception e) {
            return getLocalActivityInfo(packageName, componentName);
        }
        return getLocalActivityInfo(packageName, componentName);
    }

    /**
     * 本地获取ActivityInfo
     * @param packageName 插件包名
     * @param componentName 模块名
     * @return PluginActivityInfo
     */
    private PluginActivityInfo getLocalActivityInfo(String packageName, String componentName) {
        try {
            PluginDescriptor descriptor = getLocalManager().findDescriptor(packageName);
            if (descriptor != null) {
                // Activity infos are keyed by component name here.
                return descriptor.getActivityInfos().get(componentName);
            }
        } catch (Exception e) {
            ;
        }
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The retry counter and bound flag are set first; then the service is published and every
        // thread waiting in getRemoteService is woken.
        retryCount = 0;
        bound = true;
        synchronized (serviceHolder) {
            serviceHolder.service = PluginManagerStub.asInterface(service);
            serviceHolder.notifyAll();
        }
        // Queries now go to the service, so the local repository is released; a later fallback
        // would rebuild it.
        unbindLocal();
        PluginUtils.onBound();
        // Runs after the service is published, so getRemoteServiceOrStart returns it and this
        // client is registered as the observer.
        notifyListener(this);
    }

    /**
     * 释放pluginRepository
     */
    private void unbindLocal() {
        synchronized (PluginRepositoryImpl.class) {
            if (localManager != null) {
                localManager.release();
                localManager = null;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        retryCount = 0;
        // UNCALL BACK LISTENER
        notifyListener(null);
        synchronized (serviceHolder) {
            serviceHolder.service = null;
        }
        // Clearing bound lets the next bindService call start a new binding.
        bound = false;
    }

    @Override
    public final void onPluginInstall(String pkgName, String versionName, String versionCode, boolean succ, boolean async) {
        // Every event is forwarded to PluginCore; async installs also send an update broadcast for
        // the package.
        pluginCore.onPluginInstall(pkgName, versionName, versionCode, succ, async);

        if (async) {
            PluginLoader.sendUpdateBroadcast(pkgName);
        }
    }

    @Override
    public final void onPluginDownloading(String packageName, int progress) {
        pluginCore.onPluginDownloading(packageName, progress);
    }

    @Override
    public final void onPluginFailure(String packageName, int errorCode) {
        pluginCore.onPluginFailure(packageName, errorCode);
    }

    @Override
    public final void onPluginRunning(String packageName) {
        pluginCore.onPluginRunning(packageName);
    }

    @Override
    public final void onPluginStopped(String packageName) {
        pluginCore.onPluginStopped(packageName);
    }

    @Override
    public final void onIdle() {
        pluginCore.onIdle();
    }

    /**
     * 使用本地repository解析intent对应的组件
     * @param intent 启动intent
     * @param flag 模块flag
     * @return 组件解析结果
     */
    private String resolveComponent(Intent intent, int flag) {
        try {
            // An explicit intent aimed at a package other than the host's is resolved against that
            // plugin's local descriptor.
            if (intent.getComponent() != null) {
                String componentPackageName = intent.getComponent().getPackageName();
                if (!RemoteEnv.getPackageName().equals(componentPackageName)) {
                    PluginDescriptor descriptor = getLocalManager().findDescriptor(componentPackageName);
                    if (descriptor != null) {
                        String componentName = intent.getComponent().getClassName();
                        // If the descriptor declares the class for this flag and the name is not
                        // empty, the intent is tagged with PLUGIN_PACKAGE_NAME and the class name
                        // is returned. Otherwise the component is rewritten to the same class name
                        // in the host package and null is returned.
                        if (descriptor.containsName(componentName, flag)) {
                            if (!TextUtils.isEmpty(componentName)) {
                                intent.putExtra("PLUGIN_PACKAGE_NAME", componentPackageName);
                                return componentName;
                            }
                        } else {
                            // rebind
                            intent.setComponent(new ComponentName(RemoteEnv.getPackageName(), componentName));
                        }
                    }
                }
            } else {
                // For an implicit intent whose package is not the host's, PluginLoader resolves it
                // against that package's descriptor; a null package also lands there, because
                // equals(null) is false, and findDescriptor then gets null.
                String packageName = intent.getPackage();
                if (!RemoteEnv.getPackageName().equals(packageName)) {
                    return PluginLoader.resolveComponent(getLocalManager()
                            .findDescriptor(packageName), intent, flag, packageName, false);
                }
            }
        } catch (Exception e) {
            return null;
        }
        // Intents whose explicit or implicit package is the host's own give null, as does any
        // failure.
        return null;
    }

    /**
     * 本地组件解析，必要时在所有插件中查找
     * @param intent 启动intent
     * @param flag 模块flag
     * @return 组件解析结果
     */
    private String resolveIntentComponent(Intent intent, int flag) {
        String component = null;
        try {
            // PluginLoader.isHostIntent, not this class's isHostIntent, chooses the path: such
            // intents are searched for across all local descriptors, and the others go through
            // resolveComponent.
            component = PluginLoader.isHostIntent(intent)
                    ? PluginLoader.findComponentInPlugins(getLocalManager().getAllDescriptors().iterator(), intent,
                            flag, false) :
                    resolveComponent(intent, flag);
        } catch (Exception e) {
            ;
        }
        return component;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only CONNECT_MSG_ID does work; every message is reported as handled by returning true.
        switch (msg.what) {
            case CONNECT_MSG_ID:
                connect(PluginLoader.getHostApplication());
                break;
            default:
                break;
        }
        return true;
    }
}
