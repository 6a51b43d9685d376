package com.tencent.assistant.protocol.jce;

import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * All seven fields are read with false. The strings start as "" and are skipped on write only when
 * set to null. appId and versionCode are always written.
 */
public final class SourceAppInfo extends h {
    public long appId = 0;
    public String appName = "";
    public String downloadAppUrl = "";
    public String downloadH5Url = "";
    public String iconUrl = "";
    public String packageName = "";
    public int versionCode = 0;

    public SourceAppInfo() {
    }

    /**
     * Parameter order follows the field numbers 0 to 6, not the declaration order. For example,
     * iconUrl comes before packageName.
     */
    public SourceAppInfo(long appId, String appName, String iconUrl, String packageName, int versionCode, String downloadAppUrl, String downloadH5Url) {
        this.appId = appId;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.downloadAppUrl = downloadAppUrl;
        this.downloadH5Url = downloadH5Url;
    }

    @Override
    public final void readFrom(e input) {
        this.appId = input.a(this.appId, 0, false);
        this.appName = input.a(1, false);
        this.iconUrl = input.a(2, false);
        this.packageName = input.a(3, false);
        this.versionCode = input.a(this.versionCode, 4, false);
        this.downloadAppUrl = input.a(5, false);
        this.downloadH5Url = input.a(6, false);
    }

    @Override
    public final void writeTo(g output) {
        output.a(this.appId, 0);
        if (this.appName != null) {
            output.a(this.appName, 1);
        }
        if (this.iconUrl != null) {
            output.a(this.iconUrl, 2);
        }
        if (this.packageName != null) {
            output.a(this.packageName, 3);
        }
        output.a(this.versionCode, 4);
        if (this.downloadAppUrl != null) {
            output.a(this.downloadAppUrl, 5);
        }
        if (this.downloadH5Url != null) {
            output.a(this.downloadH5Url, 6);
        }
    }
}
