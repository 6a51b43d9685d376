package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Response carrying a theme column and an MD5 string, as fields 0 and 1.
 */
public final class GetThemeColumnRsp extends h
        implements Cloneable {
    /**
     * Shared by every instance and created on the first readFrom. It is passed into the read of
     * field 0.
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

    /**
     * A non-null argument of another type is cast without a check first.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            GetThemeColumnRsp other = (GetThemeColumnRsp) obj;
            return i.a(stThemeColumnInfo,
                    other.stThemeColumnInfo)
                    && i.a((Object) sMD5, (Object) other.sMD5);
        } else {
            return false;
        }
    }

    /**
     * Always returns 0 and prints a stack trace on every call.
     */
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

    /**
     * Shallow copy: stThemeColumnInfo is shared with the original.
     */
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

    /**
     * Unlike the request's field 0, the column info here is skipped when null. A response may
     * therefore carry neither field.
     */
    @Override
    public final void writeTo(g out) {
        if (stThemeColumnInfo != null) {
            out.a(stThemeColumnInfo, 0);
        }
        if (sMD5 != null) {
            out.a(sMD5, 1);
        }
    }

    @Override
    public final void readFrom(e in) {
        if (cache_stThemeColumnInfo == null) {
            cache_stThemeColumnInfo = new ThemeColumnInfo();
        }
        // Read with false, unlike the request's field 0, which is read with true.
        stThemeColumnInfo = (ThemeColumnInfo) in.a(
                cache_stThemeColumnInfo, 0, false);
        sMD5 = in.a(1, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(stThemeColumnInfo, "stThemeColumnInfo");
        displayer.a(sMD5, "sMD5");
    }

    /**
     * Only the last field, sMD5, is passed false.
     */
    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(stThemeColumnInfo, true);
        displayer.a(sMD5, false);
    }
}
