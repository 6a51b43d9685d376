/*
 * Carries an int and an optional list of Integer ids, and converts them to and from tagged Jce
 * binary form. writeTo always emits the int at tag 0 and emits the list at tag 1 only when it is
 * non-null. readFrom reads both tags as optional. The list is decoded against a static
 * single-Integer prototype that the first readFrom call builds and that all instances then share.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetQubeWindBellReq extends JceStruct implements Cloneable {

    /**
     * Static type template, empty until the first readFrom call adds one Integer sample to it.
     */
    static ArrayList cache_vHistoryID;
    public int iThemeID = 0;
    /**
     * Null by default, so a default-constructed request writes only tag 0.
     */
    public ArrayList vHistoryID = null;

    public final String className() {
        return "TRom.GetQubeWindBellReq";
    }

    public final String fullClassName() {
        return "TRom.GetQubeWindBellReq";
    }

    public GetQubeWindBellReq() {
    }

    /**
     * The list is stored by reference, not copied.
     */
    public GetQubeWindBellReq(int iThemeID, ArrayList vHistoryID) {
        this.iThemeID = iThemeID;
        this.vHistoryID = vHistoryID;
    }

    public final int getIThemeID() {
        return iThemeID;
    }

    public final void setIThemeID(int iThemeID) {
        this.iThemeID = iThemeID;
    }

    public final ArrayList getVHistoryID() {
        return vHistoryID;
    }

    public final void setVHistoryID(ArrayList vHistoryID) {
        this.vHistoryID = vHistoryID;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetQubeWindBellReq getqubewindbellreq = (GetQubeWindBellReq) obj;
            // Equal only when both iThemeID and the id list match according to JceUtil.equals.
            return JceUtil.equals(iThemeID, getqubewindbellreq.iThemeID) && JceUtil.equals(vHistoryID, getqubewindbellreq.vHistoryID);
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
        w.write(iThemeID, 0);
        // Skipping a null list leaves tag 1 absent, so the receiver keeps its default for that
        // field.
        if (vHistoryID != null) {
            w.write(vHistoryID, 1);
        }
    }

    @Override
    public final void readFrom(JceInputStream r) {
        // Passes the current value as the default, so a missing tag 0 leaves iThemeID unchanged.
        iThemeID = r.read(iThemeID, 0, false);
        // the cache list holds one prototype element that tells the reader the element type
        if (cache_vHistoryID == null) {
            cache_vHistoryID = new ArrayList();
            Integer integer = 0;
            cache_vHistoryID.add(integer);
        }
        // The cast is unchecked, because the decoded element type is taken from the Integer
        // prototype.
        vHistoryID = (ArrayList) r.read(cache_vHistoryID, 1, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(iThemeID, "iThemeID");
        displayer.display(vHistoryID, "vHistoryID");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(iThemeID, true);
        // The last field passes false so the output ends without a separator.
        displayer.displaySimple(vHistoryID, false);
    }
}
