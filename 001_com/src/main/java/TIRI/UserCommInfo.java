/*
 * Groups a byte array, a string and a nested UserLBSInfo, and encodes or decodes them in JCE
 * tagged form, nesting UserLBSInfo's own writeTo and readFrom under tag 2. Every field is optional
 * and is skipped on write when null. Two static samples, built once in the static initializer,
 * tell the decoder which types to produce for tags 0 and 2.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/*
* struct UserCommInfo
* {
*  0 optional byte[] vGuid;
*  1 optional string sQua = "";
*  2 optional UserLBSInfo stLBS;
*/
public final class UserCommInfo extends JceStruct implements Cloneable {

    public byte[] vGuid;

    public String sQua;

    public UserLBSInfo stLBS;

    /**
     * One-byte sample that marks tag 0 as a byte array for readFrom; its content is not used as
     * data.
     */
    static byte[] cache_vGuid;

    /**
     * Empty instance used only so that readFrom decodes tag 2 as a UserLBSInfo.
     */
    static UserLBSInfo cache_stLBS;

    public final String className() {
        return "TIRI.UserCommInfo";
    }

    public final String fullClassName() {
        return "TIRI.UserCommInfo";
    }

    /**
     * Only sQua starts non-null, so a new instance writes tag 1 alone.
     */
    public UserCommInfo() {
        vGuid = null;
        sQua = "";
        stLBS = null;
    }

    public UserCommInfo(byte[] vGuid, String sQua, UserLBSInfo stLBS) {
        this.vGuid = vGuid;
        this.sQua = sQua;
        this.stLBS = stLBS;
    }

    public final byte[] getVGuid() {
        return vGuid;
    }

    public final void setVGuid(byte[] vGuid) {
        this.vGuid = vGuid;
    }

    public final String getSQua() {
        return sQua;
    }

    public final void setSQua(String sQua) {
        this.sQua = sQua;
    }

    public final UserLBSInfo getStLBS() {
        return stLBS;
    }

    public final void setStLBS(UserLBSInfo stLBS) {
        this.stLBS = stLBS;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        UserCommInfo o = (UserCommInfo) other;
        return JceUtil.equals(vGuid, o.vGuid) && JceUtil.equals(sQua, o.sQua) && JceUtil.equals(stLBS, o.stLBS);
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy: the byte array and the nested UserLBSInfo are shared with the original, not
     * duplicated.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * Nulls are skipped field by field, so any subset of the three tags may appear in the output.
     */
    public final void writeTo(JceOutputStream _os) {
        if (null != vGuid) {
            _os.write(vGuid, 0);
        }
        if (null != sQua) {
            _os.write(sQua, 1);
        }
        if (null != stLBS) {
            _os.write(stLBS, 2);
        }
    }

    /**
     * Each tag is optional. The nested struct is cast back because the library returns a general
     * object.
     */
    public final void readFrom(JceInputStream _is) {
        vGuid = _is.read(cache_vGuid, 0, false);
        sQua = _is.readString(1, false);
        stLBS = (UserLBSInfo) _is.read(cache_stLBS, 2, false);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vGuid, "vGuid");
        _ds.display(sQua, "sQua");
        _ds.display(stLBS, "stLBS");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(vGuid, true);
        _ds.displaySimple(sQua, true);
        _ds.displaySimple(stLBS, false);
    }

    static {
        cache_vGuid = new byte[1];
        byte firstByte = 0;
        cache_vGuid[0] = firstByte;

        cache_stLBS = new UserLBSInfo();
    }
}
