/*
 * A JCE struct with no fields. writeTo and readFrom never touch the stream, and both display
 * methods add nothing. Every instance equals every other, and hashCode is the class name's hash,
 * so all instances hash alike.
 */
package TRom;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Extra layout info sent with layout requests.
 */
public final class WHLayoutExtInfo extends JceStruct implements Cloneable {
    public WHLayoutExtInfo() {
    }

    public String className() {
        return "TRom.WHLayoutExtInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WHLayoutExtInfo)) {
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
