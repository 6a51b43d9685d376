/*
 * Holds the fields of a request for daily recommended apps and converts them to and from the Jce
 * tagged binary form. writeTo emits each field under a fixed numeric tag from 0 to 6, and readFrom
 * reads the same tags back, so both methods and the peer that decodes them must keep identical tag
 * numbers. The static cache_stUserCommInfo instance is shared by every object of the class and is
 * created lazily on the first readFrom. display and displaySimple render the same seven fields in
 * tag order as debugging text.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetEveryDayRecommendAppReq extends JceStruct
        implements Cloneable {
    /**
     * Shared template passed to _is.read for tag 0; it is built once on the first readFrom and
     * reused by all instances afterwards.
     */
    static UserCommInfo cache_stUserCommInfo;

    public final String className() {
        return "TIRI.GetEveryDayRecommendAppReq";
    }

    public final String fullClassName() {
        return "TIRI.GetEveryDayRecommendAppReq";
    }

    /**
     * These defaults repeat the field initializers, so a fresh object has iCount 1 and iReqType 1,
     * while the other ints are 0 and sStartDate is empty.
     */
    public GetEveryDayRecommendAppReq() {
        this.stUserCommInfo = null;
        this.sStartDate = "";
        this.iCount = 1;
        this.iInstallFlag = 0;
        this.iReqStart = 0;
        this.iVersion = 0;
        this.iReqType = 1;
    }

    /**
     * Stores every argument as given, with no checks; a null stUserCommInfo or sStartDate is
     * allowed and simply leaves that tag out of writeTo.
     */
    public GetEveryDayRecommendAppReq(UserCommInfo stUserCommInfo,
                                      String sStartDate, int iCount, int iInstallFlag, int iReqStart, int iVersion,
                                      int iReqType) {
        this.stUserCommInfo = stUserCommInfo;
        this.sStartDate = sStartDate;
        this.iCount = iCount;
        this.iInstallFlag = iInstallFlag;
        this.iReqStart = iReqStart;
        this.iVersion = iVersion;
        this.iReqType = iReqType;
    }

    public final UserCommInfo getStUserCommInfo() {
        return this.stUserCommInfo;
    }

    public final void setStUserCommInfo(UserCommInfo stUserCommInfo) {
        this.stUserCommInfo = stUserCommInfo;
    }

    public final String getSStartDate() {
        return this.sStartDate;
    }

    public final void setSStartDate(String sStartDate) {
        this.sStartDate = sStartDate;
    }

    public final int getICount() {
        return this.iCount;
    }

    public final void setICount(int iCount) {
        this.iCount = iCount;
    }

    public final int getIInstallFlag() {
        return this.iInstallFlag;
    }

    public final void setIInstallFlag(int iInstallFlag) {
        this.iInstallFlag = iInstallFlag;
    }

    public final int getIReqStart() {
        return this.iReqStart;
    }

    public final void setIReqStart(int iReqStart) {
        this.iReqStart = iReqStart;
    }

    public final int getIVersion() {
        return this.iVersion;
    }

    public final void setIVersion(int iVersion) {
        this.iVersion = iVersion;
    }

    public final int getIReqType() {
        return this.iReqType;
    }

    public final void setIReqType(int iReqType) {
        this.iReqType = iReqType;
    }

    /**
     * Compares all seven fields through JceUtil.equals in tag order and stops at the first
     * mismatch.
     */
    public final boolean equals(Object rThat) {
        if (rThat == null) {
            return false;
        }
        GetEveryDayRecommendAppReq that = (GetEveryDayRecommendAppReq) rThat;
        return (JceUtil.equals(this.stUserCommInfo, that.stUserCommInfo))
                && (JceUtil.equals(this.sStartDate, that.sStartDate))
                && (JceUtil.equals(this.iCount, that.iCount))
                && (JceUtil.equals(this.iInstallFlag, that.iInstallFlag))
                && (JceUtil.equals(this.iReqStart, that.iReqStart))
                && (JceUtil.equals(this.iVersion, that.iVersion))
                && (JceUtil.equals(this.iReqType, that.iReqType));
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * The class implements Cloneable, so super.clone() is not expected to throw; if it did, the
     * method would return null.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert (false);
        }
        return o;
    }

    /**
     * Object fields are written only when non-null, so a missing user info or date drops tag 0 or
     * 1, while the five int fields are always written. For a default object the stream holds no
     * tag 0, an empty string at tag 1, 1 at tag 2, 0 at tags 3 to 5 and 1 at tag 6.
     */
    public final void writeTo(JceOutputStream _os) {
        if (null != this.stUserCommInfo) {
            _os.write(this.stUserCommInfo, 0);
        }
        if (null != this.sStartDate) {
            _os.write(this.sStartDate, 1);
        }
        _os.write(this.iCount, 2);
        _os.write(this.iInstallFlag, 3);
        _os.write(this.iReqStart, 4);
        _os.write(this.iVersion, 5);
        _os.write(this.iReqType, 6);
    }

    /**
     * Every read passes false, so a tag absent from the input does not fail the decode. For the
     * ints the current field value is passed as the fallback, so a missing tag keeps the value
     * from the constructor or an earlier assignment.
     */
    public final void readFrom(JceInputStream _is) {
        // The cached instance is handed to _is.read as the type of struct expected at tag 0.
        if (cache_stUserCommInfo == null) {
            cache_stUserCommInfo = new UserCommInfo();
        }
        this.stUserCommInfo = ((UserCommInfo) _is.read(
                cache_stUserCommInfo, 0, false));

        this.sStartDate = _is.readString(1, false);
        this.iCount = _is.read(this.iCount, 2, false);
        this.iInstallFlag = _is.read(this.iInstallFlag, 3, false);
        this.iReqStart = _is.read(this.iReqStart, 4, false);
        this.iVersion = _is.read(this.iVersion, 5, false);
        this.iReqType = _is.read(this.iReqType, 6, false);
    }

    /**
     * Writes each field with its own name as the label, in tag order.
     */
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stUserCommInfo, "stUserCommInfo");
        _ds.display(this.sStartDate, "sStartDate");
        _ds.display(this.iCount, "iCount");
        _ds.display(this.iInstallFlag, "iInstallFlag");
        _ds.display(this.iReqStart, "iReqStart");
        _ds.display(this.iVersion, "iVersion");
        _ds.display(this.iReqType, "iReqType");
    }

    /**
     * Passes true after every field except the last one, iReqType.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stUserCommInfo, true);
        _ds.displaySimple(this.sStartDate, true);
        _ds.displaySimple(this.iCount, true);
        _ds.displaySimple(this.iInstallFlag, true);
        _ds.displaySimple(this.iReqStart, true);
        _ds.displaySimple(this.iVersion, true);
        _ds.displaySimple(this.iReqType, false);
    }

    /**
     * These initializers match the no-argument constructor's values.
     */
    public UserCommInfo stUserCommInfo = null;
    public String sStartDate = "";
    public int iCount = 1;
    public int iInstallFlag = 0;
    public int iReqStart = 0;
    public int iVersion = 0;
    public int iReqType = 1;
}
