package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Request for one page of a theme column. Each field's position in writeTo and readFrom is its
 * field number, 0 to 8, and the two methods must keep the same numbers.
 */
public final class GetThemeColumnReq extends h
        implements Cloneable {

    /**
     * Shared by every instance and created on the first readFrom. It is passed into the read of
     * field 0 and is never assigned to stRomBaseInfo directly.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    public RomBaseInfo stRomBaseInfo = null;
    public boolean bNeedBanner = false;
    public int iColumnId = 0;
    public int iClassId = 0;
    public long uiReqStart = 0;
    /**
     * Defaults to 10 when neither the constructor nor the setter changes it, and when field 5 is
     * not read in.
     */
    public long uiReqSize = 10;
    public long uiVersion = 0;
    public String sChannel = "";
    public String sMD5 = "";

    public final String className() {
        return "TRom.GetThemeColumnReq";
    }

    public final String fullClassName() {
        return "TRom.GetThemeColumnReq";
    }

    public GetThemeColumnReq() {
    }

    public GetThemeColumnReq(RomBaseInfo romBaseInfo, boolean needBanner, int columnId,
            int classId, long reqStart, long reqSize, long version, String channel, String md5) {
        stRomBaseInfo = romBaseInfo;
        bNeedBanner = needBanner;
        iColumnId = columnId;
        iClassId = classId;
        uiReqStart = reqStart;
        uiReqSize = reqSize;
        uiVersion = version;
        sChannel = channel;
        sMD5 = md5;
    }

    public final RomBaseInfo getStRomBaseInfo() {
        return stRomBaseInfo;
    }

    public final void setStRomBaseInfo(RomBaseInfo romBaseInfo) {
        stRomBaseInfo = romBaseInfo;
    }

    public final boolean getBNeedBanner() {
        return bNeedBanner;
    }

    public final void setBNeedBanner(boolean needBanner) {
        bNeedBanner = needBanner;
    }

    public final int getIColumnId() {
        return iColumnId;
    }

    public final void setIColumnId(int columnId) {
        iColumnId = columnId;
    }

    public final int getIClassId() {
        return iClassId;
    }

    public final void setIClassId(int classId) {
        iClassId = classId;
    }

    public final long getUiReqStart() {
        return uiReqStart;
    }

    public final void setUiReqStart(long reqStart) {
        uiReqStart = reqStart;
    }

    public final long getUiReqSize() {
        return uiReqSize;
    }

    public final void setUiReqSize(long reqSize) {
        uiReqSize = reqSize;
    }

    public final long getUiVersion() {
        return uiVersion;
    }

    public final void setUiVersion(long version) {
        uiVersion = version;
    }

    public final String getSChannel() {
        return sChannel;
    }

    public final void setSChannel(String channel) {
        sChannel = channel;
    }

    public final String getSMD5() {
        return sMD5;
    }

    public final void setSMD5(String md5) {
        sMD5 = md5;
    }

    /**
     * Compares all nine fields in field-number order. A non-null argument of another type is cast
     * without a check first.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            GetThemeColumnReq other = (GetThemeColumnReq) obj;
            return i.a(stRomBaseInfo, other.stRomBaseInfo)
                    && i.a(bNeedBanner, other.bNeedBanner)
                    && i.a(iColumnId, other.iColumnId)
                    && i.a(iClassId, other.iClassId)
                    && i.a(uiReqStart, other.uiReqStart)
                    && i.a(uiReqSize, other.uiReqSize)
                    && i.a(uiVersion, other.uiVersion)
                    && i.a((Object) sChannel, (Object) other.sChannel)
                    && i.a((Object) sMD5, (Object) other.sMD5);
        } else {
            return false;
        }
    }

    /**
     * Always returns 0 and prints a stack trace on every call, so hashed collections place every
     * instance in one bucket.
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
     * Shallow copy: the clone shares stRomBaseInfo and the strings with this instance.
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
     * Fields 0 to 6 are always written. The two strings are skipped when null, so numbers 7 and 8
     * may be absent from the output.
     */
    @Override
    public final void writeTo(g out) {
        out.a(stRomBaseInfo, 0);
        out.a(bNeedBanner, 1);
        out.a(iColumnId, 2);
        out.a(iClassId, 3);
        out.a(uiReqStart, 4);
        out.a(uiReqSize, 5);
        out.a(uiVersion, 6);
        if (sChannel != null) {
            out.a(sChannel, 7);
        }
        if (sMD5 != null) {
            out.a(sMD5, 8);
        }
    }

    @Override
    public final void readFrom(e in) {
        // Creates the shared template once and reuses it on later reads.
        if (cache_stRomBaseInfo == null) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        // Field 0 is read with true and every other field with false. For 1 to 6, the current
        // value is passed in alongside the number.
        stRomBaseInfo = (RomBaseInfo) in.a(
                cache_stRomBaseInfo, 0, true);
        bNeedBanner = in.a(bNeedBanner, 1, false);
        iColumnId = in.a(iColumnId, 2, false);
        iClassId = in.a(iClassId, 3, false);
        uiReqStart = in.a(uiReqStart, 4, false);
        uiReqSize = in.a(uiReqSize, 5, false);
        uiVersion = in.a(uiVersion, 6, false);
        // The strings are read with no current value passed in.
        sChannel = in.a(7, false);
        sMD5 = in.a(8, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(stRomBaseInfo, "stRomBaseInfo");
        displayer.a(bNeedBanner, "bNeedBanner");
        displayer.a(iColumnId, "iColumnId");
        displayer.a(iClassId, "iClassId");
        displayer.a(uiReqStart, "uiReqStart");
        displayer.a(uiReqSize, "uiReqSize");
        displayer.a(uiVersion, "uiVersion");
        displayer.a(sChannel, "sChannel");
        displayer.a(sMD5, "sMD5");
    }

    /**
     * Each field is passed true except the last one, sMD5, which is passed false.
     */
    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(stRomBaseInfo, true);
        displayer.a(bNeedBanner, true);
        displayer.a(iColumnId, true);
        displayer.a(iClassId, true);
        displayer.a(uiReqStart, true);
        displayer.a(uiReqSize, true);
        displayer.a(uiVersion, true);
        displayer.a(sChannel, true);
        displayer.a(sMD5, false);
    }
}
