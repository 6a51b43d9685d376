package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Request message with six fields numbered 0 to 5. writeTo and readFrom must use the same number
 * for each field. Renumbering or reordering breaks exchange with peers that still use the old
 * numbers.
 */
public final class GetHomeRecommReq extends h implements Cloneable {

    static RomBaseInfo cache_stRomBaseInfo;
    public RomBaseInfo stRomBaseInfo = null;
    public int iVersion = 0;
    /**
     * These two fields default to 6 and 4, not 0. writeTo passes those values unless a caller
     * overwrites them.
     */
    public int iThemeCount = 6;
    public int iWPCount = 4;
    public int iScreenWidth = 0;
    public int iScreenHeight = 0;

    public final String className() {
        return "TRom.GetHomeRecommReq";
    }

    public final String fullClassName() {
        return "TRom.GetHomeRecommReq";
    }

    public GetHomeRecommReq() {
    }

    public GetHomeRecommReq(RomBaseInfo stRomBaseInfo, int iVersion, int iThemeCount, int iWPCount, int iScreenWidth, int iScreenHeight) {
        this.stRomBaseInfo = stRomBaseInfo;
        this.iVersion = iVersion;
        this.iThemeCount = iThemeCount;
        this.iWPCount = iWPCount;
        this.iScreenWidth = iScreenWidth;
        this.iScreenHeight = iScreenHeight;
    }

    public final RomBaseInfo getStRomBaseInfo() {
        return stRomBaseInfo;
    }

    public final void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
        this.stRomBaseInfo = stRomBaseInfo;
    }

    public final int getIVersion() {
        return iVersion;
    }

    public final void setIVersion(int iVersion) {
        this.iVersion = iVersion;
    }

    public final int getIThemeCount() {
        return iThemeCount;
    }

    public final void setIThemeCount(int iThemeCount) {
        this.iThemeCount = iThemeCount;
    }

    public final int getIWPCount() {
        return iWPCount;
    }

    public final void setIWPCount(int iWPCount) {
        this.iWPCount = iWPCount;
    }

    public final int getIScreenWidth() {
        return iScreenWidth;
    }

    public final void setIScreenWidth(int iScreenWidth) {
        this.iScreenWidth = iScreenWidth;
    }

    public final int getIScreenHeight() {
        return iScreenHeight;
    }

    public final void setIScreenHeight(int iScreenHeight) {
        this.iScreenHeight = iScreenHeight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetHomeRecommReq gethomerecommreq = (GetHomeRecommReq) obj;
            return i.a(stRomBaseInfo, gethomerecommreq.stRomBaseInfo) && i.a(iVersion, gethomerecommreq.iVersion) && i.a(iThemeCount, gethomerecommreq.iThemeCount) && i.a(iWPCount, gethomerecommreq.iWPCount) && i.a(iScreenWidth, gethomerecommreq.iScreenWidth) && i.a(iScreenHeight, gethomerecommreq.iScreenHeight);
        }
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void writeTo(g w) {
        // stRomBaseInfo is passed with no null guard, unlike the nullable fields in the other
        // messages here. Set it before writing.
        w.a(stRomBaseInfo, 0);
        w.a(iVersion, 1);
        w.a(iThemeCount, 2);
        w.a(iWPCount, 3);
        w.a(iScreenWidth, 4);
        w.a(iScreenHeight, 5);
    }

    @Override
    public final void readFrom(e r) {
        // prototype instance that tells the reader which type to decode
        if (cache_stRomBaseInfo == null) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        // Field 0 is the only one whose third argument is true. The int fields pass false.
        stRomBaseInfo = (RomBaseInfo) r.a(cache_stRomBaseInfo, 0, true);
        // The current field value is passed in, so a fresh instance hands the declared defaults to
        // the reader, including 6 and 4 for fields 2 and 3.
        iVersion = r.a(iVersion, 1, false);
        iThemeCount = r.a(iThemeCount, 2, false);
        iWPCount = r.a(iWPCount, 3, false);
        iScreenWidth = r.a(iScreenWidth, 4, false);
        iScreenHeight = r.a(iScreenHeight, 5, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(stRomBaseInfo, "stRomBaseInfo");
        displayer.a(iVersion, "iVersion");
        displayer.a(iThemeCount, "iThemeCount");
        displayer.a(iWPCount, "iWPCount");
        displayer.a(iScreenWidth, "iScreenWidth");
        displayer.a(iScreenHeight, "iScreenHeight");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(stRomBaseInfo, true);
        displayer.a(iVersion, true);
        displayer.a(iThemeCount, true);
        displayer.a(iWPCount, true);
        displayer.a(iScreenWidth, true);
        // Only the last field passes false. A field appended after it must take false here and
        // this line must switch to true.
        displayer.a(iScreenHeight, false);
    }
}
