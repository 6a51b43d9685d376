/*
 * Carries the reply to a theme column request: a nested ThemeColumnInfo and an MD5 string, encoded
 * to and decoded from JCE tags 0 and 1. writeTo leaves out either field when it is null, and
 * readFrom treats both tags as optional. A reply may therefore hold either field, both or neither.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetThemeColumnRsp extends JceStruct
        implements Cloneable {
    /**
     * Created lazily on the first readFrom call and shared by all instances; it only tells the
     * stream which struct type to decode for tag 0.
     */
    static ThemeColumnInfo cache_stThemeColumnInfo;
    public ThemeColumnInfo stThemeColumnInfo = null;
    public String sMD5 = "";

    public final String className() {
        return "TRom.GetThemeColumnRsp";
    }

    public final String fullClassName() {
        return "TRom.GetThemeColumnRsp";
    }

    public GetThemeColumnRsp() {
    }

    public GetThemeColumnRsp(ThemeColumnInfo themeColumnInfo, String md5) {
        stThemeColumnInfo = themeColumnInfo;
        sMD5 = md5;
    }

    public final ThemeColumnInfo getStThemeColumnInfo() {
        return stThemeColumnInfo;
    }

    public final void setStThemeColumnInfo(ThemeColumnInfo themeColumnInfo) {
        stThemeColumnInfo = themeColumnInfo;
    }

    public final String getSMD5() {
        return sMD5;
    }

    public final void setSMD5(String md5) {
        sMD5 = md5;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            GetThemeColumnRsp other = (GetThemeColumnRsp) obj;
            // Equality requires both the nested column info and the MD5 string to match through
            // JceUtil.
            return JceUtil.equals(stThemeColumnInfo,
                    other.stThemeColumnInfo)
                    && JceUtil.equals(sMD5, other.sMD5);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = 0;
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void writeTo(JceOutputStream out) {
        // Each field is written only when it is non-null, so a reply without column info can still
        // be encoded.
        if (stThemeColumnInfo != null) {
            out.write(stThemeColumnInfo, 0);
        }
        if (sMD5 != null) {
            out.write(sMD5, 1);
        }
    }

    @Override
    public final void readFrom(JceInputStream in) {
        if (cache_stThemeColumnInfo == null) {
            cache_stThemeColumnInfo = new ThemeColumnInfo();
        }
        // Both reads are optional, so a stream that lacks tag 0 still decodes; the column info
        // then comes from the fallback rather than from the stream.
        stThemeColumnInfo = (ThemeColumnInfo) in.read(
                cache_stThemeColumnInfo, 0, false);
        sMD5 = in.readString(1, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(stThemeColumnInfo, "stThemeColumnInfo");
        displayer.display(sMD5, "sMD5");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        // The flag is false only on sMD5, the last value, so no separator follows it.
        displayer.displaySimple(stThemeColumnInfo, true);
        displayer.displaySimple(sMD5, false);
    }
}
