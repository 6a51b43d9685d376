/*
 * Holds one event record of seven fields sent as a JCE struct under tags 0 to 6 in constructor
 * order: type, layerType, behaviorType, behavior, timeStamp, requestId and extra. Unlike the other
 * stat structs here, every tag is required on read and every field is written without null checks.
 * Getters and setters read and assign fields directly. The display, equals and clone methods cover
 * the same seven fields in the same order.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StatCSChannelData extends JceStruct implements Cloneable {
    public int behavior = 0;
    public int behaviorType = 0;
    /**
     * extra starts as "" because writeTo writes tag 6 without a null check.
     */
    public String extra = "";
    public int layerType = 0;
    public int requestId = 0;
    /**
     * timeStamp is the only long field and is read and written at tag 4 through the long
     * overloads.
     */
    public long timeStamp = 0;
    public int type = 0;

    public StatCSChannelData() {
    }

    /**
     * Constructor arguments follow tag order, with type at tag 0 and extra at tag 6.
     */
    public StatCSChannelData(int type, int layerType, int behaviorType, int behavior, long timeStamp, int requestId, String extra) {
        this.type = type;
        this.layerType = layerType;
        this.behaviorType = behaviorType;
        this.behavior = behavior;
        this.timeStamp = timeStamp;
        this.requestId = requestId;
        this.extra = extra;
    }

    public final String className() {
        return "jce.StatCSChannelData";
    }

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            // This cannot be reached in practice since the class implements Cloneable. The copy is
            // shallow, though every field here is a primitive or a string.
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.type, "type");
        displayer.display(this.layerType, "layerType");
        displayer.display(this.behaviorType, "behaviorType");
        displayer.display(this.behavior, "behavior");
        displayer.display(this.timeStamp, "timeStamp");
        displayer.display(this.requestId, "requestId");
        displayer.display(this.extra, "extra");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.type, true);
        displayer.displaySimple(this.layerType, true);
        displayer.displaySimple(this.behaviorType, true);
        displayer.displaySimple(this.behavior, true);
        displayer.displaySimple(this.timeStamp, true);
        displayer.displaySimple(this.requestId, true);
        // Only extra, the last field, passes false, so no separator follows it.
        displayer.displaySimple(this.extra, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        StatCSChannelData statCSChannelData = (StatCSChannelData) obj;
        // All seven fields must match through JceUtil.equals, checked in tag order.
        if (JceUtil.equals(this.type, statCSChannelData.type) && JceUtil.equals(this.layerType, statCSChannelData.layerType) && JceUtil.equals(this.behaviorType, statCSChannelData.behaviorType) && JceUtil.equals(this.behavior, statCSChannelData.behavior) && JceUtil.equals(this.timeStamp, statCSChannelData.timeStamp) && JceUtil.equals(this.requestId, statCSChannelData.requestId) && JceUtil.equals(this.extra, statCSChannelData.extra)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.StatCSChannelData";
    }

    public final int getBehavior() {
        return this.behavior;
    }

    public final int getBehaviorType() {
        return this.behaviorType;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final int getLayerType() {
        return this.layerType;
    }

    public final int getRequestId() {
        return this.requestId;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        try {
            // Every record hashes to 0 after a printed stack trace, whatever its fields hold.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(JceInputStream input) {
        // Each read passes true, so input lacking any of tags 0 to 6 fails to decode. The current
        // values passed for the numeric fields therefore never act as fallbacks.
        this.type = input.read(this.type, 0, true);
        this.layerType = input.read(this.layerType, 1, true);
        this.behaviorType = input.read(this.behaviorType, 2, true);
        this.behavior = input.read(this.behavior, 3, true);
        this.timeStamp = input.read(this.timeStamp, 4, true);
        this.requestId = input.read(this.requestId, 5, true);
        // readString with true takes no default, and the "" initializer is replaced by the decoded
        // string.
        this.extra = input.readString(6, true);
    }

    public final void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public final void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setLayerType(int layerType) {
        this.layerType = layerType;
    }

    public final void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        // Writing tags 0 to 6 in order, with none skipped, means reading the output back with
        // readFrom finds each required tag.
        output.write(this.type, 0);
        output.write(this.layerType, 1);
        output.write(this.behaviorType, 2);
        output.write(this.behavior, 3);
        output.write(this.timeStamp, 4);
        output.write(this.requestId, 5);
        output.write(this.extra, 6);
    }
}
