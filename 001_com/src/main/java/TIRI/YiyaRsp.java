/*
 * Carries one answer of the assistant: numeric codes, session fields, the strings to print and to
 * read aloud, a raw byte body in vcRes, and further display fields. writeTo and readFrom walk the
 * seventeen fields in the same order under tags 0 to 16. Ints are always written, and reference
 * fields only when they are non-null. vcRes is kept as raw bytes and is never parsed by this
 * class.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Answer of the voice assistant: texts to show and read, and the scene body in vcRes.
 */
public final class YiyaRsp extends JceStruct implements Cloneable {
    /**
     * Prototype byte array of length 1, made on the first readFrom; it tells the stream that tag 7
     * is a byte array.
     */
    static byte[] cache_vcRes;

    public int iOpCMD = 0;
    public int iScene = 0;
    public int iSessionStatus = 0;
    public String sSessionID = "";
    public String sPrintStr = "";
    public String sReadStr = "";
    public String sOStr = "";
    /**
     * Raw bytes that this class stores and hands to the stream without inspecting them.
     */
    public byte[] vcRes = null;
    public int iSecretType = 0;
    public int resultType = 0;
    public int displayType = 0;
    public int subType = 0;
    public int textType = 0;
    public String text = "";
    public String tips = "";
    public String alternateTips = "";
    public String extraData = "";

    public YiyaRsp() {
    }

    public String className() {
        return "TIRI.YiyaRsp";
    }

    public String getSPrintStr() {
        return this.sPrintStr;
    }

    public String getSReadStr() {
        return this.sReadStr;
    }

    /**
     * Returns the field itself, not a copy, so changes made to the array show in this object.
     */
    public byte[] getVcRes() {
        return this.vcRes;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaRsp)) {
            return false;
        }
        YiyaRsp t = (YiyaRsp) o;
        // All seventeen fields take part, so adding a field means extending this chain, writeTo,
        // readFrom and both display methods together.
        return JceUtil.equals(this.iOpCMD, t.iOpCMD)
                && JceUtil.equals(this.iScene, t.iScene)
                && JceUtil.equals(this.iSessionStatus, t.iSessionStatus)
                && JceUtil.equals(this.sSessionID, t.sSessionID)
                && JceUtil.equals(this.sPrintStr, t.sPrintStr)
                && JceUtil.equals(this.sReadStr, t.sReadStr)
                && JceUtil.equals(this.sOStr, t.sOStr)
                && JceUtil.equals(this.vcRes, t.vcRes)
                && JceUtil.equals(this.iSecretType, t.iSecretType)
                && JceUtil.equals(this.resultType, t.resultType)
                && JceUtil.equals(this.displayType, t.displayType)
                && JceUtil.equals(this.subType, t.subType)
                && JceUtil.equals(this.textType, t.textType)
                && JceUtil.equals(this.text, t.text)
                && JceUtil.equals(this.tips, t.tips)
                && JceUtil.equals(this.alternateTips, t.alternateTips)
                && JceUtil.equals(this.extraData, t.extraData);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags 0 to 2 are ints and are always present; a default of 0 is written as well.
        _os.write(this.iOpCMD, 0);
        _os.write(this.iScene, 1);
        _os.write(this.iSessionStatus, 2);
        if (this.sSessionID != null) {
            _os.write(this.sSessionID, 3);
        }
        if (this.sPrintStr != null) {
            _os.write(this.sPrintStr, 4);
        }
        if (this.sReadStr != null) {
            _os.write(this.sReadStr, 5);
        }
        if (this.sOStr != null) {
            _os.write(this.sOStr, 6);
        }
        // A null body is skipped, so tag 7 is missing; a non-null empty array is still written.
        if (this.vcRes != null) {
            _os.write(this.vcRes, 7);
        }
        // Tags 8 to 12 follow the strings; a new field needs the next free tag, 17, in both
        // writeTo and readFrom.
        _os.write(this.iSecretType, 8);
        _os.write(this.resultType, 9);
        _os.write(this.displayType, 10);
        _os.write(this.subType, 11);
        _os.write(this.textType, 12);
        if (this.text != null) {
            _os.write(this.text, 13);
        }
        if (this.tips != null) {
            _os.write(this.tips, 14);
        }
        if (this.alternateTips != null) {
            _os.write(this.alternateTips, 15);
        }
        if (this.extraData != null) {
            _os.write(this.extraData, 16);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each int read passes the field's current value as the fallback, so a stream without that
        // tag leaves the field as it was.
        this.iOpCMD = _is.read(this.iOpCMD, 0, false);
        this.iScene = _is.read(this.iScene, 1, false);
        this.iSessionStatus = _is.read(this.iSessionStatus, 2, false);
        this.sSessionID = _is.readString(3, false);
        this.sPrintStr = _is.readString(4, false);
        this.sReadStr = _is.readString(5, false);
        this.sOStr = _is.readString(6, false);
        // The prototype must exist before tag 7 is read, since the stream uses it to pick the
        // byte-array reader.
        if (cache_vcRes == null) {
            cache_vcRes = new byte[1];
        }
        // vcRes is replaced by whatever the stream returns for tag 7.
        this.vcRes = _is.read(cache_vcRes, 7, false);
        this.iSecretType = _is.read(this.iSecretType, 8, false);
        this.resultType = _is.read(this.resultType, 9, false);
        this.displayType = _is.read(this.displayType, 10, false);
        this.subType = _is.read(this.subType, 11, false);
        this.textType = _is.read(this.textType, 12, false);
        this.text = _is.readString(13, false);
        this.tips = _is.readString(14, false);
        this.alternateTips = _is.readString(15, false);
        this.extraData = _is.readString(16, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iOpCMD, "iOpCMD");
        _ds.display(this.iScene, "iScene");
        _ds.display(this.iSessionStatus, "iSessionStatus");
        _ds.display(this.sSessionID, "sSessionID");
        _ds.display(this.sPrintStr, "sPrintStr");
        _ds.display(this.sReadStr, "sReadStr");
        _ds.display(this.sOStr, "sOStr");
        _ds.display(this.vcRes, "vcRes");
        _ds.display(this.iSecretType, "iSecretType");
        _ds.display(this.resultType, "resultType");
        _ds.display(this.displayType, "displayType");
        _ds.display(this.subType, "subType");
        _ds.display(this.textType, "textType");
        _ds.display(this.text, "text");
        _ds.display(this.tips, "tips");
        _ds.display(this.alternateTips, "alternateTips");
        _ds.display(this.extraData, "extraData");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Values are written in tag order with no names; true after each one adds a separator, and
        // only extraData, the last, passes false.
        _ds.displaySimple(this.iOpCMD, true);
        _ds.displaySimple(this.iScene, true);
        _ds.displaySimple(this.iSessionStatus, true);
        _ds.displaySimple(this.sSessionID, true);
        _ds.displaySimple(this.sPrintStr, true);
        _ds.displaySimple(this.sReadStr, true);
        _ds.displaySimple(this.sOStr, true);
        _ds.displaySimple(this.vcRes, true);
        _ds.displaySimple(this.iSecretType, true);
        _ds.displaySimple(this.resultType, true);
        _ds.displaySimple(this.displayType, true);
        _ds.displaySimple(this.subType, true);
        _ds.displaySimple(this.textType, true);
        _ds.displaySimple(this.text, true);
        _ds.displaySimple(this.tips, true);
        _ds.displaySimple(this.alternateTips, true);
        _ds.displaySimple(this.extraData, false);
    }
}
