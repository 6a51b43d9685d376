/*
 * Holds a reply carrying file content and an MD5 string, and converts it to and from the JCE
 * tagged binary form. writeTo emits each non-null field under tags 0 and 1, readFrom reads the
 * same tags back, and the display methods print the two fields in that order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SpecialConfigRsp extends JceStruct
        implements Cloneable {

    public String sFileContent = "";
    public String sMD5 = "";

    public final String className() {
        return "TRom.SpecialConfigRsp";
    }

    public final String fullClassName() {
        return "TRom.SpecialConfigRsp";
    }

    public SpecialConfigRsp() {
    }

    public SpecialConfigRsp(String sFileContent, String sMD5) {
        this.sFileContent = sFileContent;
        this.sMD5 = sMD5;
    }

    public final String getSFileContent() {
        return sFileContent;
    }

    public final void setSFileContent(String sFileContent) {
        this.sFileContent = sFileContent;
    }

    public final String getSMD5() {
        return sMD5;
    }

    public final void setSMD5(String sMD5) {
        this.sMD5 = sMD5;
    }

    public final boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        SpecialConfigRsp t = (SpecialConfigRsp) o;
        // Equality covers both strings, each compared through JceUtil.equals.
        return (JceUtil.equals(sFileContent, t.sFileContent))
                && (JceUtil.equals(sMD5, t.sMD5));
    }

    /**
     * Every instance hashes to 0 after a stack trace is printed, which keeps equal objects on the
     * same hash.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public final Object clone() {
        Object o = null;
        try {
            // super.clone copies the field references, so the clone shares both String objects
            // with the original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }


    public final void writeTo(JceOutputStream _os) {
        // A null string is left out of the stream instead of being written under its tag.
        if (null != sFileContent) {
            _os.write(sFileContent, 0);
        }
        if (null != sMD5) {
            _os.write(sMD5, 1);
        }
    }


    public final void readFrom(JceInputStream _is) {

        // Tags must match those used in writeTo: 0 for the content and 1 for the MD5 string.
        sFileContent = _is.readString(0, false);

        sMD5 = _is.readString(1, false);
    }


    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sFileContent, "sFileContent");
        _ds.display(sMD5, "sMD5");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sFileContent, true);
        _ds.displaySimple(sMD5, false);
    }

}
