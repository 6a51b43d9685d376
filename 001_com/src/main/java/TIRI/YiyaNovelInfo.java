/*
 * An empty JCE struct: it carries no fields, so writing and reading move no data and any two
 * instances compare equal. YiyaNovelRsp adds one of these to its prototype list so the reader
 * knows the list's element type.
 */
package TIRI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A novel.
 */
public final class YiyaNovelInfo extends JceStruct implements Cloneable {
    public YiyaNovelInfo() {
    }

    public String className() {
        return "TIRI.YiyaNovelInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaNovelInfo)) {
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
