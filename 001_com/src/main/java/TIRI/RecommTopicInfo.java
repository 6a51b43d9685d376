/*
 * Describes a recommended topic: its title, a total result count, a date string and a list of
 * recommended app entries, with Jce encoding and decoding of all four. writeTo emits tags 0 to 3,
 * and readFrom reads them back. To decode the list, readFrom uses a lazily built static template
 * list whose single RecommendAppNode tells the stream what element type to decode. The list is the
 * only nested data and may be null, which both the write side and the default constructor allow
 * for.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

// 推荐专题信息
public final class RecommTopicInfo extends JceStruct implements Cloneable {

    // 专题标题
    public String sTopicTitle;

    // 总结果数
    public int iTotal;

    // 返回日期
    public String sDate;

    // 推荐的应用列表
    public ArrayList vcRecommendAppInfo;

    public final String className() {
        return "TIRI.RecommTopicInfo";
    }

    public final String fullClassName() {
        return "TIRI.RecommTopicInfo";
    }

    /**
     * The list starts as null rather than empty, so a default topic writes no tag 3 at all.
     */
    public RecommTopicInfo() {
        this.sTopicTitle = "";
        this.iTotal = 0;
        this.sDate = "";
        this.vcRecommendAppInfo = null;
    }

    /**
     * The list reference is kept as passed, so later changes the caller makes to that list show
     * through this object.
     */
    public RecommTopicInfo(String sTopicTitle, int iTotal, String sDate, ArrayList vcRecommendAppInfo) {
        this.sTopicTitle = sTopicTitle;
        this.iTotal = iTotal;
        this.sDate = sDate;
        this.vcRecommendAppInfo = vcRecommendAppInfo;
    }

    public final String getSTopicTitle() {
        return sTopicTitle;
    }

    public final void setSTopicTitle(String sTopicTitle) {
        this.sTopicTitle = sTopicTitle;
    }

    public final int getITotal() {
        return iTotal;
    }

    public final void setITotal(int iTotal) {
        this.iTotal = iTotal;
    }

    public final String getSDate() {
        return sDate;
    }

    public final void setSDate(String sDate) {
        this.sDate = sDate;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this topic's
     * contents.
     */
    public final ArrayList getVcRecommendAppInfo() {
        return vcRecommendAppInfo;
    }

    public final void setVcRecommendAppInfo(ArrayList vcRecommendAppInfo) {
        this.vcRecommendAppInfo = vcRecommendAppInfo;
    }

    /**
     * Returns false for null. The list is compared through JceUtil.equals, together with the three
     * scalar fields.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        RecommTopicInfo that = (RecommTopicInfo) other;
        return (JceUtil.equals(this.sTopicTitle, that.sTopicTitle)) && (JceUtil.equals(this.iTotal, that.iTotal)) && (JceUtil.equals(this.sDate, that.sDate)) && (JceUtil.equals(this.vcRecommendAppInfo, that.vcRecommendAppInfo));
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
     * Object.clone copies field values only, so the clone and the original share one ArrayList. An
     * element added through either one is seen by both.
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
     * iTotal is written under tag 1 in every case; the two strings and the list are left out when
     * null.
     */
    @Override
    public final void writeTo(JceOutputStream _os) {
        if (null != sTopicTitle) {
            _os.write(sTopicTitle, 0);
        }
        _os.write(iTotal, 1);
        if (null != sDate) {
            _os.write(sDate, 2);
        }
        if (null != vcRecommendAppInfo) {
            _os.write(vcRecommendAppInfo, 3);
        }
    }

    // 读取列表时用作元素类型的模板
    static ArrayList cacheVcRecommendAppInfo;

    /**
     * The strings and the count are read first as optional tags, with the current iTotal as its
     * fallback. The template list is then built once, on the first decode by any instance, and
     * reused for every later one.
     */
    @Override
    public final void readFrom(JceInputStream _is) {
        sTopicTitle = _is.readString(0, false);
        iTotal = _is.read(iTotal, 1, false);
        sDate = _is.readString(2, false);

        if (null == cacheVcRecommendAppInfo) {
            cacheVcRecommendAppInfo = new ArrayList();
            RecommendAppNode node = new RecommendAppNode();
            cacheVcRecommendAppInfo.add(node);
        }
        vcRecommendAppInfo = (ArrayList) _is.read(cacheVcRecommendAppInfo, 3, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sTopicTitle, "sTopicTitle");
        _ds.display(iTotal, "iTotal");
        _ds.display(sDate, "sDate");
        _ds.display(vcRecommendAppInfo, "vcRecommendAppInfo");
    }

    /**
     * true is passed after each field but the list, which is printed last.
     */
    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sTopicTitle, true);
        _ds.displaySimple(iTotal, true);
        _ds.displaySimple(sDate, true);
        _ds.displaySimple(vcRecommendAppInfo, false);
    }

}
