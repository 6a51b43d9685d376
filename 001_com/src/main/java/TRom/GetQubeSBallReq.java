/*
 * Wraps a single int in Jce tagged serialization. writeTo puts iThemeID at tag 0, and readFrom
 * reads it back as optional. display and displaySimple print that one field for logging.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetQubeSBallReq extends JceStruct implements Cloneable {

    /**
     * Stays 0 unless set. readFrom also leaves it at 0, or at any earlier value, when tag 0 is
     * absent.
     */
    public int iThemeID = 0;

    public final String className() {
        return "TRom.GetQubeSBallReq";
    }

    public final String fullClassName() {
        return "TRom.GetQubeSBallReq";
    }

    public GetQubeSBallReq() {
    }

    public GetQubeSBallReq(int iThemeID) {
        this.iThemeID = iThemeID;
    }

    public final int getIThemeID() {
        return iThemeID;
    }

    public final void setIThemeID(int iThemeID) {
        this.iThemeID = iThemeID;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            GetQubeSBallReq getqubesballreq = (GetQubeSBallReq) obj;
            // With only one field, equality depends solely on iThemeID.
            return JceUtil.equals(iThemeID, getqubesballreq.iThemeID);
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
        // Tag 0 must match the tag used in readFrom.
        w.write(iThemeID, 0);
    }

    @Override
    public final void readFrom(JceInputStream r) {
        // Marked optional, so a stream without tag 0 decodes without error and keeps the current
        // value.
        iThemeID = r.read(iThemeID, 0, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(iThemeID, "iThemeID");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        // Passes false because this is the only field, so no separator follows it.
        displayer.displaySimple(iThemeID, false);
    }
}
