/*
 * Encodes and decodes one search item as eight JCE tags, 0 to 7, with the source app nested as a
 * struct at tag 4. Both methods walk the tags in the same order, so a tag added to one must be
 * added to the other.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One item of a search card and the app that opens it.
 */
public final class SearchSdkItem extends JceStruct {
    /**
     * Template instance, made once on the first read, that tells the reader which struct type to
     * build for tag 4.
     */
    private static SourceAppInfo cache_srcAppInfo;
    public String title = "";
    public String imgUrl = "";
    public String digest = "";
    public int suggestPos = 0;
    public SourceAppInfo srcAppInfo = null;
    public String appUrl = "";
    public int extraFlag = 0;
    public String extraData = "";

    public SearchSdkItem() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.title = input.readString(0, false);
        this.imgUrl = input.readString(1, false);
        this.digest = input.readString(2, false);
        // The current field value is passed as the fallback for an absent tag, so an int missing
        // from the input keeps its default 0 on a fresh object.
        this.suggestPos = input.read(this.suggestPos, 3, false);
        if (cache_srcAppInfo == null) {
            cache_srcAppInfo = new SourceAppInfo();
        }
        this.srcAppInfo = (SourceAppInfo) input.read(cache_srcAppInfo, 4, false);
        this.appUrl = input.readString(5, false);
        this.extraFlag = input.read(this.extraFlag, 6, false);
        this.extraData = input.readString(7, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        if (this.title != null) {
            output.write(this.title, 0);
        }
        if (this.imgUrl != null) {
            output.write(this.imgUrl, 1);
        }
        if (this.digest != null) {
            output.write(this.digest, 2);
        }
        output.write(this.suggestPos, 3);
        if (this.srcAppInfo != null) {
            output.write(this.srcAppInfo, 4);
        }
        if (this.appUrl != null) {
            output.write(this.appUrl, 5);
        }
        output.write(this.extraFlag, 6);
        if (this.extraData != null) {
            output.write(this.extraData, 7);
        }
    }
}
