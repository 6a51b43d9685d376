/*
 * Both groups start at 1, so ACTION_SHARE_TEXT and ACTION_PIC_AND_CON have the same value, and a
 * code on its own does not tell which group it is from.
 */
package com.tencent.qrom.tms.shared;

/**
 * Share types: what a WeChat share sends (text, a picture, a web page) and what a QQ share sends
 * (a picture with text).
 */
public final class ShareConstants {
    public static final int ACTION_SHARE_TEXT = 1;
    public static final int ACTION_SHARE_PIC = 2;
    public static final int ACTION_SHARE_WEBPAGE = 3;
    /** QQ: title, summary, link and picture */
    public static final int ACTION_PIC_AND_CON = 1;

    private ShareConstants() {
    }
}
