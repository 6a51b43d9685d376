/*
 * Holds a nested RomBaseInfo plus five int settings and converts them to and from the tagged Jce
 * binary form. writeTo emits tags 0 through 5 in declaration order, and readFrom reads the same
 * tags back into the same fields, so the two methods must stay in step. display and displaySimple
 * print the same six fields for logging. The nested RomBaseInfo is decoded through a static
 * prototype that readFrom creates on its first call and then shares across all instances.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetHomeRecommReq extends JceStruct implements Cloneable {

    /**
     * Static, so one prototype serves every instance; it stays null until the first readFrom call
     * creates it.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    /**
     * Written at tag 0. readFrom marks this tag as required, so a stream without it cannot be
     * decoded into this type.
     */
    public RomBaseInfo stRomBaseInfo = null;
    public int iVersion = 0;
    /**
     * A request built with the no-argument constructor sends 6 here and 4 for iWPCount. readFrom
     * keeps these values when tags 2 and 3 are absent from the stream.
     */
    public int iThemeCount = 6;
    public int iWPCount = 4;
    public int iScreenWidth = 0;
    public int iScreenHeight = 0;

    /**
     * Returns the same qualified name as fullClassName.
     */
    public final String className() {
        return "TRom.GetHomeRecommReq";
    }

    public final String fullClassName() {
        return "TRom.GetHomeRecommReq";
    }

    public GetHomeRecommReq() {
    }

    /**
     * Stores stRomBaseInfo by reference, so the caller and this request share one RomBaseInfo
     * object.
     */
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
            // Compares all six fields through JceUtil.equals, including the nested RomBaseInfo,
            // and stops at the first field that differs.
            return JceUtil.equals(stRomBaseInfo, gethomerecommreq.stRomBaseInfo) && JceUtil.equals(iVersion, gethomerecommreq.iVersion) && JceUtil.equals(iThemeCount, gethomerecommreq.iThemeCount) && JceUtil.equals(iWPCount, gethomerecommreq.iWPCount) && JceUtil.equals(iScreenWidth, gethomerecommreq.iScreenWidth) && JceUtil.equals(iScreenHeight, gethomerecommreq.iScreenHeight);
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
    public final void writeTo(JceOutputStream w) {
        // These tag numbers are the wire contract with readFrom. Renumbering or reordering a field
        // here without the matching change there makes encoded data decode into the wrong fields.
        w.write(stRomBaseInfo, 0);
        w.write(iVersion, 1);
        w.write(iThemeCount, 2);
        w.write(iWPCount, 3);
        w.write(iScreenWidth, 4);
        w.write(iScreenHeight, 5);
    }

    @Override
    public final void readFrom(JceInputStream r) {
        // prototype instance that tells the reader which type to decode
        if (cache_stRomBaseInfo == null) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        // Only tag 0 is required. Tags 1 to 5 pass the current field value as the default, so
        // decoding into a fresh object that lacks tags 2 and 3 leaves iThemeCount at 6 and
        // iWPCount at 4.
        stRomBaseInfo = (RomBaseInfo) r.read(cache_stRomBaseInfo, 0, true);
        iVersion = r.read(iVersion, 1, false);
        iThemeCount = r.read(iThemeCount, 2, false);
        iWPCount = r.read(iWPCount, 3, false);
        iScreenWidth = r.read(iScreenWidth, 4, false);
        iScreenHeight = r.read(iScreenHeight, 5, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        // Labels each value with its field name, in the same order the fields are serialized.
        displayer.display(stRomBaseInfo, "stRomBaseInfo");
        displayer.display(iVersion, "iVersion");
        displayer.display(iThemeCount, "iThemeCount");
        displayer.display(iWPCount, "iWPCount");
        displayer.display(iScreenWidth, "iScreenWidth");
        displayer.display(iScreenHeight, "iScreenHeight");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        // Each field except the last passes true so that a separator follows it.
        displayer.displaySimple(stRomBaseInfo, true);
        displayer.displaySimple(iVersion, true);
        displayer.displaySimple(iThemeCount, true);
        displayer.displaySimple(iWPCount, true);
        displayer.displaySimple(iScreenWidth, true);
        // The last field passes false, so the line ends without a trailing separator.
        displayer.displaySimple(iScreenHeight, false);
    }
}
