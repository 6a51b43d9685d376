/*
 * Holds the parameters of a request for a theme column and converts them to and from the JCE
 * tagged binary format. Callers fill the public fields through the constructor, the setters or
 * direct assignment. writeTo then encodes each field under a fixed numeric tag from 0 to 8, in
 * field order. readFrom decodes the same tags back into the fields, and display and displaySimple
 * render them as text. The tag numbers are shared by writeTo and readFrom and must match any peer
 * that reads or writes this struct, so a tag cannot change in one method without the other.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetThemeColumnReq extends JceStruct
        implements Cloneable {

    /**
     * Shared by all instances and created lazily on the first readFrom call; it is passed to the
     * stream only as the template that names the struct type to decode for tag 0.
     */
    static RomBaseInfo cache_stRomBaseInfo;
    public RomBaseInfo stRomBaseInfo = null;
    public boolean bNeedBanner = false;
    public int iColumnId = 0;
    public int iClassId = 0;
    public long uiReqStart = 0;
    /**
     * Defaults to 10. Because readFrom passes the current value as the fallback for tag 5, a fresh
     * object that receives no tag 5 keeps 10.
     */
    public long uiReqSize = 10;
    public long uiVersion = 0;
    public String sChannel = "";
    public String sMD5 = "";

    public final String className() {
        return "TRom.GetThemeColumnReq";
    }

    public final String fullClassName() {
        return "TRom.GetThemeColumnReq";
    }

    public GetThemeColumnReq() {
    }

    /**
     * Assigns every field as given with no checks; null strings are accepted, and writeTo then
     * leaves them out.
     */
    public GetThemeColumnReq(RomBaseInfo romBaseInfo, boolean needBanner, int columnId,
            int classId, long reqStart, long reqSize, long version, String channel, String md5) {
        stRomBaseInfo = romBaseInfo;
        bNeedBanner = needBanner;
        iColumnId = columnId;
        iClassId = classId;
        uiReqStart = reqStart;
        uiReqSize = reqSize;
        uiVersion = version;
        sChannel = channel;
        sMD5 = md5;
    }

    public final RomBaseInfo getStRomBaseInfo() {
        return stRomBaseInfo;
    }

    public final void setStRomBaseInfo(RomBaseInfo romBaseInfo) {
        stRomBaseInfo = romBaseInfo;
    }

    public final boolean getBNeedBanner() {
        return bNeedBanner;
    }

    public final void setBNeedBanner(boolean needBanner) {
        bNeedBanner = needBanner;
    }

    public final int getIColumnId() {
        return iColumnId;
    }

    public final void setIColumnId(int columnId) {
        iColumnId = columnId;
    }

    public final int getIClassId() {
        return iClassId;
    }

    public final void setIClassId(int classId) {
        iClassId = classId;
    }

    public final long getUiReqStart() {
        return uiReqStart;
    }

    public final void setUiReqStart(long reqStart) {
        uiReqStart = reqStart;
    }

    public final long getUiReqSize() {
        return uiReqSize;
    }

    public final void setUiReqSize(long reqSize) {
        uiReqSize = reqSize;
    }

    public final long getUiVersion() {
        return uiVersion;
    }

    public final void setUiVersion(long version) {
        uiVersion = version;
    }

    public final String getSChannel() {
        return sChannel;
    }

    public final void setSChannel(String channel) {
        sChannel = channel;
    }

    public final String getSMD5() {
        return sMD5;
    }

    public final void setSMD5(String md5) {
        sMD5 = md5;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            GetThemeColumnReq other = (GetThemeColumnReq) obj;
            // Compares all nine fields pair by pair through JceUtil, so two requests are equal
            // only when every field matches, including the nested RomBaseInfo.
            return JceUtil.equals(stRomBaseInfo, other.stRomBaseInfo)
                    && JceUtil.equals(bNeedBanner, other.bNeedBanner)
                    && JceUtil.equals(iColumnId, other.iColumnId)
                    && JceUtil.equals(iClassId, other.iClassId)
                    && JceUtil.equals(uiReqStart, other.uiReqStart)
                    && JceUtil.equals(uiReqSize, other.uiReqSize)
                    && JceUtil.equals(uiVersion, other.uiVersion)
                    && JceUtil.equals(sChannel, other.sChannel)
                    && JceUtil.equals(sMD5, other.sMD5);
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
        // Tag 0 is written without a null check, unlike the two strings below, and readFrom treats
        // it as required.
        out.write(stRomBaseInfo, 0);
        out.write(bNeedBanner, 1);
        out.write(iColumnId, 2);
        out.write(iClassId, 3);
        out.write(uiReqStart, 4);
        out.write(uiReqSize, 5);
        out.write(uiVersion, 6);
        // A null string is skipped rather than written, so the reader sees no tag 7 or 8 for it.
        if (sChannel != null) {
            out.write(sChannel, 7);
        }
        if (sMD5 != null) {
            out.write(sMD5, 8);
        }
    }

    @Override
    public final void readFrom(JceInputStream in) {
        if (cache_stRomBaseInfo == null) {
            cache_stRomBaseInfo = new RomBaseInfo();
        }
        // Tag 0 is the only read here with the required flag set to true; every other tag is
        // optional.
        stRomBaseInfo = (RomBaseInfo) in.read(
                cache_stRomBaseInfo, 0, true);
        // Each optional read takes the field's current value as its fallback, so a missing tag
        // leaves that field unchanged; for example, uiReqSize stays 10 on a new object.
        bNeedBanner = in.read(bNeedBanner, 1, false);
        iColumnId = in.read(iColumnId, 2, false);
        iClassId = in.read(iClassId, 3, false);
        uiReqStart = in.read(uiReqStart, 4, false);
        uiReqSize = in.read(uiReqSize, 5, false);
        uiVersion = in.read(uiVersion, 6, false);
        sChannel = in.readString(7, false);
        sMD5 = in.readString(8, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        // Writes each field together with its name at the given indent level, giving a labelled
        // dump.
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(stRomBaseInfo, "stRomBaseInfo");
        displayer.display(bNeedBanner, "bNeedBanner");
        displayer.display(iColumnId, "iColumnId");
        displayer.display(iClassId, "iClassId");
        displayer.display(uiReqStart, "uiReqStart");
        displayer.display(uiReqSize, "uiReqSize");
        displayer.display(uiVersion, "uiVersion");
        displayer.display(sChannel, "sChannel");
        displayer.display(sMD5, "sMD5");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        // Writes the values only, without names. The flag is true for every field except sMD5, the
        // last one, so a separator falls between values but not after the final one.
        displayer.displaySimple(stRomBaseInfo, true);
        displayer.displaySimple(bNeedBanner, true);
        displayer.displaySimple(iColumnId, true);
        displayer.displaySimple(iClassId, true);
        displayer.displaySimple(uiReqStart, true);
        displayer.displaySimple(uiReqSize, true);
        displayer.displaySimple(uiVersion, true);
        displayer.displaySimple(sChannel, true);
        displayer.displaySimple(sMD5, false);
    }
}
