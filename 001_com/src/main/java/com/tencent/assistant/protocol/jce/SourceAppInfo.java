/*
 * Describes a source app as a JCE struct with seven fields mapped to tags 0 to 6 in constructor
 * order: numeric id, name, icon URL, package name, version code and two download URLs. Every field
 * is optional on read. writeTo always writes the two numeric fields but skips any string that is
 * null.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SourceAppInfo extends JceStruct {
    public long appId = 0;
    public String appName = "";
    public String downloadAppUrl = "";
    public String downloadH5Url = "";
    public String iconUrl = "";
    public String packageName = "";
    public int versionCode = 0;

    public SourceAppInfo() {
    }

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
    public final void readFrom(JceInputStream input) {
        // For the numeric fields the current value is passed as the fallback, so a missing tag 0
        // or 4 keeps the existing value. The string reads take no fallback, so their ""
        // initializers are overwritten by whatever readString returns.
        this.appId = input.read(this.appId, 0, false);
        this.appName = input.readString(1, false);
        this.iconUrl = input.readString(2, false);
        this.packageName = input.readString(3, false);
        this.versionCode = input.read(this.versionCode, 4, false);
        this.downloadAppUrl = input.readString(5, false);
        this.downloadH5Url = input.readString(6, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.appId, 0);
        if (this.appName != null) {
            output.write(this.appName, 1);
        }
        if (this.iconUrl != null) {
            output.write(this.iconUrl, 2);
        }
        if (this.packageName != null) {
            output.write(this.packageName, 3);
        }
        output.write(this.versionCode, 4);
        if (this.downloadAppUrl != null) {
            output.write(this.downloadAppUrl, 5);
        }
        if (this.downloadH5Url != null) {
            output.write(this.downloadH5Url, 6);
        }
    }
}
