/*
 * Encodes and decodes one user action record as 22 JCE tags, 0 to 21, in declaration order.
 * readFrom and writeTo must keep the same tag for each field, or a record written by one side is
 * read into the wrong fields by the other. Numbers and the byte flag are always written, while
 * each string is written only when it is not null.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One user action as the stat report carries it.
 */
public final class StatUserAction extends JceStruct {
    public int scene = 0;
    public int sourceScene = 0;
    public String slot = "";
    public String sourceSceneSlot = "";
    public int action = 0;
    public String extraData = "";
    public long appId = 0L;
    public String packageName = "";
    public int type = 0;
    public String otherData = "";
    public String pushInfo = "";
    public String contentId = "";
    public String searchUid = "";
    public String expatiation = "";
    public long callerUin = 0L;
    public String callerVia = "";
    public int callerVersionCode = 0;
    public String traceId = "";
    public int actionFlag = 0;
    public String versionInfo = "";
    public long time = 0L;
    public byte isCache = (byte) 0;

    public StatUserAction() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        // Each numeric read passes the field's current value as the fallback, so a tag absent from
        // the input leaves that field unchanged. Reading into a reused object can therefore keep
        // values from an earlier record.
        this.scene = input.read(this.scene, 0, false);
        this.sourceScene = input.read(this.sourceScene, 1, false);
        this.slot = input.readString(2, false);
        this.sourceSceneSlot = input.readString(3, false);
        this.action = input.read(this.action, 4, false);
        this.extraData = input.readString(5, false);
        this.appId = input.read(this.appId, 6, false);
        this.packageName = input.readString(7, false);
        this.type = input.read(this.type, 8, false);
        this.otherData = input.readString(9, false);
        this.pushInfo = input.readString(10, false);
        this.contentId = input.readString(11, false);
        this.searchUid = input.readString(12, false);
        this.expatiation = input.readString(13, false);
        this.callerUin = input.read(this.callerUin, 14, false);
        this.callerVia = input.readString(15, false);
        this.callerVersionCode = input.read(this.callerVersionCode, 16, false);
        this.traceId = input.readString(17, false);
        this.actionFlag = input.read(this.actionFlag, 18, false);
        this.versionInfo = input.readString(19, false);
        this.time = input.read(this.time, 20, false);
        // isCache is a byte, so the byte overloads of read and write handle tag 21; changing the
        // field type changes which overload both methods pick.
        this.isCache = input.read(this.isCache, 21, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.scene, 0);
        output.write(this.sourceScene, 1);
        // A null string is skipped, so its tag is absent from the output rather than sent as an
        // empty string.
        if (this.slot != null) {
            output.write(this.slot, 2);
        }
        if (this.sourceSceneSlot != null) {
            output.write(this.sourceSceneSlot, 3);
        }
        output.write(this.action, 4);
        if (this.extraData != null) {
            output.write(this.extraData, 5);
        }
        // The long fields appId, callerUin and time go through the long overload, and each is
        // written even when it is 0.
        output.write(this.appId, 6);
        if (this.packageName != null) {
            output.write(this.packageName, 7);
        }
        output.write(this.type, 8);
        if (this.otherData != null) {
            output.write(this.otherData, 9);
        }
        if (this.pushInfo != null) {
            output.write(this.pushInfo, 10);
        }
        if (this.contentId != null) {
            output.write(this.contentId, 11);
        }
        if (this.searchUid != null) {
            output.write(this.searchUid, 12);
        }
        if (this.expatiation != null) {
            output.write(this.expatiation, 13);
        }
        output.write(this.callerUin, 14);
        if (this.callerVia != null) {
            output.write(this.callerVia, 15);
        }
        output.write(this.callerVersionCode, 16);
        if (this.traceId != null) {
            output.write(this.traceId, 17);
        }
        output.write(this.actionFlag, 18);
        if (this.versionInfo != null) {
            output.write(this.versionInfo, 19);
        }
        output.write(this.time, 20);
        output.write(this.isCache, 21);
    }
}
