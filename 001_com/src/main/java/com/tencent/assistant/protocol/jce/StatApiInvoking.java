/*
 * Records one API call as a JCE struct with tags 0 to 12 in constructor order. The fields are:
 * command id, start and end times, url, client ip, a short code, extra bytes, four network fields,
 * a list of command ids and an isSample value. All thirteen tags are optional on read, and writeTo
 * skips the object-typed fields when null while always writing the primitives. The two static
 * templates are built once in a static initializer rather than on first read. Getters and setters
 * expose each field directly, with no checks or copies.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class StatApiInvoking extends JceStruct implements Cloneable {
    /**
     * This template array is passed to the reader for tag 6 and shared by all instances.
     */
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
    /**
     * netType (a byte at tag 10) and networkType (an int at tag 8) are separate fields, each
     * serialized under its own tag.
     */
    public byte netType = 0;
    public String networkOperator = "";
    public int networkType = 0;
    public long startTime = 0;
    public String url = "";

    static {
        cache_extraData = new byte[1];
        cache_extraData[0] = 0;
        cache_cmdList = new ArrayList();
        // Adding the int 0 boxes it to an Integer, which is the element type the reader uses for
        // tag 11.
        cache_cmdList.add(0);
    }

    public StatApiInvoking() {
    }

    /**
     * Parameters follow tag order, not the order in which the fields are declared.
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
            // The copy is shallow: extraData and cmdList are shared between the clone and the
            // original.
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.cmdId, "cmdId");
        displayer.display(this.startTime, "startTime");
        displayer.display(this.endtime, "endtime");
        displayer.display(this.url, "url");
        displayer.display(this.clientIp, "clientIp");
        displayer.display(this.code, "code");
        displayer.display(this.extraData, "extraData");
        displayer.display(this.networkOperator, "networkOperator");
        displayer.display(this.networkType, "networkType");
        displayer.display(this.isWap, "isWap");
        displayer.display(this.netType, "netType");
        displayer.display(this.cmdList, "cmdList");
        displayer.display(this.isSample, "isSample");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.cmdId, true);
        displayer.displaySimple(this.startTime, true);
        displayer.displaySimple(this.endtime, true);
        displayer.displaySimple(this.url, true);
        displayer.displaySimple(this.clientIp, true);
        displayer.displaySimple(this.code, true);
        displayer.displaySimple(this.extraData, true);
        displayer.displaySimple(this.networkOperator, true);
        displayer.displaySimple(this.networkType, true);
        displayer.displaySimple(this.isWap, true);
        displayer.displaySimple(this.netType, true);
        displayer.displaySimple(this.cmdList, true);
        // Only isSample, the last field, passes false, so no separator follows it.
        displayer.displaySimple(this.isSample, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        StatApiInvoking statApiInvoking = (StatApiInvoking) obj;
        // All thirteen fields must match through JceUtil.equals, checked in tag order.
        if (JceUtil.equals(this.cmdId, statApiInvoking.cmdId) && JceUtil.equals(this.startTime, statApiInvoking.startTime) && JceUtil.equals(this.endtime, statApiInvoking.endtime) && JceUtil.equals(this.url, statApiInvoking.url) && JceUtil.equals(this.clientIp, statApiInvoking.clientIp) && JceUtil.equals(this.code, statApiInvoking.code) && JceUtil.equals(this.extraData, statApiInvoking.extraData) && JceUtil.equals(this.networkOperator, statApiInvoking.networkOperator) && JceUtil.equals(this.networkType, statApiInvoking.networkType) && JceUtil.equals(this.isWap, statApiInvoking.isWap) && JceUtil.equals(this.netType, statApiInvoking.netType) && JceUtil.equals(this.cmdList, statApiInvoking.cmdList) && JceUtil.equals(this.isSample, statApiInvoking.isSample)) {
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
            // Every record hashes to 0 after a printed stack trace, so hash-based collections put
            // all of them under the same hash.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(JceInputStream input) {
        // Primitive reads pass the current field as the fallback. On a fresh object a missing tag
        // leaves 0, but calling readFrom on a reused object keeps its previous value for any
        // absent primitive tag.
        this.cmdId = input.read(this.cmdId, 0, false);
        this.startTime = input.read(this.startTime, 1, false);
        this.endtime = input.read(this.endtime, 2, false);
        // String, byte-array and list reads take no fallback, so their fields are overwritten
        // whether or not the tag is present.
        this.url = input.readString(3, false);
        this.clientIp = input.readString(4, false);
        this.code = input.read(this.code, 5, false);
        // The static template, not the current extraData, is what is handed to the reader here.
        this.extraData = input.read(cache_extraData, 6, false);
        this.networkOperator = input.readString(7, false);
        this.networkType = input.read(this.networkType, 8, false);
        this.isWap = input.read(this.isWap, 9, false);
        this.netType = input.read(this.netType, 10, false);
        // The result is cast to ArrayList, and its elements follow the Integer template. For
        // example, a list written from Integers 101 and 102 decodes to an ArrayList holding
        // Integer 101 and Integer 102.
        this.cmdList = (ArrayList) input.read(cache_cmdList, 11, false);
        this.isSample = input.read(this.isSample, 12, false);
    }

    /**
     * Setters store references as given: setExtraData and setCmdList keep the caller's array or
     * list, so later changes by the caller show in this record.
     */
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
    public final void writeTo(JceOutputStream output) {
        // Writes go in ascending tag order, matching readFrom. The primitive fields cmdId,
        // startTime, endtime, code, networkType, isWap, netType and isSample are always written,
        // even when 0.
        output.write(this.cmdId, 0);
        output.write(this.startTime, 1);
        output.write(this.endtime, 2);
        // A null url omits tag 3 entirely. A later read then sets url to whatever readString gives
        // for a missing tag instead of keeping "".
        if (this.url != null) {
            output.write(this.url, 3);
        }
        if (this.clientIp != null) {
            output.write(this.clientIp, 4);
        }
        output.write(this.code, 5);
        if (this.extraData != null) {
            output.write(this.extraData, 6);
        }
        if (this.networkOperator != null) {
            output.write(this.networkOperator, 7);
        }
        output.write(this.networkType, 8);
        output.write(this.isWap, 9);
        output.write(this.netType, 10);
        // A null cmdList omits tag 11, but an empty list is still written under tag 11.
        if (this.cmdList != null) {
            output.write(this.cmdList, 11);
        }
        output.write(this.isSample, 12);
    }
}
