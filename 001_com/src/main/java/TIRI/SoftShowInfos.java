/*
 * Bundles eleven values describing one item, namely strings, a double score, an int version code
 * and three long numbers, and moves them through the JCE tagged format. writeTo and readFrom walk
 * tags 0 to 10 in the same order, and every tag is optional on read. Strings are written only when
 * non-null; the numeric fields are written every time. display and displaySimple print the same
 * fields as text, in the same order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/*
* struct SoftShowInfos
* {
*  0 optional string sSoftSize = "";
*  1 optional string sPackageName = "";
*  2 optional string sIconUrl = "";
*  3 optional double iScore = 0;
*  4 optional int iVersionCode = 0;
*  5 optional long iDownNum = 0;                            //下载量
*  6 optional string sCategory = "";                        //软件分类
*  7 optional string sDownloadURL = "";                     //软件URL
*  8 optional string sChannel = "";
*  9 optional long unFlag = 0;
* 10 optional long lFileSize = 0;
*/
public final class SoftShowInfos extends JceStruct implements Cloneable {

    /**
     * A string, distinct from the numeric lFileSize at tag 10.
     */
    public String sSoftSize;

    public String sPackageName;

    public String sIconUrl;

    /**
     * Typed double despite its i prefix, so it is encoded with the double form of write at tag 3.
     */
    public double iScore;

    public int iVersionCode;

    /**
     * A long, so values beyond the int range fit.
     */
    public long iDownNum;

    public String sCategory;

    public String sDownloadURL;

    public String sChannel;

    /**
     * Held as a long and written in full at tag 9.
     */
    public long unFlag;

    public long lFileSize;

    public final String className() {
        return "TIRI.SoftShowInfos";
    }

    public final String fullClassName() {
        return "TIRI.SoftShowInfos";
    }

    /**
     * Mirrors the header defaults, empty strings and zero numbers, so writeTo on a new instance
     * emits every tag from 0 to 10.
     */
    public SoftShowInfos() {
        sSoftSize = "";
        sPackageName = "";
        sIconUrl = "";
        iScore = 0;
        iVersionCode = 0;
        iDownNum = 0;
        sCategory = "";
        sDownloadURL = "";
        sChannel = "";
        unFlag = 0;
        lFileSize = 0;
    }

    /**
     * Parameters follow tag order 0 to 10. sCategory, sDownloadURL and sChannel are adjacent
     * strings, so swapping them still compiles and would silently store each value under the wrong
     * tag.
     */
    public SoftShowInfos(String sSoftSize, String sPackageName, String sIconUrl, double iScore, int iVersionCode, long iDownNum, String sCategory, String sDownloadURL, String sChannel, long unFlag, long lFileSize) {
        this.sSoftSize = sSoftSize;
        this.sPackageName = sPackageName;
        this.sIconUrl = sIconUrl;
        this.iScore = iScore;
        this.iVersionCode = iVersionCode;
        this.iDownNum = iDownNum;
        this.sCategory = sCategory;
        this.sDownloadURL = sDownloadURL;
        this.sChannel = sChannel;
        this.unFlag = unFlag;
        this.lFileSize = lFileSize;
    }

    public final String getSSoftSize() {
        return sSoftSize;
    }

    public final void setSSoftSize(String sSoftSize) {
        this.sSoftSize = sSoftSize;
    }

    public final String getSPackageName() {
        return sPackageName;
    }

    public final void setSPackageName(String sPackageName) {
        this.sPackageName = sPackageName;
    }

    public final String getSIconUrl() {
        return sIconUrl;
    }

    public final void setSIconUrl(String sIconUrl) {
        this.sIconUrl = sIconUrl;
    }

    public final double getIScore() {
        return iScore;
    }

    public final void setIScore(double iScore) {
        this.iScore = iScore;
    }

    public final int getIVersionCode() {
        return iVersionCode;
    }

    public final void setIVersionCode(int iVersionCode) {
        this.iVersionCode = iVersionCode;
    }

    public final long getIDownNum() {
        return iDownNum;
    }

    public final void setIDownNum(long iDownNum) {
        this.iDownNum = iDownNum;
    }

    public final String getSCategory() {
        return sCategory;
    }

    public final void setSCategory(String sCategory) {
        this.sCategory = sCategory;
    }

    public final String getSDownloadURL() {
        return sDownloadURL;
    }

    public final void setSDownloadURL(String sDownloadURL) {
        this.sDownloadURL = sDownloadURL;
    }

    public final String getSChannel() {
        return sChannel;
    }

    public final void setSChannel(String sChannel) {
        this.sChannel = sChannel;
    }

    public final long getUnFlag() {
        return unFlag;
    }

    public final void setUnFlag(long unFlag) {
        this.unFlag = unFlag;
    }

    public final long getLFileSize() {
        return lFileSize;
    }

    public final void setLFileSize(long lFileSize) {
        this.lFileSize = lFileSize;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        SoftShowInfos o = (SoftShowInfos) other;
        // Compares all eleven fields through JceUtil.equals; every one must match for a true
        // result.
        return JceUtil.equals(sSoftSize, o.sSoftSize) && JceUtil.equals(sPackageName, o.sPackageName) && JceUtil.equals(sIconUrl, o.sIconUrl) && JceUtil.equals(iScore, o.iScore) && JceUtil.equals(iVersionCode, o.iVersionCode) && JceUtil.equals(iDownNum, o.iDownNum) && JceUtil.equals(sCategory, o.sCategory) && JceUtil.equals(sDownloadURL, o.sDownloadURL) && JceUtil.equals(sChannel, o.sChannel) && JceUtil.equals(unFlag, o.unFlag) && JceUtil.equals(lFileSize, o.lFileSize);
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
     * Shallow copy; every field is a primitive or a string, so the clone shares nothing that can
     * be changed in place.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * Null strings drop their tag from the output, while numbers are always written, so a zero
     * score still appears at tag 3.
     */
    public final void writeTo(JceOutputStream _os) {
        if (null != sSoftSize) {
            _os.write(sSoftSize, 0);
        }
        if (null != sPackageName) {
            _os.write(sPackageName, 1);
        }
        if (null != sIconUrl) {
            _os.write(sIconUrl, 2);
        }
        _os.write(iScore, 3);
        _os.write(iVersionCode, 4);
        _os.write(iDownNum, 5);
        if (null != sCategory) {
            _os.write(sCategory, 6);
        }
        if (null != sDownloadURL) {
            _os.write(sDownloadURL, 7);
        }
        if (null != sChannel) {
            _os.write(sChannel, 8);
        }
        _os.write(unFlag, 9);
        _os.write(lFileSize, 10);
    }

    /**
     * Each numeric read passes the current field value as the fallback for an absent tag. For
     * example, after the no-argument constructor a stream without tag 10 leaves lFileSize at 0.
     */
    public final void readFrom(JceInputStream _is) {
        sSoftSize = _is.readString(0, false);
        sPackageName = _is.readString(1, false);
        sIconUrl = _is.readString(2, false);
        iScore = _is.read(iScore, 3, false);
        iVersionCode = _is.read(iVersionCode, 4, false);
        iDownNum = _is.read(iDownNum, 5, false);
        sCategory = _is.readString(6, false);
        sDownloadURL = _is.readString(7, false);
        sChannel = _is.readString(8, false);
        unFlag = _is.read(unFlag, 9, false);
        lFileSize = _is.read(lFileSize, 10, false);
    }

    /**
     * Labels each value with its field name at the given indent level.
     */
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sSoftSize, "sSoftSize");
        _ds.display(sPackageName, "sPackageName");
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(iScore, "iScore");
        _ds.display(iVersionCode, "iVersionCode");
        _ds.display(iDownNum, "iDownNum");
        _ds.display(sCategory, "sCategory");
        _ds.display(sDownloadURL, "sDownloadURL");
        _ds.display(sChannel, "sChannel");
        _ds.display(unFlag, "unFlag");
        _ds.display(lFileSize, "lFileSize");
    }

    /**
     * Values only; the final call passes false so no separator follows the last value.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sSoftSize, true);
        _ds.displaySimple(sPackageName, true);
        _ds.displaySimple(sIconUrl, true);
        _ds.displaySimple(iScore, true);
        _ds.displaySimple(iVersionCode, true);
        _ds.displaySimple(iDownNum, true);
        _ds.displaySimple(sCategory, true);
        _ds.displaySimple(sDownloadURL, true);
        _ds.displaySimple(sChannel, true);
        _ds.displaySimple(unFlag, true);
        _ds.displaySimple(lFileSize, false);
    }
}
