package com.tencent.assistant.protocol.jce;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Thirteen fields numbered 0 to 12, all read with false. url, clientIp, extraData, networkOperator
 * and cmdList are skipped on write when null. The numeric and byte fields are always written.
 */
public final class StatApiInvoking extends h implements Cloneable {
    private static byte[] cache_extraData;
    // Prototype list whose single element tells the reader the element type
    private static ArrayList cache_cmdList;
    public int cmdId = 0;
    public ArrayList cmdList = null;
    public short code = 0;
    public String clientIp = "";
    public long endtime = 0;
    public byte[] extraData = null;
    public int isSample = 0;
    public byte isWap = 0;
    public byte netType = 0;
    public String networkOperator = "";
    public int networkType = 0;
    public long startTime = 0;
    public String url = "";

    static {
        cache_extraData = new byte[1];
        cache_extraData[0] = 0;
        cache_cmdList = new ArrayList();
        // The 0 is autoboxed to an Integer, so the prototype tells the reader that cmdList holds
        // Integer elements.
        cache_cmdList.add(0);
    }

    public StatApiInvoking() {
    }

    /**
     * Parameters follow the field numbers 0 to 12, not the declaration order. A new field needs a
     * new number in both readFrom and writeTo.
     */
    public StatApiInvoking(int cmdId, long startTime, long endtime, String url, String clientIp, short code, byte[] extraData, String networkOperator, int networkType, byte isWap, byte netType, ArrayList cmdList, int isSample) {
        this.cmdId = cmdId;
        this.startTime = startTime;
        this.endtime = endtime;
        this.url = url;
        this.clientIp = clientIp;
        this.code = code;
        this.extraData = extraData;
        this.networkOperator = networkOperator;
        this.networkType = networkType;
        this.isWap = isWap;
        this.netType = netType;
        this.cmdList = cmdList;
        this.isSample = isSample;
    }

    public final String className() {
        return "jce.StatApiInvoking";
    }

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(this.cmdId, "cmdId");
        displayer.a(this.startTime, "startTime");
        displayer.a(this.endtime, "endtime");
        displayer.a(this.url, "url");
        displayer.a(this.clientIp, "clientIp");
        displayer.a(this.code, "code");
        displayer.a(this.extraData, "extraData");
        displayer.a(this.networkOperator, "networkOperator");
        displayer.a(this.networkType, "networkType");
        displayer.a(this.isWap, "isWap");
        displayer.a(this.netType, "netType");
        displayer.a(this.cmdList, "cmdList");
        displayer.a(this.isSample, "isSample");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(this.cmdId, true);
        displayer.a(this.startTime, true);
        displayer.a(this.endtime, true);
        displayer.a(this.url, true);
        displayer.a(this.clientIp, true);
        displayer.a(this.code, true);
        displayer.a(this.extraData, true);
        displayer.a(this.networkOperator, true);
        displayer.a(this.networkType, true);
        displayer.a(this.isWap, true);
        displayer.a(this.netType, true);
        displayer.a(this.cmdList, true);
        displayer.a(this.isSample, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        StatApiInvoking statApiInvoking = (StatApiInvoking) obj;
        if (i.a(this.cmdId, statApiInvoking.cmdId) && i.a(this.startTime, statApiInvoking.startTime) && i.a(this.endtime, statApiInvoking.endtime) && i.a((Object) this.url, (Object) statApiInvoking.url) && i.a((Object) this.clientIp, (Object) statApiInvoking.clientIp) && i.a(this.code, statApiInvoking.code) && i.a(this.extraData, statApiInvoking.extraData) && i.a((Object) this.networkOperator, (Object) statApiInvoking.networkOperator) && i.a(this.networkType, statApiInvoking.networkType) && i.a(this.isWap, statApiInvoking.isWap) && i.a(this.netType, statApiInvoking.netType) && i.a(this.cmdList, statApiInvoking.cmdList) && i.a(this.isSample, statApiInvoking.isSample)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.StatApiInvoking";
    }

    public final String getClientIp() {
        return this.clientIp;
    }

    public final int getCmdId() {
        return this.cmdId;
    }

    /**
     * Returns the live list, so a caller's changes alter this object.
     */
    public final ArrayList getCmdList() {
        return this.cmdList;
    }

    public final short getCode() {
        return this.code;
    }

    public final long getEndtime() {
        return this.endtime;
    }

    public final byte[] getExtraData() {
        return this.extraData;
    }

    public final int getIsSample() {
        return this.isSample;
    }

    public final byte getIsWap() {
        return this.isWap;
    }

    public final byte getNetType() {
        return this.netType;
    }

    public final String getNetworkOperator() {
        return this.networkOperator;
    }

    public final int getNetworkType() {
        return this.networkType;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(e input) {
        // Each read passes the field's current value with its number. The numbers here must match
        // writeTo exactly, or values land in the wrong fields.
        this.cmdId = input.a(this.cmdId, 0, false);
        this.startTime = input.a(this.startTime, 1, false);
        this.endtime = input.a(this.endtime, 2, false);
        this.url = input.a(3, false);
        this.clientIp = input.a(4, false);
        this.code = input.a(this.code, 5, false);
        this.extraData = (byte[]) input.a(cache_extraData, 6, false);
        this.networkOperator = input.a(7, false);
        this.networkType = input.a(this.networkType, 8, false);
        this.isWap = input.a(this.isWap, 9, false);
        this.netType = input.a(this.netType, 10, false);
        this.cmdList = (ArrayList) input.a_5(cache_cmdList, 11, false);
        this.isSample = input.a(this.isSample, 12, false);
    }

    public final void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public final void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public final void setCmdList(ArrayList cmdList) {
        this.cmdList = cmdList;
    }

    public final void setCode(short code) {
        this.code = code;
    }

    public final void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public final void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    public final void setIsSample(int isSample) {
        this.isSample = isSample;
    }

    public final void setIsWap(byte isWap) {
        this.isWap = isWap;
    }

    public final void setNetType(byte netType) {
        this.netType = netType;
    }

    public final void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public final void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final void writeTo(g output) {
        output.a(this.cmdId, 0);
        output.a(this.startTime, 1);
        output.a(this.endtime, 2);
        if (this.url != null) {
            output.a(this.url, 3);
        }
        if (this.clientIp != null) {
            output.a(this.clientIp, 4);
        }
        // The overload picked depends on the field's Java type. Changing code from short, or isWap
        // or netType from byte, changes the call made for that number.
        output.a(this.code, 5);
        if (this.extraData != null) {
            output.a(this.extraData, 6);
        }
        if (this.networkOperator != null) {
            output.a(this.networkOperator, 7);
        }
        output.a(this.networkType, 8);
        output.a(this.isWap, 9);
        output.a(this.netType, 10);
        if (this.cmdList != null) {
            output.a(this.cmdList, 11);
        }
        output.a(this.isSample, 12);
    }
}
