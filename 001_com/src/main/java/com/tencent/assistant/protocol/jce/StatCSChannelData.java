package com.tencent.assistant.protocol.jce;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Seven fields numbered 0 to 6, all read with true. Every field, including extra, is written with
 * no null check.
 */
public final class StatCSChannelData extends h implements Cloneable {
    public int behavior = 0;
    public int behaviorType = 0;
    public String extra = "";
    public int layerType = 0;
    public int requestId = 0;
    public long timeStamp = 0;
    public int type = 0;

    public StatCSChannelData() {
    }

    /**
     * Parameter order matches field numbers 0 to 6.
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
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(this.type, "type");
        displayer.a(this.layerType, "layerType");
        displayer.a(this.behaviorType, "behaviorType");
        displayer.a(this.behavior, "behavior");
        displayer.a(this.timeStamp, "timeStamp");
        displayer.a(this.requestId, "requestId");
        displayer.a(this.extra, "extra");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        // Fields are listed in number order, with false passed only for the last one, extra.
        displayer.a(this.type, true);
        displayer.a(this.layerType, true);
        displayer.a(this.behaviorType, true);
        displayer.a(this.behavior, true);
        displayer.a(this.timeStamp, true);
        displayer.a(this.requestId, true);
        displayer.a(this.extra, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        StatCSChannelData statCSChannelData = (StatCSChannelData) obj;
        // Two objects are equal only when all seven fields match. timeStamp is compared as a long.
        if (i.a(this.type, statCSChannelData.type) && i.a(this.layerType, statCSChannelData.layerType) && i.a(this.behaviorType, statCSChannelData.behaviorType) && i.a(this.behavior, statCSChannelData.behavior) && i.a(this.timeStamp, statCSChannelData.timeStamp) && i.a(this.requestId, statCSChannelData.requestId) && i.a((Object) this.extra, (Object) statCSChannelData.extra)) {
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
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(e input) {
        // Reads follow numbers 0 to 6 in the same order as writeTo. Keep the two in step when a
        // field changes.
        this.type = input.a(this.type, 0, true);
        this.layerType = input.a(this.layerType, 1, true);
        this.behaviorType = input.a(this.behaviorType, 2, true);
        this.behavior = input.a(this.behavior, 3, true);
        this.timeStamp = input.a(this.timeStamp, 4, true);
        this.requestId = input.a(this.requestId, 5, true);
        // Unlike the numeric reads, no prior value is passed; the result replaces extra.
        this.extra = input.a(6, true);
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
    public final void writeTo(g output) {
        output.a(this.type, 0);
        output.a(this.layerType, 1);
        output.a(this.behaviorType, 2);
        output.a(this.behavior, 3);
        output.a(this.timeStamp, 4);
        output.a(this.requestId, 5);
        output.a(this.extra, 6);
    }
}
