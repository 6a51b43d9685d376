package com.tencent.qmasterplugin.pm;

/**
 * 插件安装
 *
 */
final class InstallRunnable implements Runnable {
    /**
     * PluginPackageManagerNative
     */
    final PluginPackageManagerNative host;

    /**
     * 进程hash
     */
    final int mode;

    /**
     * 是否保留文件
     */
    final boolean keepFile;

    /**
     * 第一个字符串参数
     */
    final String packageName;

    /**
     * 第二个字符串参数
     */
    final String filePath;

    /**
     * constructor
     * @param host host
     * @param mode mode
     * @param packageName packageName
     * @param filePath filePath
     * @param keepFile keepFile
     */
    InstallRunnable(PluginPackageManagerNative host, int mode, String packageName, String filePath, boolean keepFile) {
        this.host = host;
        // The process hash of the requesting process, passed through as the first argument.
        this.mode = mode;
        this.packageName = packageName;
        this.filePath = filePath;
        this.keepFile = keepFile;
    }

    @Override
    public final void run() {
        // The argument order here is packageName then filePath, matching the constructor rather
        // than the client's file-first order.
        host.performInstall(mode, packageName, filePath, keepFile);
    }
}
