/*
 * Encodes and decodes the device identifier strings as JCE tags 0 to 6; AuthSession copies this
 * struct into each request head.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The device's identifiers.
 */
public final class Terminal extends JceStruct {
    /**
     * Every field starts as an empty string, so a fresh object writes all seven tags; only a field
     * set to null is left out.
     */
    public String androidId = "";
    public String androidIdSdCard = "";
    public String imei = "";
    public String imei2 = "";
    public String imsi = "";
    public String imsi2 = "";
    public String macAdress = "";

    public Terminal() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        // Tags are read in the same order and numbering that writeTo writes them, and the two
        // lists must stay in step.
        this.androidId = input.readString(0, false);
        this.androidIdSdCard = input.readString(1, false);
        this.imei = input.readString(2, false);
        this.imei2 = input.readString(3, false);
        this.imsi = input.readString(4, false);
        this.imsi2 = input.readString(5, false);
        this.macAdress = input.readString(6, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        // Each string is written only when it is not null, so a cleared identifier disappears from
        // the output instead of being sent empty.
        if (this.androidId != null) {
            output.write(this.androidId, 0);
        }
        if (this.androidIdSdCard != null) {
            output.write(this.androidIdSdCard, 1);
        }
        if (this.imei != null) {
            output.write(this.imei, 2);
        }
        if (this.imei2 != null) {
            output.write(this.imei2, 3);
        }
        if (this.imsi != null) {
            output.write(this.imsi, 4);
        }
        if (this.imsi2 != null) {
            output.write(this.imsi2, 5);
        }
        if (this.macAdress != null) {
            output.write(this.macAdress, 6);
        }
    }
}
