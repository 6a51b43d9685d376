package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * One home banner entry with fields numbered 0 to 7. writeTo and readFrom must keep the same
 * number for each field.
 */
public final class HomeBannerInfo extends h
        implements Cloneable {
    /**
     * Declared but never used in the shown code. eBannerType is read as a plain int with number 2.
     */
    static int cache_eBannerType;
    /**
     * Shared by every instance and created lazily in readFrom, just before field 7 is read.
     */
    static OptMsgAction cache_stAction;
    public int iBannerID = 0;
    public String sIconUrl = "";
    public int eBannerType = 0;
    public int iSubType = 0;
    public String sParam = "";
    public String sBnName = "";
    public int iPri = 0;
    public OptMsgAction stAction = null;

    public final String className() {
        return "TRom.HomeBannerInfo";
    }

    public final String fullClassName() {
        return "TRom.HomeBannerInfo";
    }

    public HomeBannerInfo() {
    }

    public HomeBannerInfo(int bannerId, String iconUrl, int bannerType, int subType, String param,
            String bnName, int pri, OptMsgAction action) {
        iBannerID = bannerId;
        sIconUrl = iconUrl;
        eBannerType = bannerType;
        iSubType = subType;
        sParam = param;
        sBnName = bnName;
        iPri = pri;
        stAction = action;
    }

    public final int getIBannerID() {
        return iBannerID;
    }

    public final void setIBannerID(int bannerId) {
        iBannerID = bannerId;
    }

    public final String getSIconUrl() {
        return sIconUrl;
    }

    public final void setSIconUrl(String iconUrl) {
        sIconUrl = iconUrl;
    }

    public final int getEBannerType() {
        return eBannerType;
    }

    public final void setEBannerType(int bannerType) {
        eBannerType = bannerType;
    }

    public final int getISubType() {
        return iSubType;
    }

    public final void setISubType(int subType) {
        iSubType = subType;
    }

    public final String getSParam() {
        return sParam;
    }

    public final void setSParam(String param) {
        sParam = param;
    }

    public final String getSBnName() {
        return sBnName;
    }

    public final void setSBnName(String bnName) {
        sBnName = bnName;
    }

    public final int getIPri() {
        return iPri;
    }

    public final void setIPri(int pri) {
        iPri = pri;
    }

    public final OptMsgAction getStAction() {
        return stAction;
    }

    public final void setStAction(OptMsgAction action) {
        stAction = action;
    }

    /**
     * Compares the fields in number order, ending with stAction. A non-null argument of another
     * type is cast without a check first.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            HomeBannerInfo other = (HomeBannerInfo) obj;
            return i.a(iBannerID, other.iBannerID)
                    && i.a((Object) sIconUrl, (Object) other.sIconUrl)
                    && i.a(eBannerType, other.eBannerType)
                    && i.a(iSubType, other.iSubType)
                    && i.a((Object) sParam, (Object) other.sParam)
                    && i.a((Object) sBnName, (Object) other.sBnName)
                    && i.a(iPri, other.iPri)
                    && i.a(stAction, other.stAction);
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
     * Shallow copy: stAction and the strings are shared with the original.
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
     * The int fields 0, 2, 3 and 6 are always written. The strings and stAction are each skipped
     * when null, so numbers 1, 4, 5 and 7 may be absent.
     */
    @Override
    public final void writeTo(g out) {
        out.a(iBannerID, 0);
        if (sIconUrl != null) {
            out.a(sIconUrl, 1);
        }
        out.a(eBannerType, 2);
        out.a(iSubType, 3);
        if (sParam != null) {
            out.a(sParam, 4);
        }
        if (sBnName != null) {
            out.a(sBnName, 5);
        }
        out.a(iPri, 6);
        if (stAction != null) {
            out.a(stAction, 7);
        }
    }

    /**
     * Every field is read with false. The ints pass their current value in alongside the number.
     */
    @Override
    public final void readFrom(e in) {
        iBannerID = in.a(iBannerID, 0, false);
        sIconUrl = in.a(1, false);
        eBannerType = in.a(eBannerType, 2, false);
        iSubType = in.a(iSubType, 3, false);
        sParam = in.a(4, false);
        sBnName = in.a(5, false);
        iPri = in.a(iPri, 6, false);
        // Unlike the other two classes, the template is created after the earlier fields are read
        // rather than at the start.
        if (cache_stAction == null) {
            cache_stAction = new OptMsgAction();
        }
        stAction = (OptMsgAction) in.a(
                cache_stAction, 7, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(iBannerID, "iBannerID");
        displayer.a(sIconUrl, "sIconUrl");
        displayer.a(eBannerType, "eBannerType");
        displayer.a(iSubType, "iSubType");
        displayer.a(sParam, "sParam");
        displayer.a(sBnName, "sBnName");
        displayer.a(iPri, "iPri");
        displayer.a(stAction, "stAction");
    }

    /**
     * Only the last field, stAction, is passed false.
     */
    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(iBannerID, true);
        displayer.a(sIconUrl, true);
        displayer.a(eBannerType, true);
        displayer.a(iSubType, true);
        displayer.a(sParam, true);
        displayer.a(sBnName, true);
        displayer.a(iPri, true);
        displayer.a(stAction, false);
    }
}
