package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Request message with five fields numbered 0 to 4. writeTo and readFrom must agree on each
 * number.
 */
public final class GetQubePopUpBoxMsgReq extends h implements Cloneable {

    static ArrayList cache_vHistoryId;
    public int iThemeID = 0;
    /**
     * The three type fields default to -1, not 0. writeTo always passes them, so a request built
     * with the no-argument constructor carries -1 in fields 1, 2 and 3.
     */
    public int iPopUpType = -1;
    public int iPopUpMsgType = -1;
    public int iPopUpSceneType = -1;
    public ArrayList vHistoryId = null;

    public final String className() {
        return "TRom.GetQubePopUpBoxMsgReq";
    }

    public final String fullClassName() {
        return "TRom.GetQubePopUpBoxMsgReq";
    }

    public GetQubePopUpBoxMsgReq() {
    }

    public GetQubePopUpBoxMsgReq(int iThemeID, int iPopUpType, int iPopUpMsgType, int iPopUpSceneType, ArrayList vHistoryId) {
        this.iThemeID = iThemeID;
        this.iPopUpType = iPopUpType;
        this.iPopUpMsgType = iPopUpMsgType;
        this.iPopUpSceneType = iPopUpSceneType;
        this.vHistoryId = vHistoryId;
    }

    public final int getIThemeID() {
        return iThemeID;
    }

    public final void setIThemeID(int iThemeID) {
        this.iThemeID = iThemeID;
    }

    public final int getIPopUpType() {
        return iPopUpType;
    }

    public final void setIPopUpType(int iPopUpType) {
        this.iPopUpType = iPopUpType;
    }

    public final int getIPopUpMsgType() {
        return iPopUpMsgType;
    }

    public final void setIPopUpMsgType(int iPopUpMsgType) {
        this.iPopUpMsgType = iPopUpMsgType;
    }

    public final int getIPopUpSceneType() {
        return iPopUpSceneType;
    }

    public final void setIPopUpSceneType(int iPopUpSceneType) {
        this.iPopUpSceneType = iPopUpSceneType;
    }

    public final ArrayList getVHistoryId() {
        return vHistoryId;
    }

    public final void setVHistoryId(ArrayList vHistoryId) {
        this.vHistoryId = vHistoryId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetQubePopUpBoxMsgReq getqubepopupboxmsgreq = (GetQubePopUpBoxMsgReq) obj;
            return i.a(iThemeID, getqubepopupboxmsgreq.iThemeID) && i.a(iPopUpType, getqubepopupboxmsgreq.iPopUpType) && i.a(iPopUpMsgType, getqubepopupboxmsgreq.iPopUpMsgType) && i.a(iPopUpSceneType, getqubepopupboxmsgreq.iPopUpSceneType) && i.a(vHistoryId, getqubepopupboxmsgreq.vHistoryId);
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
        w.a(iThemeID, 0);
        w.a(iPopUpType, 1);
        w.a(iPopUpMsgType, 2);
        w.a(iPopUpSceneType, 3);
        // vHistoryId is the only field left out when null. The int fields are always passed.
        if (vHistoryId != null) {
            w.a(vHistoryId, 4);
        }
    }

    @Override
    public final void readFrom(e r) {
        iThemeID = r.a(iThemeID, 0, false);
        iPopUpType = r.a(iPopUpType, 1, false);
        iPopUpMsgType = r.a(iPopUpMsgType, 2, false);
        iPopUpSceneType = r.a(iPopUpSceneType, 3, false);
        // the cache list holds one prototype element that tells the reader the element type
        if (cache_vHistoryId == null) {
            cache_vHistoryId = new ArrayList();
            // The prototype element is an Integer, so the list is read as integer ids. Changing
            // this type changes how field 4 is decoded.
            Integer integer = 0;
            cache_vHistoryId.add(integer);
        }
        vHistoryId = (ArrayList) r.a_5(cache_vHistoryId, 4, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(iThemeID, "iThemeID");
        displayer.a(iPopUpType, "iPopUpType");
        displayer.a(iPopUpMsgType, "iPopUpMsgType");
        displayer.a(iPopUpSceneType, "iPopUpSceneType");
        displayer.a(vHistoryId, "vHistoryId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(iThemeID, true);
        displayer.a(iPopUpType, true);
        displayer.a(iPopUpMsgType, true);
        displayer.a(iPopUpSceneType, true);
        // Only the last field passes false. A field added after it must take false, and this line
        // must become true.
        displayer.a(vHistoryId, false);
    }
}
