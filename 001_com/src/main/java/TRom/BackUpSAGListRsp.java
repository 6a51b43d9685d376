/*
 * Holds a reply with a return code, a raw ArrayList vSAGList and a data-type number, and encodes
 * them under JCE tags 0 to 2. readFrom decodes tag 1 using cache_vSAGList as a template. The
 * static block seeds that template with one SAGListData so the decoder knows the list's element
 * type.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BackUpSAGListRsp extends JceStruct implements Cloneable {

    static int cache_eRetCode = 0;
    /**
     * An untyped list shared by all instances; its one element, added in the static block, is the
     * template readFrom uses for the items of tag 1.
     */
    static ArrayList cache_vSAGList = new ArrayList();
    static int cache_eDataType = 0;
    public int eRetCode = 0;
    public ArrayList vSAGList = null;
    public int eDataType = 0;

    public final String className() {
        return "TRom.BackUpSAGListRsp";
    }

    public final String fullClassName() {
        return "TRom.BackUpSAGListRsp";
    }

    public BackUpSAGListRsp() {
    }

    public BackUpSAGListRsp(int eRetCode, ArrayList vSAGList, int eDataType) {
        this.eRetCode = eRetCode;
        this.vSAGList = vSAGList;
        this.eDataType = eDataType;
    }

    public final int getERetCode() {
        return eRetCode;
    }

    public final void setERetCode(int eRetCode) {
        this.eRetCode = eRetCode;
    }

    public final ArrayList getVSAGList() {
        return vSAGList;
    }

    public final void setVSAGList(ArrayList vSAGList) {
        this.vSAGList = vSAGList;
    }

    public final int getEDataType() {
        return eDataType;
    }

    public final void setEDataType(int eDataType) {
        this.eDataType = eDataType;
    }

    @Override
    public final boolean equals(Object p_obj) {
        if (null == p_obj) {
            return false;
        }
        // The cast is unchecked, so a non-null argument of another class throws ClassCastException
        // instead of returning false.
        BackUpSAGListRsp t = (BackUpSAGListRsp) p_obj;
        return (JceUtil.equals(eRetCode, t.eRetCode)
                && JceUtil.equals(vSAGList, t.vSAGList) && JceUtil.equals(eDataType, t.eDataType));
    }

    @Override
    public final int hashCode() {
        // Every call prints a stack trace and returns 0, so all instances share one hash value.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // The copy is shallow, so the clone shares vSAGList and an add through either object
            // is seen by both.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    @Override
    public final void writeTo(JceOutputStream _os) {
        _os.write(eRetCode, 0);
        // Only a null list is skipped, so an empty but non-null list is still written under tag 1.
        if (null != vSAGList) {
            _os.write(vSAGList, 1);
        }
        _os.write(eDataType, 2);
    }

    @Override
    public final void readFrom(JceInputStream _is) {
        eRetCode = _is.read(eRetCode, 0, false);
        // The cast restores ArrayList from the generic result of read.
        vSAGList = (ArrayList) _is.read(
                cache_vSAGList, 1, false);
        eDataType = _is.read(eDataType, 2, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(eRetCode, "eRetCode");
        _ds.display(vSAGList, "vSAGList");
        _ds.display(eDataType, "eDataType");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is false only for eDataType, the last field shown.
        _ds.displaySimple(eRetCode, true);
        _ds.displaySimple(vSAGList, true);
        _ds.displaySimple(eDataType, false);
    }

    static {
        // Static initialization runs when the class loads, so the template already holds its
        // element before any readFrom call.
        cache_vSAGList.add(new SAGListData());
        cache_eDataType = 0;
    }
}
