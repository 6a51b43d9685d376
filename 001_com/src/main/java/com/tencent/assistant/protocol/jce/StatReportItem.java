/*
 * Wraps one report entry for JCE transfer as a type byte at tag 0, a long version at tag 1 and an
 * opaque data payload at tag 2. All three tags are optional on read. writeTo always writes type
 * and version but skips data when it is null. The data template array is built on first read and
 * shared by all instances.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StatReportItem extends JceStruct implements Cloneable {
    private static byte[] cache_data;
    public byte[] data = null;
    public byte type = 0;
    /**
     * version starts at 1 and readFrom passes it as the fallback. A default-constructed item read
     * from input without tag 1 therefore still has version 1, not 0.
     */
    public long version = 1;

    public StatReportItem() {
    }

    public StatReportItem(byte type, long version, byte[] data) {
        this.type = type;
        this.version = version;
        this.data = data;
    }

    public final String className() {
        return "jce.StatReportItem";
    }

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            // The copy is shallow: the clone shares the data array with the original.
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.type, "type");
        displayer.display(this.version, "version");
        displayer.display(this.data, "data");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.type, true);
        displayer.displaySimple(this.version, true);
        // Only data, the last field, passes false, so no separator follows it.
        displayer.displaySimple(this.data, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        StatReportItem statReportItem = (StatReportItem) obj;
        // Matches on type, version and data through JceUtil.equals.
        if (JceUtil.equals(this.type, statReportItem.type) && JceUtil.equals(this.version, statReportItem.version) && JceUtil.equals(this.data, statReportItem.data)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.StatReportItem";
    }

    public final byte[] getData() {
        return this.data;
    }

    public final byte getType() {
        return this.type;
    }

    public final long getVersion() {
        return this.version;
    }

    @Override
    public final int hashCode() {
        try {
            // Every item hashes to 0 after a printed stack trace.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.type = input.read(this.type, 0, false);
        this.version = input.read(this.version, 1, false);
        if (cache_data == null) {
            cache_data = new byte[1];
            cache_data[0] = 0;
        }
        // Unlike type and version, data takes no fallback from its current value, so a missing tag
        // 2 overwrites data with whatever the reader returns.
        this.data = input.read(cache_data, 2, false);
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final void setVersion(long version) {
        this.version = version;
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.type, 0);
        output.write(this.version, 1);
        // A null data omits tag 2, which the optional read in readFrom accepts.
        if (this.data != null) {
            output.write(this.data, 2);
        }
    }
}
