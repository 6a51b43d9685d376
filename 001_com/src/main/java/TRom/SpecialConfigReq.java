/*
 * Carries a request naming a file, together with a ROM info struct and a previously held MD5
 * string, and converts it to and from the JCE tagged binary form. writeTo emits each non-null
 * field under tags 0, 1 and 2. readFrom reads those same tags back into the fields, so the two
 * methods must keep the same tag numbers. display and displaySimple render the fields in the same
 * order for text output.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SpecialConfigReq extends JceStruct
        implements Cloneable {

    public RomBaseInfo stTRomInfo = null;
    public String sFileName = "";
    public String sLastMD5 = "";

    public final String className() {
        return "TRom.SpecialConfigReq";
    }

    public final String fullClassName() {
        return "TRom.SpecialConfigReq";
    }

    public SpecialConfigReq() {
    }

    public SpecialConfigReq(RomBaseInfo stTRomInfo, String sFileName,
                            String sLastMD5) {
        this.stTRomInfo = stTRomInfo;
        this.sFileName = sFileName;
        this.sLastMD5 = sLastMD5;
    }

    public final RomBaseInfo getStTRomInfo() {
        return stTRomInfo;
    }

    public final void setStTRomInfo(RomBaseInfo stTRomInfo) {
        this.stTRomInfo = stTRomInfo;
    }

    public final String getSFileName() {
        return sFileName;
    }

    public final void setSFileName(String sFileName) {
        this.sFileName = sFileName;
    }

    public final String getSLastMD5() {
        return sLastMD5;
    }

    public final void setSLastMD5(String sLastMD5) {
        this.sLastMD5 = sLastMD5;
    }

    public final boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        SpecialConfigReq t = (SpecialConfigReq) o;
        // Equality covers all three fields, each compared through JceUtil.equals.
        return (JceUtil.equals(stTRomInfo, t.stTRomInfo))
                && (JceUtil.equals(sFileName, t.sFileName))
                && (JceUtil.equals(sLastMD5, t.sLastMD5));
    }

    /**
     * Every instance hashes to 0 after a stack trace is printed, so equal objects still share a
     * hash code.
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
            // super.clone copies field references, so the clone shares the same RomBaseInfo object
            // and strings with the original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }


    public final void writeTo(JceOutputStream _os) {
        // A null field is skipped rather than written, so its tag is absent from the output
        // stream.
        if (null != stTRomInfo) {
            _os.write(stTRomInfo, 0);
        }
        if (null != sFileName) {
            _os.write(sFileName, 1);
        }
        if (null != sLastMD5) {
            _os.write(sLastMD5, 2);
        }
    }

    /**
     * Shared by every instance and created on the first readFrom call; it is handed to the stream
     * as the template for decoding tag 0.
     */
    static RomBaseInfo cache_stTRomInfo;


    public final void readFrom(JceInputStream _is) {
        if (null == cache_stTRomInfo) {
            cache_stTRomInfo = new RomBaseInfo();
        }
        // Tags 0, 1 and 2 are read in the same order writeTo writes them; the false argument is
        // passed for each tag.
        stTRomInfo = (RomBaseInfo) _is.read(cache_stTRomInfo, 0, false);

        sFileName = _is.readString(1, false);

        sLastMD5 = _is.readString(2, false);
    }


    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Fields are shown in tag order, each labelled by its field name.
        _ds.display(stTRomInfo, "stTRomInfo");
        _ds.display(sFileName, "sFileName");
        _ds.display(sLastMD5, "sLastMD5");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(stTRomInfo, true);
        _ds.displaySimple(sFileName, true);
        _ds.displaySimple(sLastMD5, false);
    }

}
