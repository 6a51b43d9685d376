/*
 * Request body encoded over JCE with five tags: GUID bytes (0), network type (1), APN type (2),
 * wanted IP types (3) and the bAll flag (4). writeTo always writes the two ints and the boolean
 * but skips the byte array and the list while they are null. readFrom reads all five tags as not
 * required, using static prototypes for the array and the list. Callers fill it through the
 * setters; bAll has no setter and is set through its public field.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Asks for server addresses.
 */
public final class IPListReq extends JceStruct implements Cloneable {
    /**
     * A one-byte array that only tells the reader the tag 0 value is a byte array. It is shared by
     * all instances.
     */
    static byte[] cache_vGUID;
    static ArrayList<Integer> cache_vIPType;

    public byte[] vGUID = null;
    /**
     * Stays 0 unless set, and it is written as tag 1 even at that default.
     */
    public int eNetType = 0;
    public int eApnType = 0;
    public ArrayList<Integer> vIPType = null;
    /**
     * Always written as tag 4, so false is sent explicitly rather than omitted.
     */
    public boolean bAll = false;

    public IPListReq() {
    }

    public String className() {
        return "TRom.common.IPListReq";
    }

    public void setVGUID(byte[] vGUID) {
        this.vGUID = vGUID;
    }

    public void setENetType(int eNetType) {
        this.eNetType = eNetType;
    }

    public void setEApnType(int eApnType) {
        this.eApnType = eApnType;
    }

    public void setVIPType(ArrayList<Integer> vIPType) {
        this.vIPType = vIPType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IPListReq)) {
            return false;
        }
        IPListReq t = (IPListReq) o;
        return JceUtil.equals(this.vGUID, t.vGUID)
                && JceUtil.equals(this.eNetType, t.eNetType)
                && JceUtil.equals(this.eApnType, t.eApnType)
                && JceUtil.equals(this.vIPType, t.vIPType)
                && JceUtil.equals(this.bAll, t.bAll);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.vGUID != null) {
            _os.write(this.vGUID, 0);
        }
        _os.write(this.eNetType, 1);
        _os.write(this.eApnType, 2);
        if (this.vIPType != null) {
            _os.write(this.vIPType, 3);
        }
        _os.write(this.bAll, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vGUID == null) {
            cache_vGUID = new byte[1];
        }
        this.vGUID = _is.read(cache_vGUID, 0, false);
        // The current values serve as fallbacks, so absent tags 1 and 2 keep eNetType and eApnType
        // as they were.
        this.eNetType = _is.read(this.eNetType, 1, false);
        this.eApnType = _is.read(this.eApnType, 2, false);
        if (cache_vIPType == null) {
            cache_vIPType = new ArrayList<Integer>();
            cache_vIPType.add(Integer.valueOf(0));
        }
        // The prototype's single Integer tells the reader the list holds integers.
        this.vIPType = (ArrayList<Integer>) _is.read(cache_vIPType, 3, false);
        this.bAll = _is.read(this.bAll, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGUID, "vGUID");
        _ds.display(this.eNetType, "eNetType");
        _ds.display(this.eApnType, "eApnType");
        _ds.display(this.vIPType, "vIPType");
        _ds.display(this.bAll, "bAll");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vGUID, true);
        _ds.displaySimple(this.eNetType, true);
        _ds.displaySimple(this.eApnType, true);
        _ds.displaySimple(this.vIPType, true);
        _ds.displaySimple(this.bAll, false);
    }
}
