/*
 * Builds the request a device sends to the push server: ten tagged fields from vGuid (tag 0)
 * through sQimei (tag 9), filled by the setters and then encoded by writeTo. writeTo always writes
 * the four numeric fields cReqId, cReqFlag, cNetType and iStatus (tags 3 to 6). It skips any
 * array, list or string that is null. readFrom mirrors writeTo with optional reads, using static
 * byte-array and list templates that are created on first use and shared by all instances.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Push poll or heartbeat sent to the push server.
 */
public final class PushReq extends JceStruct implements Cloneable {
    /**
     * Shared decode templates: one-byte arrays for vGuid and vCookie, and for vFeedBackInfo a list
     * holding one one-byte array so the element type can be seen at run time.
     */
    static byte[] cache_vGuid;
    static byte[] cache_vCookie;
    static ArrayList<byte[]> cache_vFeedBackInfo;

    public byte[] vGuid = null;
    public String sQua = "";
    public String sUid = "";
    public byte cReqId = 0;
    public byte cReqFlag = 0;
    public byte cNetType = 0;
    public int iStatus = 0;
    public byte[] vCookie = null;
    public ArrayList<byte[]> vFeedBackInfo = null;
    public String sQimei = "";

    public PushReq() {
    }

    public String className() {
        return "TRom.PushReq";
    }

    /**
     * Stores the array by reference. Passing null makes writeTo leave out tag 0.
     */
    public void setVGuid(byte[] vGuid) {
        this.vGuid = vGuid;
    }

    public void setSQua(String sQua) {
        this.sQua = sQua;
    }

    public void setSUid(String sUid) {
        this.sUid = sUid;
    }

    public void setCReqId(byte cReqId) {
        this.cReqId = cReqId;
    }

    public void setCReqFlag(byte cReqFlag) {
        this.cReqFlag = cReqFlag;
    }

    public void setCNetType(byte cNetType) {
        this.cNetType = cNetType;
    }

    public void setIStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public void setVCookie(byte[] vCookie) {
        this.vCookie = vCookie;
    }

    /**
     * The list and its arrays are stored by reference. A null list leaves tag 8 out of the stream,
     * but an empty list is still written.
     */
    public void setVFeedBackInfo(ArrayList<byte[]> vFeedBackInfo) {
        this.vFeedBackInfo = vFeedBackInfo;
    }

    public void setSQimei(String sQimei) {
        this.sQimei = sQimei;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushReq)) {
            return false;
        }
        PushReq t = (PushReq) o;
        // The ten fields are compared in tag order. A field added to the wire format needs a
        // clause here too, or two requests that differ only in that field would count as equal.
        return JceUtil.equals(this.vGuid, t.vGuid)
                && JceUtil.equals(this.sQua, t.sQua)
                && JceUtil.equals(this.sUid, t.sUid)
                && JceUtil.equals(this.cReqId, t.cReqId)
                && JceUtil.equals(this.cReqFlag, t.cReqFlag)
                && JceUtil.equals(this.cNetType, t.cNetType)
                && JceUtil.equals(this.iStatus, t.iStatus)
                && JceUtil.equals(this.vCookie, t.vCookie)
                && JceUtil.equals(this.vFeedBackInfo, t.vFeedBackInfo)
                && JceUtil.equals(this.sQimei, t.sQimei);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags 0 to 9 are written in rising order, the same order in which readFrom reads them.
        if (this.vGuid != null) {
            _os.write(this.vGuid, 0);
        }
        if (this.sQua != null) {
            _os.write(this.sQua, 1);
        }
        if (this.sUid != null) {
            _os.write(this.sUid, 2);
        }
        // These four numeric fields have no null state and are always emitted, even when they
        // still hold 0.
        _os.write(this.cReqId, 3);
        _os.write(this.cReqFlag, 4);
        _os.write(this.cNetType, 5);
        _os.write(this.iStatus, 6);
        if (this.vCookie != null) {
            _os.write(this.vCookie, 7);
        }
        if (this.vFeedBackInfo != null) {
            _os.write(this.vFeedBackInfo, 8);
        }
        if (this.sQimei != null) {
            _os.write(this.sQimei, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each template is created only while it is still null. The first readFrom in any instance
        // builds it, and every later read reuses it.
        if (cache_vGuid == null) {
            cache_vGuid = new byte[1];
        }
        this.vGuid = _is.read(cache_vGuid, 0, false);
        this.sQua = _is.readString(1, false);
        this.sUid = _is.readString(2, false);
        this.cReqId = _is.read(this.cReqId, 3, false);
        this.cReqFlag = _is.read(this.cReqFlag, 4, false);
        this.cNetType = _is.read(this.cNetType, 5, false);
        this.iStatus = _is.read(this.iStatus, 6, false);
        if (cache_vCookie == null) {
            cache_vCookie = new byte[1];
        }
        this.vCookie = _is.read(cache_vCookie, 7, false);
        if (cache_vFeedBackInfo == null) {
            cache_vFeedBackInfo = new ArrayList<byte[]>();
            // This added element is what lets the stream learn that each entry of tag 8 is a byte
            // array.
            cache_vFeedBackInfo.add(new byte[1]);
        }
        // The cast is unchecked. It relies on the stream returning a list shaped like the
        // template.
        this.vFeedBackInfo = (ArrayList<byte[]>) _is.read(cache_vFeedBackInfo, 8, false);
        this.sQimei = _is.readString(9, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGuid, "vGuid");
        _ds.display(this.sQua, "sQua");
        _ds.display(this.sUid, "sUid");
        _ds.display(this.cReqId, "cReqId");
        _ds.display(this.cReqFlag, "cReqFlag");
        _ds.display(this.cNetType, "cNetType");
        _ds.display(this.iStatus, "iStatus");
        _ds.display(this.vCookie, "vCookie");
        _ds.display(this.vFeedBackInfo, "vFeedBackInfo");
        _ds.display(this.sQimei, "sQimei");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Only sQimei, the last field, passes false. Keep that rule when fields are added or
        // reordered.
        _ds.displaySimple(this.vGuid, true);
        _ds.displaySimple(this.sQua, true);
        _ds.displaySimple(this.sUid, true);
        _ds.displaySimple(this.cReqId, true);
        _ds.displaySimple(this.cReqFlag, true);
        _ds.displaySimple(this.cNetType, true);
        _ds.displaySimple(this.iStatus, true);
        _ds.displaySimple(this.vCookie, true);
        _ds.displaySimple(this.vFeedBackInfo, true);
        _ds.displaySimple(this.sQimei, false);
    }
}
