/*
 * Wraps a single byte array and encodes or decodes it under tag 0 of the JCE format; the array is
 * optional and skipped on write when null. A one-byte static sample, set up once in the static
 * initializer, tells readFrom to decode tag 0 as bytes. UserCommInfo embeds this type at its tag
 * 2.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/*
* 用户定位信息
*/
public final class UserLBSInfo extends JceStruct implements Cloneable {

    public byte[] vData;

    /**
     * Type sample for readFrom only; it is never written or returned as data.
     */
    static byte[] cache_vData;

    public final String className() {
        return "TIRI.UserLBSInfo";
    }

    public final String fullClassName() {
        return "TIRI.UserLBSInfo";
    }

    public UserLBSInfo() {
        vData = null;
    }

    public UserLBSInfo(byte[] vData) {
        this.vData = vData;
    }

    public final byte[] getVData() {
        return vData;
    }

    public final void setVData(byte[] vData) {
        this.vData = vData;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        UserLBSInfo o = (UserLBSInfo) other;
        return JceUtil.equals(vData, o.vData);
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
     * Shallow copy: the clone refers to the same byte array, so changing bytes through one changes
     * the other.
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

    public final void writeTo(JceOutputStream _os) {
        if (null != vData) {
            _os.write(vData, 0);
        }
    }

    /**
     * An absent tag 0 is allowed because the read is optional.
     */
    public final void readFrom(JceInputStream _is) {
        vData = _is.read(cache_vData, 0, false);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vData, "vData");
    }

    /**
     * With a single field, false is passed so no separator follows the value.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(vData, false);
    }

    static {
        cache_vData = new byte[1];
        byte firstByte = 0;
        cache_vData[0] = firstByte;
    }
}
