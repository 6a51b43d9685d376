/*
 * Carries a result code, three lists and two description strings, and converts them to and from
 * tagged Jce binary form. Only the int result code is always written. The lists and strings are
 * written only when non-null, and readFrom treats every tag as optional. Decoding the three lists
 * relies on static prototype lists that readFrom builds on first use and shares across all
 * instances. Each prototype holds one sample element: HomeBannerInfo, Theme and WallPaperInfo.
 */
package TRom;

import OPT.WallPaperInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetHomeRecommRsp extends JceStruct implements Cloneable {

    /**
     * These three static fields are type templates for readFrom, not data. Each is null until the
     * first readFrom call fills it with one sample element.
     */
    static ArrayList cache_vHomeBanner;
    static ArrayList cache_vHomeTheme;
    static ArrayList cache_vHomeWallPaper;
    /**
     * Written at tag 0 on every call to writeTo. It is read back as optional, with the current
     * value as the default.
     */
    public int iRet = 0;
    public ArrayList vHomeBanner = null;
    /**
     * Both description strings start as empty strings, so a default-constructed response writes
     * tags 2 and 4 even though all three lists are skipped.
     */
    public String sHomeThemeDesc = "";
    public ArrayList vHomeTheme = null;
    public String sHomeWPDesc = "";
    public ArrayList vHomeWallPaper = null;

    public final String className() {
        return "TRom.GetHomeRecommRsp";
    }

    public final String fullClassName() {
        return "TRom.GetHomeRecommRsp";
    }

    public GetHomeRecommRsp() {
    }

    /**
     * Stores each list by reference, so changes the caller makes to a list afterwards also show up
     * in this response.
     */
    public GetHomeRecommRsp(int iRet, ArrayList vHomeBanner, String sHomeThemeDesc, ArrayList vHomeTheme, String sHomeWPDesc, ArrayList vHomeWallPaper) {
        this.iRet = iRet;
        this.vHomeBanner = vHomeBanner;
        this.sHomeThemeDesc = sHomeThemeDesc;
        this.vHomeTheme = vHomeTheme;
        this.sHomeWPDesc = sHomeWPDesc;
        this.vHomeWallPaper = vHomeWallPaper;
    }

    public final int getIRet() {
        return iRet;
    }

    public final void setIRet(int iRet) {
        this.iRet = iRet;
    }

    public final ArrayList getVHomeBanner() {
        return vHomeBanner;
    }

    public final void setVHomeBanner(ArrayList vHomeBanner) {
        this.vHomeBanner = vHomeBanner;
    }

    public final String getSHomeThemeDesc() {
        return sHomeThemeDesc;
    }

    public final void setSHomeThemeDesc(String sHomeThemeDesc) {
        this.sHomeThemeDesc = sHomeThemeDesc;
    }

    public final ArrayList getVHomeTheme() {
        return vHomeTheme;
    }

    public final void setVHomeTheme(ArrayList vHomeTheme) {
        this.vHomeTheme = vHomeTheme;
    }

    public final String getSHomeWPDesc() {
        return sHomeWPDesc;
    }

    public final void setSHomeWPDesc(String sHomeWPDesc) {
        this.sHomeWPDesc = sHomeWPDesc;
    }

    public final ArrayList getVHomeWallPaper() {
        return vHomeWallPaper;
    }

    public final void setVHomeWallPaper(ArrayList vHomeWallPaper) {
        this.vHomeWallPaper = vHomeWallPaper;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetHomeRecommRsp gethomerecommrsp = (GetHomeRecommRsp) obj;
            // Compares all six fields through JceUtil.equals and stops at the first mismatch.
            return JceUtil.equals(iRet, gethomerecommrsp.iRet) && JceUtil.equals(vHomeBanner, gethomerecommrsp.vHomeBanner) && JceUtil.equals(sHomeThemeDesc, gethomerecommrsp.sHomeThemeDesc) && JceUtil.equals(vHomeTheme, gethomerecommrsp.vHomeTheme) && JceUtil.equals(sHomeWPDesc, gethomerecommrsp.sHomeWPDesc) && JceUtil.equals(vHomeWallPaper, gethomerecommrsp.vHomeWallPaper);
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
        w.write(iRet, 0);
        // Null fields are skipped rather than written. A receiver then finds that tag absent and
        // keeps its own default for it.
        if (vHomeBanner != null) {
            w.write(vHomeBanner, 1);
        }
        if (sHomeThemeDesc != null) {
            w.write(sHomeThemeDesc, 2);
        }
        if (vHomeTheme != null) {
            w.write(vHomeTheme, 3);
        }
        if (sHomeWPDesc != null) {
            w.write(sHomeWPDesc, 4);
        }
        if (vHomeWallPaper != null) {
            w.write(vHomeWallPaper, 5);
        }
    }

    @Override
    public final void readFrom(JceInputStream r) {
        // Each field is read at the same tag writeTo used, 0 through 5, in ascending order.
        iRet = r.read(iRet, 0, false);
        // each cache list holds one prototype element that tells the reader the element type
        if (cache_vHomeBanner == null) {
            cache_vHomeBanner = new ArrayList();
            HomeBannerInfo bannerInfo = new HomeBannerInfo();
            cache_vHomeBanner.add(bannerInfo);
        }
        // The cast is unchecked, because the decoded list's element type comes from the
        // prototype's single HomeBannerInfo.
        vHomeBanner = (ArrayList) r.read(cache_vHomeBanner, 1, false);
        // Strings need no prototype; readString reads tag 2 directly as optional.
        sHomeThemeDesc = r.readString(2, false);
        if (cache_vHomeTheme == null) {
            cache_vHomeTheme = new ArrayList();
            Theme theme = new Theme();
            cache_vHomeTheme.add(theme);
        }
        // Decoded using the Theme prototype, at tag 3.
        vHomeTheme = (ArrayList) r.read(cache_vHomeTheme, 3, false);
        sHomeWPDesc = r.readString(4, false);
        if (cache_vHomeWallPaper == null) {
            cache_vHomeWallPaper = new ArrayList();
            WallPaperInfo wallPaperInfo = new WallPaperInfo();
            cache_vHomeWallPaper.add(wallPaperInfo);
        }
        // Decoded using the WallPaperInfo prototype, at tag 5, matching where writeTo places this
        // list.
        vHomeWallPaper = (ArrayList) r.read(cache_vHomeWallPaper, 5, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        // Prints each field under its name, in serialization order.
        displayer.display(iRet, "iRet");
        displayer.display(vHomeBanner, "vHomeBanner");
        displayer.display(sHomeThemeDesc, "sHomeThemeDesc");
        displayer.display(vHomeTheme, "vHomeTheme");
        displayer.display(sHomeWPDesc, "sHomeWPDesc");
        displayer.display(vHomeWallPaper, "vHomeWallPaper");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(iRet, true);
        displayer.displaySimple(vHomeBanner, true);
        displayer.displaySimple(sHomeThemeDesc, true);
        displayer.displaySimple(vHomeTheme, true);
        displayer.displaySimple(sHomeWPDesc, true);
        // Only the final field passes false, so no separator trails the output.
        displayer.displaySimple(vHomeWallPaper, false);
    }
}
