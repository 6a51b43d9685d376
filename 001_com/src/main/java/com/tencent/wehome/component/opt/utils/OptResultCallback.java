package com.tencent.wehome.component.opt.utils;

import java.util.Map;

/**
 * 包安装跟踪的结果回调（PackageWatchManager.track）：安装完成时带上跟踪时交给的附加数据。
 */
public interface OptResultCallback {

    void onResult(String packageName, Map holder);
}
