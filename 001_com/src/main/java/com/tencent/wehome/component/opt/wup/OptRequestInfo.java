/*
 * Mutable holder for one fetch request, carried through the queue and the WUP extra data back to
 * its callback.
 */
package com.tencent.wehome.component.opt.wup;

import android.os.Bundle;

import com.qq.taf.jce.JceStruct;

public final class OptRequestInfo {
    public int serviceId;
    public int start;
    public int limit;
    public String lastMd5;
    public JceStruct wupHeader;
    public Class msgClass;
    public WupCallback callback;
    public Bundle extras;
}
