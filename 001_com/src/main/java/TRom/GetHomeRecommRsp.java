package TRom;

import OPT.WallPaperInfo;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Response message with six fields numbered 0 to 5, shared by writeTo and readFrom. The three
 * lists are raw ArrayLists, so their element types are fixed only by the prototypes in readFrom.
 */
public final class GetHomeRecommRsp extends h implements Cloneable {

    static ArrayList cache_vHomeBanner;
    static ArrayList cache_vHomeTheme;
    static ArrayList cache_vHomeWallPaper;
    public int iRet = 0;
    public ArrayList vHomeBanner = null;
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
            return i.a(iRet, gethomerecommrsp.iRet) && i.a(vHomeBanner, gethomerecommrsp.vHomeBanner) && i.a((Object) sHomeThemeDesc, (Object) gethomerecommrsp.sHomeThemeDesc) && i.a(vHomeTheme, gethomerecommrsp.vHomeTheme) && i.a((Object) sHomeWPDesc, (Object) gethomerecommrsp.sHomeWPDesc) && i.a(vHomeWallPaper, gethomerecommrsp.vHomeWallPaper);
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
        // iRet is always passed. Every later field is skipped when null, so a caller that leaves a
        // list null sends nothing for that number.
        w.a(iRet, 0);
        if (vHomeBanner != null) {
            w.a(vHomeBanner, 1);
        }
        if (sHomeThemeDesc != null) {
            w.a(sHomeThemeDesc, 2);
        }
        if (vHomeTheme != null) {
            w.a(vHomeTheme, 3);
        }
        if (sHomeWPDesc != null) {
            w.a(sHomeWPDesc, 4);
        }
        if (vHomeWallPaper != null) {
            w.a(vHomeWallPaper, 5);
        }
    }

    @Override
    public final void readFrom(e r) {
        iRet = r.a(iRet, 0, false);
        // each cache list holds one prototype element that tells the reader the element type
        if (cache_vHomeBanner == null) {
            cache_vHomeBanner = new ArrayList();
            HomeBannerInfo bannerInfo = new HomeBannerInfo();
            cache_vHomeBanner.add(bannerInfo);
        }
        vHomeBanner = (ArrayList) r.a_5(cache_vHomeBanner, 1, false);
        // The strings need no prototype. Only the field number and the false flag are given.
        sHomeThemeDesc = r.a(2, false);
        if (cache_vHomeTheme == null) {
            cache_vHomeTheme = new ArrayList();
            Theme theme = new Theme();
            cache_vHomeTheme.add(theme);
        }
        vHomeTheme = (ArrayList) r.a_5(cache_vHomeTheme, 3, false);
        // Reads follow field-number order, 0 to 5, the same order writeTo uses.
        sHomeWPDesc = r.a(4, false);
        if (cache_vHomeWallPaper == null) {
            cache_vHomeWallPaper = new ArrayList();
            WallPaperInfo wallPaperInfo = new WallPaperInfo();
            cache_vHomeWallPaper.add(wallPaperInfo);
        }
        vHomeWallPaper = (ArrayList) r.a_5(cache_vHomeWallPaper, 5, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(iRet, "iRet");
        displayer.a(vHomeBanner, "vHomeBanner");
        displayer.a(sHomeThemeDesc, "sHomeThemeDesc");
        displayer.a(vHomeTheme, "vHomeTheme");
        displayer.a(sHomeWPDesc, "sHomeWPDesc");
        displayer.a(vHomeWallPaper, "vHomeWallPaper");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(iRet, true);
        displayer.a(vHomeBanner, true);
        displayer.a(sHomeThemeDesc, true);
        displayer.a(vHomeTheme, true);
        displayer.a(sHomeWPDesc, true);
        // Only the last field passes false. Appending a field means switching this line to true.
        displayer.a(vHomeWallPaper, false);
    }
}
