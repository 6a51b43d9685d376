/*
 * Declares a JCE struct with no fields: writeTo and readFrom do not touch the stream, the display
 * methods append nothing, equals holds for any two instances, and hashCode, built from the class
 * name, matches that.
 */
package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Trace-log switch carried in a ControlMsg.
 */
public final class TraceLogCtrl extends JceStruct implements Cloneable {
    public TraceLogCtrl() {
    }

    public String className() {
        return "OPT.TraceLogCtrl";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TraceLogCtrl)) {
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
