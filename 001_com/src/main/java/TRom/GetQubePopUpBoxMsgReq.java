/*
 * Holds four int selectors and an optional list of Integer ids, and converts them to and from
 * tagged Jce binary form. writeTo emits the ints at tags 0 to 3 and writes the list at tag 4 only
 * when it is non-null. readFrom reads all five tags as optional, falling back to each field's
 * current value. The Integer element type of the list comes from a static single-element prototype
 * that readFrom builds once and shares across instances.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetQubePopUpBoxMsgReq extends JceStruct implements Cloneable {

    /**
     * Static template for decoding tag 4. It is null until the first readFrom call adds one
     * Integer sample to it.
     */
    static ArrayList cache_vHistoryId;
    public int iThemeID = 0;
    /**
     * The three popup selectors default to -1 while iThemeID defaults to 0. A default-constructed
     * request therefore sends -1 at tags 1 to 3, and readFrom keeps -1 when those tags are
     * missing.
     */
    public int iPopUpType = -1;
    public int iPopUpMsgType = -1;
    public int iPopUpSceneType = -1;
    /**
     * Left null by the no-argument constructor, in which case writeTo omits tag 4 entirely.
     */
    public ArrayList vHistoryId = null;

    public final String className() {
        return "TRom.GetQubePopUpBoxMsgReq";
    }

    public final String fullClassName() {
        return "TRom.GetQubePopUpBoxMsgReq";
    }

    public GetQubePopUpBoxMsgReq() {
    }

    /**
     * Keeps the given list by reference instead of copying it.
     */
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
            // Compares the four ints and the id list through JceUtil.equals.
            return JceUtil.equals(iThemeID, getqubepopupboxmsgreq.iThemeID) && JceUtil.equals(iPopUpType, getqubepopupboxmsgreq.iPopUpType) && JceUtil.equals(iPopUpMsgType, getqubepopupboxmsgreq.iPopUpMsgType) && JceUtil.equals(iPopUpSceneType, getqubepopupboxmsgreq.iPopUpSceneType) && JceUtil.equals(vHistoryId, getqubepopupboxmsgreq.vHistoryId);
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
        // The four ints are written unconditionally at tags 0 to 3. readFrom must use the same
        // numbers.
        w.write(iThemeID, 0);
        w.write(iPopUpType, 1);
        w.write(iPopUpMsgType, 2);
        w.write(iPopUpSceneType, 3);
        // The null check keeps tag 4 out of the stream, so a receiver sees no list at all rather
        // than an empty one.
        if (vHistoryId != null) {
            w.write(vHistoryId, 4);
        }
    }

    @Override
    public final void readFrom(JceInputStream r) {
        // Each read passes the current value as the default, so fields keep their prior values
        // when a tag is absent.
        iThemeID = r.read(iThemeID, 0, false);
        iPopUpType = r.read(iPopUpType, 1, false);
        iPopUpMsgType = r.read(iPopUpMsgType, 2, false);
        iPopUpSceneType = r.read(iPopUpSceneType, 3, false);
        // the cache list holds one prototype element that tells the reader the element type
        if (cache_vHistoryId == null) {
            cache_vHistoryId = new ArrayList();
            Integer integer = 0;
            cache_vHistoryId.add(integer);
        }
        // The element type comes from the single Integer prototype; this cast is unchecked.
        vHistoryId = (ArrayList) r.read(cache_vHistoryId, 4, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        // Prints fields by name, in tag order.
        displayer.display(iThemeID, "iThemeID");
        displayer.display(iPopUpType, "iPopUpType");
        displayer.display(iPopUpMsgType, "iPopUpMsgType");
        displayer.display(iPopUpSceneType, "iPopUpSceneType");
        displayer.display(vHistoryId, "vHistoryId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(iThemeID, true);
        displayer.displaySimple(iPopUpType, true);
        displayer.displaySimple(iPopUpMsgType, true);
        displayer.displaySimple(iPopUpSceneType, true);
        // Passing false on the last field ends the output without a trailing separator.
        displayer.displaySimple(vHistoryId, false);
    }
}
