/*
 * Runs the plugin manager service. It answers IPluginManager calls arriving through
 * PluginManagerStub, keeps installed plugins in a PluginRepository, and resolves intents and
 * component names through an IntentResolver that receives this object as its PluginRegistry.
 * Installs are queued onto the main thread and run by performInstall as a fixed pipeline: copy
 * into the cache directory, verify signatures, parse the descriptor, reject versions that are not
 * newer, copy to the install path, extract native libraries, register the descriptor and build a
 * class loader. Progress, failures and completion go to the PluginObserver registered for the
 * caller's mode.
 */
package com.tencent.qmasterplugin.pm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qmasterplugin.content.PluginComponmentInfo;
import com.tencent.qmasterplugin.content.PluginDescriptor;
import com.tencent.qmasterplugin.content.PluginPackageInfo;
import com.tencent.qmasterplugin.core.PluginContextFactory;
import com.tencent.qmasterplugin.core.repository.PluginRepository;
import com.tencent.qmasterplugin.core.repository.PluginRepositoryImpl;
import com.tencent.qmasterplugin.resolver.IntentResolver;
import com.tencent.qmasterplugin.resolver.PluginRegistry;
import com.tencent.qmasterplugin.util.FileUtils;
import com.tencent.qmasterplugin.util.PluginParser;
import com.tencent.qmasterplugin.util.SignatureUtils;
import com.tencent.tms.PackageManagerUtils;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class PluginPackageManagerNative extends PluginManagerStub implements PluginRegistry{

    /**
     * Created lazily on the first post and bound to the main looper, so every posted task runs on
     * the main thread whichever binder thread called in.
     */
    private Handler handler;
    private final Context context;
    final PluginRepository pluginRepository;
    private final IntentResolver pluginResolver;

    /**
     * Wraps each task in a HostTaskRunnable together with this manager before posting. Posting
     * returns at once, so binder callers never wait for the task.
     */
    private void postToMainThread(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new HostTaskRunnable(this, r));
    }

    /**
     * Observers keyed by the caller's mode; registering again for the same mode replaces the
     * earlier observer.
     */
    private SparseArray callbacks = new SparseArray(2);

    /**
     * The repository and resolver exist before loadInstalledPlugins runs, and that call only
     * queues a FlushRunnable, so the constructor returns before the flush executes.
     */
    public PluginPackageManagerNative(Context context) {
        super();
        this.context = context;

        pluginRepository = new PluginRepositoryImpl();
        pluginResolver = new IntentResolver(this);
        loadInstalledPlugins();
    }

    private void loadInstalledPlugins() {
        postToMainThread(new FlushRunnable(this));
    }

    private void storeCallback(int mode, PluginObserver observer) {
        synchronized (callbacks) {
            callbacks.put(mode, observer);
        }
    }

    /**
     * Returns null when no observer is registered for the mode. The report methods then throw a
     * NullPointerException inside their try blocks, and the report is silently dropped.
     */
    private PluginObserver getCallback(int mode) {
        return (PluginObserver) callbacks.get(mode);
    }
    
    public synchronized final void clearCallbacks() {
        callbacks.clear();
    }

    private void reportError(int mode, String packageName, int error) {
        try {
            getCallback(mode).onPluginFailure(packageName, error);
        } catch (Exception e) {

        }
    }

    @Override
    public final void reportStatus(int mode, String packageName, int status) {
        try {
            getCallback(mode).onPluginDownloading(packageName, status);
        } catch (Exception e) {
        }
    }

    private void notifyInstalled(int mode, String packageName, String version, String launcher, boolean result, boolean isUpgrade) {
        try {
            getCallback(mode).onPluginInstall(packageName, version, launcher, result, isUpgrade);
        } catch (Exception e) {

        }
    }

    /**
     * Returns 0 when the archive passes, 3 when no signatures can be read, and 4 when they differ
     * from the host's or any step throws. The 3 path and the mismatch path delete the file at
     * localPath, but the exception path leaves it in place.
     */
    private int checkPluginSignature(int mode, String packageName, String localPath) {
        PackageInfo info;
        boolean isDebuggable;
        Signature[] signatures;
        try {
            info = PackageManagerUtils.getArchivePackageInfo(context, localPath, PackageManager.GET_SIGNATURES);
            signatures = SignatureUtils.getSignatures(localPath, false);
            reportStatus(mode, packageName, 8);
            isDebuggable = ( context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0;
            if (signatures == null) {
                new File(localPath).delete();
                return 3;
            }

            // The host comparison is skipped when the host app is debuggable or its package is one
            // of the two launcher names, so in those cases any readable signature passes.
            if (!isDebuggable && !isHostLauncher()) {
                PackageInfo hostInfo;
                Signature[] hostsig = null;
                try {
                    // the lookup does not declare NameNotFoundException
                    if (false) {
                        throw (PackageManager.NameNotFoundException) null;
                    }
                    hostInfo = PackageManagerUtils.getPackageInfo(context, context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
                    reportStatus(mode, packageName, 9);
                    hostsig = hostInfo.signatures;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (!SignatureUtils.signaturesMatch(hostsig, signatures)) {
                    new File(localPath).delete();
                    return 4;
                }
            }
        } catch (Exception e) {
            return 4;
        }
        reportStatus(mode, packageName, 10);
        return 0;
    }

    private boolean isHostLauncher() {
        try {
            String packageName = context.getPackageName();
            return "com.tencent.qqlauncher".equals(packageName) || "com.tencent.launcher".equals(packageName);
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Returns true when the installed version is numerically equal to or greater than the
     * candidate, and performInstall then rejects the install. For example, "12" vs "12" or "13" vs
     * "12" returns true, while "12" vs "13" returns false. If either string fails to parse as a
     * long, the result is false, so that install proceeds as an upgrade.
     */
    private static boolean isVersionNotOlder(String currentVersion, String newVersion) {
        try {
            Long current = Long.valueOf(currentVersion);
            Long candidate = Long.valueOf(newVersion);

            return current >= candidate;
        } catch (Exception ignore) {

        }

        return false;
    }

    @Override
    public final void notifyLoaded(int mode) {
        try {
            if (pluginRepository.isLoaded()) {
                getCallback(mode).onIdle();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void notifyPluginState(int mode, String packageName, boolean installation) {
        try {
            boolean started = pluginRepository.isPluginRunning(packageName);
            if (!installation) {
                if (started) {
                    getCallback(mode).onPluginRunning(packageName);
                } else {
                    getCallback(mode).onPluginStopped(packageName);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void registerCallback(int mode, PluginObserver observer) {
        storeCallback(mode, observer);
    }

    @Override
    public final void installPlugin(int mode, String filename, String packageName, boolean silent) {
        postToMainThread(new InstallRunnable(this, mode, filename, packageName, silent));
    }

    @SuppressLint({"NewApi"})
    final void performInstall(int mode, String filename, String packageName, boolean silent) {
        try {
            if (TextUtils.isEmpty(filename)  || !new File(filename).exists()) {
                reportError(mode, packageName, 1);
                return;
            }

            reportStatus(mode, packageName, 5);

            String localPath;
            // A source outside the cache directory is first copied to <cache>/<current
            // millis>.apk, and all later steps work on that copy. A file already under the cache
            // path is used in place.
            if (!filename.startsWith(context.getCacheDir().getAbsolutePath())) {
                localPath = context.getCacheDir().getAbsolutePath() + File.separator
                        + System.currentTimeMillis() + ".apk";
                if (!FileUtils.copyFile(filename, localPath)) {
                    reportError(mode, packageName, 2);
                    return;
                }
            } else {
                localPath = filename;
            }

            reportStatus(mode, packageName, 7);

            // On a signature failure, the original source also goes to PluginParser.deleteSource,
            // beyond any deletion done inside checkPluginSignature.
            int signatureResult = checkPluginSignature(mode, packageName, localPath);
            if (signatureResult != 0) {
                PluginParser.deleteSource(filename);
                reportError(mode, packageName, signatureResult);
                return;
            }

            PluginDescriptor pkg = PluginParser.parseDescriptor(mode, localPath, filename, packageName, this);
            if (pkg == null || TextUtils.isEmpty(pkg.getPackageName())) {
                new File(localPath).delete();
                reportError(mode, packageName, 5);
                return;
            }

            PackageInfo pInfo = PackageManagerUtils.getArchivePackageInfo(context, localPath,
                    PackageManager.GET_GIDS);
            if (pInfo == null) {
                reportError(mode, packageName, 8);
                return;
            }

            // Theme, icon and logo ids come from the archive's own ApplicationInfo, not from the
            // parsed descriptor.
            pkg.setApplicationTheme(pInfo.applicationInfo.theme);
            pkg.setApplicationIcon(pInfo.applicationInfo.icon);
            pkg.setApplicationLogo(pInfo.applicationInfo.logo);

            // An existing descriptor with the same package name makes this install an upgrade,
            // which is allowed only when isVersionNotOlder returns false.
            PluginDescriptor currentPkg = pluginRepository.getDescriptor(pkg
                    .getPackageName());
            boolean isUpgrade = false;
            // 升级
            if (currentPkg != null) {
                if (isVersionNotOlder(currentPkg.getVersion(),
                        pkg.getVersion())) {
                    reportError(mode, packageName, 7);
                    return;
                }

                notifyPluginState(mode, pkg.getPackageName(), true);
                isUpgrade = true;
            }

            String installPath = pluginRepository.buildInstallPath(
                    pkg.getPackageName(), pkg.getVersion());
            boolean copyResult = FileUtils.copyFile(localPath, installPath);
            reportStatus(mode, packageName, 96);

            if (!copyResult) {
                new File(localPath).delete();
                reportError(mode, packageName, 2);
            } else {
                // Native libraries are unpacked into a temp directory beside the installed file.
                // Each listed entry is then extracted from there into a lib directory next to it,
                // and the temp directory is removed. When extractLibraries returns null, nothing
                // is extracted.
                File target = new File(new File(installPath).getParentFile(),
                        "temp");
                Set libs = FileUtils.extractLibraries(localPath, target);
                if (libs != null) {

                    Iterator<String> iterator = libs.iterator();
                    while (iterator.hasNext())
                    {
                        String libname = iterator.next();
                        FileUtils.extractEntry(target, libname, new File(installPath).getParent() + File.separator + "lib");
                    }
                    FileUtils.deleteDir(target);
                }
                reportStatus(mode, packageName, 97);

                // The installed path is set before registration, so the stored descriptor already
                // points at the copied file. The class loader is created only after registration
                // succeeds.
                pkg.setInstalledPath(installPath);
                boolean result = pluginRepository.registerDescriptor(pkg);
                reportStatus(mode, packageName, 98);
                if (!result) {
                    new File(localPath).delete();
                    reportError(mode, packageName, 6);
                } else {
                    PluginContextFactory.createDexClassLoader(pkg.getInstalledPath(), pkg.isStandalone());
                    reportStatus(mode, packageName, 99);
                    notifyInstalled(mode, pkg.getPackageName(), pkg.getVersion(), pkg.getLauncherActivity(), silent, isUpgrade);
                }
            }
        } catch (Exception e) {
            reportError(mode, packageName, -1);
        }
    }

    @Override
    public final String getPluginClassName(String packageName, String name) {
        String clsName = null;
        PluginDescriptor pkg = pluginRepository.getDescriptor(packageName);
        if (pkg != null) {
            clsName = pkg.getPluginClassNameById(name);
        }

        return clsName;
    }

    @Override
    public final PluginComponmentInfo getComponentInfo(String packageName) {
        PluginComponmentInfo info = null;
        PluginDescriptor pkg = pluginRepository.getDescriptor(packageName);
        if (pkg != null) {
            info = new PluginComponmentInfo();
            info.setPluginProviderInfo(pkg.getProviderInfos().values());
        }
        return info;
    }

    @Override
    public final String getAssistantName(String packageName) {
        String assistant = null;
        PluginDescriptor pkg = pluginRepository.getDescriptor(packageName);
        if (pkg != null) {
            assistant = pkg.getAssistantName();
        }

        return assistant;
    }

    @Override
    public final boolean isPluginInstalled(String packageName) {
        return pluginRepository.hasPlugin(packageName);
    }

    @Override
    public final String getInstalledPath(String packageName) {
        return pluginRepository.getInstalledPath(packageName);
    }

    @Override
    public final long getPluginVersion(String packageName) {
        return pluginRepository.getVersionCode(packageName);
    }

    @Override
    public final PluginPackageInfo getPackageInfo(String packageName) {
        PluginDescriptor pkg = pluginRepository.getDescriptor(packageName);
        PluginPackageInfo info = null;
        if (pkg != null) {
            info = new PluginPackageInfo();
            info.readParcel(pkg);
        }

        return info;
    }

    @Override
    public final PluginDescriptor findPlugin(String name) {
        return pluginRepository.getDescriptor(name);
    }

    @Override
    public final PluginPackageInfo getPackageInfoByName(String name) {
        PluginPackageInfo info = null;
        PluginDescriptor pkg = pluginRepository.findDescriptor(name);
        if (pkg != null) {
            info = new PluginPackageInfo();
            info.readParcel(pkg);
        }

        return info;
    }

    @Override
    public final PluginPackageInfo getPackageInfoByVersion(String packageName, int version) {
        PluginPackageInfo info = null;
        PluginDescriptor pkg = pluginRepository.getDescriptorWithFlags(packageName, version);
        if (pkg != null) {
            info = new PluginPackageInfo();
            info.readParcel(pkg);
        }

        return info;
    }

    @Override
    public final PluginDescriptor findPluginWithFlags(String packageName, int flags) {
        return pluginRepository.getDescriptorWithFlags(packageName, flags);
    }

    @Override
    public final PluginPackageInfo getDefaultPackageInfo() {
        PluginDescriptor pkg = pluginRepository.getDefaultDescriptor();
        PluginPackageInfo info = null;
        if (pkg != null) {
            info = new PluginPackageInfo();
            info.readParcel(pkg);
        }

        return info;
    }

    @Override
    public final PluginComponmentInfo getActivityComponentInfo(String packageName,
            String componmentName) {
        // A known package yields a non-null info even when componmentName is not in its activity
        // map. The activity info inside is then whatever that lookup returns for a missing key.
        PluginComponmentInfo info = null;
        PluginDescriptor pkg = pluginRepository.getDescriptor(packageName);
        if (pkg != null) {
            info = new PluginComponmentInfo();
            info.setActivityInfo(pkg.getActivityInfos().get(componmentName));
        }
        return info;
    }

    @Override
    public final void setPluginEnabled(String packageName, boolean enable) {
        pluginRepository.setEnabled(packageName, enable);
    }

    @Override
    public final String resolvePluginClassName(Intent intent, int flags) {
        return pluginResolver.resolveIntent(intent, flags);
    }

    @Override
    public final Collection getAllPlugins() {
        return pluginRepository.getAllDescriptors();
    }

    @Override
    public final String resolveComponentName(String packageName, int pid) {
        return pluginResolver.getActivityTarget(packageName, pid);
    }

    @Override
    public final String resolveServiceName(String packageName, int pid) {
        return pluginResolver.getServiceTarget(packageName, pid);
    }

    @Override
    public final String resolveReceiverName(String packageName, int pid) {
        return pluginResolver.getReceiverTarget(packageName, pid);
    }

    @Override
    public final int getIntentMatchType(Intent intent) {
        return pluginResolver.matchPlugin(intent);
    }

    @Override
    public final void refreshPlugins(String toolIds) {
        postToMainThread(new NoopRunnable(this));
    }
}
