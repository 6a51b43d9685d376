/*
 * Describes one banner entry: an id, an icon URL, a type, a subtype, a parameter string, a name, a
 * priority and an attached OptMsgAction. It serializes these fields with JCE tags 0 to 7, in field
 * order. writeTo always writes the four int fields and writes the three strings and the action
 * only when they are non-null. readFrom reads all eight tags as optional, so an entry missing some
 * tags still decodes. display and displaySimple turn the same fields into text.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HomeBannerInfo extends JceStruct
        implements Cloneable {
    static int cache_eBannerType;
    /**
     * Created lazily just before tag 7 is first read and then shared by all instances; it only
     * tells the stream which struct type to decode for the action.
     */
    static OptMsgAction cache_stAction;
    public int iBannerID = 0;
    public String sIconUrl = "";
    /**
     * Held as a plain int; nothing in this class limits it to particular values.
     */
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

    /**
     * Assigns all eight fields as given with no checks; a null string or a null action is simply
     * left out when the entry is written.
     */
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

    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            HomeBannerInfo other = (HomeBannerInfo) obj;
            // Two banners are equal only when all eight fields match through JceUtil, including
            // the nested action.
            return JceUtil.equals(iBannerID, other.iBannerID)
                    && JceUtil.equals(sIconUrl, other.sIconUrl)
                    && JceUtil.equals(eBannerType, other.eBannerType)
                    && JceUtil.equals(iSubType, other.iSubType)
                    && JceUtil.equals(sParam, other.sParam)
                    && JceUtil.equals(sBnName, other.sBnName)
                    && JceUtil.equals(iPri, other.iPri)
                    && JceUtil.equals(stAction, other.stAction);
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
        // The int fields at tags 0, 2, 3 and 6 are always written, even when they hold 0.
        out.write(iBannerID, 0);
        if (sIconUrl != null) {
            out.write(sIconUrl, 1);
        }
        out.write(eBannerType, 2);
        out.write(iSubType, 3);
        // Null strings are skipped, so a banner with no parameter or no name produces no tag 4 or
        // 5.
        if (sParam != null) {
            out.write(sParam, 4);
        }
        if (sBnName != null) {
            out.write(sBnName, 5);
        }
        out.write(iPri, 6);
        // The action is optional on the wire and is written only when one is attached.
        if (stAction != null) {
            out.write(stAction, 7);
        }
    }

    @Override
    public final void readFrom(JceInputStream in) {
        // Every read here is optional, and each int read gets the field's current value as its
        // fallback; for example, a new entry missing tag 6 keeps iPri at 0.
        iBannerID = in.read(iBannerID, 0, false);
        sIconUrl = in.readString(1, false);
        eBannerType = in.read(eBannerType, 2, false);
        iSubType = in.read(iSubType, 3, false);
        sParam = in.readString(4, false);
        sBnName = in.readString(5, false);
        iPri = in.read(iPri, 6, false);
        // The template is built here, before the tag 7 read that needs it, and later reads on any
        // instance reuse it.
        if (cache_stAction == null) {
            cache_stAction = new OptMsgAction();
        }
        stAction = (OptMsgAction) in.read(
                cache_stAction, 7, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        // Writes each field with its name at the given indent level, in the same order as the
        // tags.
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(iBannerID, "iBannerID");
        displayer.display(sIconUrl, "sIconUrl");
        displayer.display(eBannerType, "eBannerType");
        displayer.display(iSubType, "iSubType");
        displayer.display(sParam, "sParam");
        displayer.display(sBnName, "sBnName");
        displayer.display(iPri, "iPri");
        displayer.display(stAction, "stAction");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        // Only values are written. The separator flag is true for every field but stAction, the
        // last one, so nothing trails the final value.
        displayer.displaySimple(iBannerID, true);
        displayer.displaySimple(sIconUrl, true);
        displayer.displaySimple(eBannerType, true);
        displayer.displaySimple(iSubType, true);
        displayer.displaySimple(sParam, true);
        displayer.displaySimple(sBnName, true);
        displayer.displaySimple(iPri, true);
        displayer.displaySimple(stAction, false);
    }
}
