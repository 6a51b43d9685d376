package TIRI;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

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
public final class SoftShowInfos extends h implements Cloneable {

    /**
     * Eleven optional fields at tags 0 to 10. Strings default to "" and numbers to 0. Tags in
     * writeTo and readFrom must match the struct comment.
     */
    public String sSoftSize;

    public String sPackageName;

    public String sIconUrl;

    /**
     * iScore is a double despite its i prefix, and it sits at tag 3.
     */
    public double iScore;

    public int iVersionCode;

    public long iDownNum;

    public String sCategory;

    public String sDownloadURL;

    public String sChannel;

    /**
     * unFlag is a long at tag 9. This class gives its bits no meaning.
     */
    public long unFlag;

    public long lFileSize;

    public final String className() {
        return "TIRI.SoftShowInfos";
    }

    public final String fullClassName() {
        return "TIRI.SoftShowInfos";
    }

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
     * Parameters follow tag order 0 to 10. Java widens an int to long or double without a cast, so
     * swapping numeric arguments, for example an int version code into iDownNum, still compiles.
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
        // As with every setter here, null is accepted, and writeTo then omits that tag.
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
        return i.a(sSoftSize, o.sSoftSize) && i.a(sPackageName, o.sPackageName) && i.a(sIconUrl, o.sIconUrl) && i.a(iScore, o.iScore) && i.a(iVersionCode, o.iVersionCode) && i.a(iDownNum, o.iDownNum) && i.a(sCategory, o.sCategory) && i.a(sDownloadURL, o.sDownloadURL) && i.a(sChannel, o.sChannel) && i.a(unFlag, o.unFlag) && i.a(lFileSize, o.lFileSize);
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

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
     * Each of the six strings is skipped when null. The five numbers are always passed, so a zero
     * still goes out under its tag.
     */
    public final void writeTo(g _os) {
        if (null != sSoftSize) {
            _os.a(sSoftSize, 0);
        }
        if (null != sPackageName) {
            _os.a(sPackageName, 1);
        }
        if (null != sIconUrl) {
            _os.a(sIconUrl, 2);
        }
        _os.a(iScore, 3);
        _os.a(iVersionCode, 4);
        _os.a(iDownNum, 5);
        if (null != sCategory) {
            _os.a(sCategory, 6);
        }
        if (null != sDownloadURL) {
            _os.a(sDownloadURL, 7);
        }
        if (null != sChannel) {
            _os.a(sChannel, 8);
        }
        _os.a(unFlag, 9);
        _os.a(lFileSize, 10);
    }

    /**
     * Fields are read in tag order. Numeric reads pass the current value first, which in a new
     * object is the 0 set by the constructor. String reads pass only the tag.
     */
    public final void readFrom(e _is) {
        sSoftSize = _is.a(0, false);
        sPackageName = _is.a(1, false);
        sIconUrl = _is.a(2, false);
        iScore = _is.a(iScore, 3, false);
        iVersionCode = _is.a(iVersionCode, 4, false);
        iDownNum = _is.a(iDownNum, 5, false);
        sCategory = _is.a(6, false);
        sDownloadURL = _is.a(7, false);
        sChannel = _is.a(8, false);
        unFlag = _is.a(unFlag, 9, false);
        lFileSize = _is.a(lFileSize, 10, false);
    }

    public final void display(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(sSoftSize, "sSoftSize");
        _ds.a(sPackageName, "sPackageName");
        _ds.a(sIconUrl, "sIconUrl");
        _ds.a(iScore, "iScore");
        _ds.a(iVersionCode, "iVersionCode");
        _ds.a(iDownNum, "iDownNum");
        _ds.a(sCategory, "sCategory");
        _ds.a(sDownloadURL, "sDownloadURL");
        _ds.a(sChannel, "sChannel");
        _ds.a(unFlag, "unFlag");
        _ds.a(lFileSize, "lFileSize");
    }

    /**
     * Every field passes true except lFileSize, the last, which passes false.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(sSoftSize, true);
        _ds.a(sPackageName, true);
        _ds.a(sIconUrl, true);
        _ds.a(iScore, true);
        _ds.a(iVersionCode, true);
        _ds.a(iDownNum, true);
        _ds.a(sCategory, true);
        _ds.a(sDownloadURL, true);
        _ds.a(sChannel, true);
        _ds.a(unFlag, true);
        _ds.a(lFileSize, false);
    }
}
