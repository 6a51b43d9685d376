/*
 * Declares three string getters; each implementation decides every value, including whether it
 * returns null.
 */
package com.tencent.tms;

/**
 * 渠道参数的提供者：RemoteEnv和DownloadProvider按类名创建其实现，再从中读取包名、语言与GUID
 */
public interface DownloadConfig {

    String getPackageName();

    String getLanguageCode();

    String getGuid();
}
