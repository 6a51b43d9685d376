/*
 * A JCE struct with no fields. writeTo and readFrom leave the stream untouched, and the display
 * methods add nothing. Any two instances are equal, and hashCode is the hash of the class name, so
 * equal instances always hash alike.
 */
package com.tencent.apkupdate.logic.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An installed app whose update is asked for.
 */
public final class AppInfoForUpdate extends JceStruct implements Cloneable {
    public AppInfoForUpdate() {
    }

    public String className() {
        return "com.tencent.apkupdate.logic.protocol.jce.AppInfoForUpdate";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppInfoForUpdate)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
    }
}
