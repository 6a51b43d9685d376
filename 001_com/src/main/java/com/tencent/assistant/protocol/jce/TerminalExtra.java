/*
 * Encodes and decodes the device's CPU, memory and ROM description as JCE tags 0 to 6; AuthSession
 * puts it into each request head.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The device's hardware and ROM.
 */
public final class TerminalExtra extends JceStruct {
    public String cpuName = "";
    public int cpuCoresNum = 0;
    public int cpuMaxFreq = 0;
    public int cpuMinFreq = 0;
    /**
     * This field is a long, so it is read and written through the long overloads at tag 4.
     */
    public long ramTotalSize = 0L;
    public String romName = "";
    public String romVersion = "";

    public TerminalExtra() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.cpuName = input.readString(0, false);
        // Ints are read with their current value as the fallback, so an absent tag keeps 0 on a
        // fresh object.
        this.cpuCoresNum = input.read(this.cpuCoresNum, 1, false);
        this.cpuMaxFreq = input.read(this.cpuMaxFreq, 2, false);
        this.cpuMinFreq = input.read(this.cpuMinFreq, 3, false);
        this.ramTotalSize = input.read(this.ramTotalSize, 4, false);
        this.romName = input.readString(5, false);
        this.romVersion = input.readString(6, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        if (this.cpuName != null) {
            output.write(this.cpuName, 0);
        }
        // Numeric fields are always written, even when 0, while the strings at tags 0, 5 and 6 are
        // skipped when null.
        output.write(this.cpuCoresNum, 1);
        output.write(this.cpuMaxFreq, 2);
        output.write(this.cpuMinFreq, 3);
        output.write(this.ramTotalSize, 4);
        if (this.romName != null) {
            output.write(this.romName, 5);
        }
        if (this.romVersion != null) {
            output.write(this.romVersion, 6);
        }
    }
}
