/*
 * Describes one recommended app as exchanged with a peer. It holds package and display names, icon
 * and jump addresses, a description, a date and a channel. It also holds a store-download flag, an
 * optional nested NotifyMsg, a download count, a download address, a file size and a priority.
 * writeTo encodes the fourteen fields under tags 0 to 13 in declaration order, and readFrom
 * decodes the same tags. That numbering is the contract with the peer and with RecommTopicInfo,
 * which decodes lists of these nodes. The nested message is read through a static template that is
 * created on first use and shared by all instances.
 */
package TIRI;

import TRom.NotifyMsg;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// 推荐的应用节点
public final class RecommendAppNode extends JceStruct implements Cloneable {

    // 推荐应用的包名
    public String sPkgName;

    // 推荐应用的名字
    public String sAppName;

    // 推荐应用的图标
    public String sAppIcon;

    // 推荐位上显示的icon
    public String sRecommIcon;

    // 跳转url
    public String sRecommUrl;

    // 推荐语，该条信息描述。
    public String sBriefDesc;

    // 日期
    public String sDate;

    // 渠道号
    public String sChannelID;

    // 是否需要应用宝下载的标记
    public int iNeedYYBFlag;

    // 推荐消息
    public NotifyMsg stRecommMsg;

    // 下载量
    public long iDownLoadCount;

    // 应用下载地址
    public String sDownloadUrl;

    // 文件大小
    public long lFileSize;

    // 优先级
    public int iPri;

    public final String className() {
        return "TIRI.RecommendAppNode";
    }

    public final String fullClassName() {
        return "TIRI.RecommendAppNode";
    }

    /**
     * Every string starts empty, so a default node writes all nine string tags. stRecommMsg starts
     * null, so tag 9 is left out. The numeric fields start at zero.
     */
    public RecommendAppNode() {
        this.sPkgName = "";
        this.sAppName = "";
        this.sAppIcon = "";
        this.sRecommIcon = "";
        this.sRecommUrl = "";
        this.sBriefDesc = "";
        this.sDate = "";
        this.sChannelID = "";
        this.iNeedYYBFlag = 0;
        this.stRecommMsg = null;
        this.iDownLoadCount = 0;
        this.sDownloadUrl = "";
        this.lFileSize = 0;
        this.iPri = 0;
    }

    /**
     * Values are stored as given, including a null message or null strings, which writeTo then
     * omits. The NotifyMsg reference is kept as the same object the caller passed.
     */
    public RecommendAppNode(String sPkgName, String sAppName, String sAppIcon, String sRecommIcon, String sRecommUrl, String sBriefDesc, String sDate, String sChannelID, int iNeedYYBFlag, NotifyMsg stRecommMsg, long iDownLoadCount, String sDownloadUrl, long lFileSize, int iPri) {
        this.sPkgName = sPkgName;
        this.sAppName = sAppName;
        this.sAppIcon = sAppIcon;
        this.sRecommIcon = sRecommIcon;
        this.sRecommUrl = sRecommUrl;
        this.sBriefDesc = sBriefDesc;
        this.sDate = sDate;
        this.sChannelID = sChannelID;
        this.iNeedYYBFlag = iNeedYYBFlag;
        this.stRecommMsg = stRecommMsg;
        this.iDownLoadCount = iDownLoadCount;
        this.sDownloadUrl = sDownloadUrl;
        this.lFileSize = lFileSize;
        this.iPri = iPri;
    }

    public final String getSPkgName() {
        return sPkgName;
    }

    public final void setSPkgName(String sPkgName) {
        this.sPkgName = sPkgName;
    }

    public final String getSAppName() {
        return sAppName;
    }

    public final void setSAppName(String sAppName) {
        this.sAppName = sAppName;
    }

    public final String getSAppIcon() {
        return sAppIcon;
    }

    public final void setSAppIcon(String sAppIcon) {
        this.sAppIcon = sAppIcon;
    }

    public final String getSRecommIcon() {
        return sRecommIcon;
    }

    public final void setSRecommIcon(String sRecommIcon) {
        this.sRecommIcon = sRecommIcon;
    }

    public final String getSRecommUrl() {
        return sRecommUrl;
    }

    public final void setSRecommUrl(String sRecommUrl) {
        this.sRecommUrl = sRecommUrl;
    }

    public final String getSBriefDesc() {
        return sBriefDesc;
    }

    public final void setSBriefDesc(String sBriefDesc) {
        this.sBriefDesc = sBriefDesc;
    }

    public final String getSDate() {
        return sDate;
    }

    public final void setSDate(String sDate) {
        this.sDate = sDate;
    }

    public final String getSChannelID() {
        return sChannelID;
    }

    public final void setSChannelID(String sChannelID) {
        this.sChannelID = sChannelID;
    }

    public final int getINeedYYBFlag() {
        return iNeedYYBFlag;
    }

    public final void setINeedYYBFlag(int iNeedYYBFlag) {
        this.iNeedYYBFlag = iNeedYYBFlag;
    }

    /**
     * Returns the nested message object itself, so changing its fields through the returned
     * reference changes this node's message too.
     */
    public final NotifyMsg getStRecommMsg() {
        return stRecommMsg;
    }

    public final void setStRecommMsg(NotifyMsg stRecommMsg) {
        this.stRecommMsg = stRecommMsg;
    }

    public final long getIDownLoadCount() {
        return iDownLoadCount;
    }

    public final void setIDownLoadCount(long iDownLoadCount) {
        this.iDownLoadCount = iDownLoadCount;
    }

    public final String getSDownloadUrl() {
        return sDownloadUrl;
    }

    public final void setSDownloadUrl(String sDownloadUrl) {
        this.sDownloadUrl = sDownloadUrl;
    }

    public final long getLFileSize() {
        return lFileSize;
    }

    public final void setLFileSize(long lFileSize) {
        this.lFileSize = lFileSize;
    }

    public final int getIPri() {
        return iPri;
    }

    public final void setIPri(int iPri) {
        this.iPri = iPri;
    }

    /**
     * Returns false for null. Otherwise all fourteen fields must match, with the nested message
     * compared through JceUtil.equals. Two nodes that differ only in lFileSize, say 1024 against
     * 2048, are unequal.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        RecommendAppNode that = (RecommendAppNode) other;
        return (JceUtil.equals(this.sPkgName, that.sPkgName)) && (JceUtil.equals(this.sAppName, that.sAppName)) && (JceUtil.equals(this.sAppIcon, that.sAppIcon)) && (JceUtil.equals(this.sRecommIcon, that.sRecommIcon)) && (JceUtil.equals(this.sRecommUrl, that.sRecommUrl)) && (JceUtil.equals(this.sBriefDesc, that.sBriefDesc)) && (JceUtil.equals(this.sDate, that.sDate)) && (JceUtil.equals(this.sChannelID, that.sChannelID)) && (JceUtil.equals(this.iNeedYYBFlag, that.iNeedYYBFlag)) && (JceUtil.equals(this.stRecommMsg, that.stRecommMsg)) && (JceUtil.equals(this.iDownLoadCount, that.iDownLoadCount)) && (JceUtil.equals(this.sDownloadUrl, that.sDownloadUrl)) && (JceUtil.equals(this.lFileSize, that.lFileSize)) && (JceUtil.equals(this.iPri, that.iPri));
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The shallow copy from Object.clone shares the same NotifyMsg object with the original.
     * Changing fields of stRecommMsg through the clone therefore also changes the original's
     * message.
     */
    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    /**
     * Strings and the nested message are skipped when null. iNeedYYBFlag, iDownLoadCount,
     * lFileSize and iPri are written every time, the two long fields under tags 10 and 12.
     */
    @Override
    public final void writeTo(JceOutputStream _os) {
        if (null != sPkgName) {
            _os.write(sPkgName, 0);
        }
        if (null != sAppName) {
            _os.write(sAppName, 1);
        }
        if (null != sAppIcon) {
            _os.write(sAppIcon, 2);
        }
        if (null != sRecommIcon) {
            _os.write(sRecommIcon, 3);
        }
        if (null != sRecommUrl) {
            _os.write(sRecommUrl, 4);
        }
        if (null != sBriefDesc) {
            _os.write(sBriefDesc, 5);
        }
        if (null != sDate) {
            _os.write(sDate, 6);
        }
        if (null != sChannelID) {
            _os.write(sChannelID, 7);
        }
        _os.write(iNeedYYBFlag, 8);
        if (null != stRecommMsg) {
            _os.write(stRecommMsg, 9);
        }
        _os.write(iDownLoadCount, 10);
        if (null != sDownloadUrl) {
            _os.write(sDownloadUrl, 11);
        }
        _os.write(lFileSize, 12);
        _os.write(iPri, 13);
    }

    // 读取消息时用作类型的模板
    static NotifyMsg cacheStRecommMsg;

    /**
     * All fourteen tags are read as optional, in the same order writeTo uses. For the numeric
     * fields the current value is passed as the fallback, so a missing tag leaves the value the
     * object already held.
     */
    @Override
    public final void readFrom(JceInputStream _is) {
        sPkgName = _is.readString(0, false);
        sAppName = _is.readString(1, false);
        sAppIcon = _is.readString(2, false);
        sRecommIcon = _is.readString(3, false);
        sRecommUrl = _is.readString(4, false);
        sBriefDesc = _is.readString(5, false);
        sDate = _is.readString(6, false);
        sChannelID = _is.readString(7, false);
        iNeedYYBFlag = _is.read(iNeedYYBFlag, 8, false);

        // The template is made on the first decode by any node and reused for every node decoded
        // afterwards; it guides how the stream decodes tag 9.
        if (null == cacheStRecommMsg) {
            cacheStRecommMsg = new NotifyMsg();
        }
        stRecommMsg = (NotifyMsg) _is.read(cacheStRecommMsg, 9, false);
        // Read as a long with the current value as fallback, matching the long written under tag
        // 10.
        iDownLoadCount = _is.read(iDownLoadCount, 10, false);
        sDownloadUrl = _is.readString(11, false);
        lFileSize = _is.read(lFileSize, 12, false);
        iPri = _is.read(iPri, 13, false);
    }

    /**
     * Appends every field with its name to _os at the given level, in tag order, including the
     * nested message.
     */
    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sPkgName, "sPkgName");
        _ds.display(sAppName, "sAppName");
        _ds.display(sAppIcon, "sAppIcon");
        _ds.display(sRecommIcon, "sRecommIcon");
        _ds.display(sRecommUrl, "sRecommUrl");
        _ds.display(sBriefDesc, "sBriefDesc");
        _ds.display(sDate, "sDate");
        _ds.display(sChannelID, "sChannelID");
        _ds.display(iNeedYYBFlag, "iNeedYYBFlag");
        _ds.display(stRecommMsg, "stRecommMsg");
        _ds.display(iDownLoadCount, "iDownLoadCount");
        _ds.display(sDownloadUrl, "sDownloadUrl");
        _ds.display(lFileSize, "lFileSize");
        _ds.display(iPri, "iPri");
    }

    /**
     * Prints values without names; true asks for a separator after every field except iPri, the
     * last one.
     */
    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sPkgName, true);
        _ds.displaySimple(sAppName, true);
        _ds.displaySimple(sAppIcon, true);
        _ds.displaySimple(sRecommIcon, true);
        _ds.displaySimple(sRecommUrl, true);
        _ds.displaySimple(sBriefDesc, true);
        _ds.displaySimple(sDate, true);
        _ds.displaySimple(sChannelID, true);
        _ds.displaySimple(iNeedYYBFlag, true);
        _ds.displaySimple(stRecommMsg, true);
        _ds.displaySimple(iDownLoadCount, true);
        _ds.displaySimple(sDownloadUrl, true);
        _ds.displaySimple(lFileSize, true);
        _ds.displaySimple(iPri, false);
    }

}
