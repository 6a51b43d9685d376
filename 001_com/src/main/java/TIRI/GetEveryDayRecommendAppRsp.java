/*
 * Carries the answer to the daily-recommended-apps request and converts it to and from the Jce
 * tagged binary form under tags 0 to 3. The answer holds a result code, a list of recommended
 * apps, a title struct and a list of topics. writeTo and readFrom use the same tag numbers, so
 * changing one side alone breaks decoding. Three static caches, shared by all instances and built
 * lazily on the first readFrom, tell the stream what type each tag holds. Each of the two list
 * caches holds one sample element that marks the element type, since the lists are raw ArrayList.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetEveryDayRecommendAppRsp extends JceStruct
        implements Cloneable {
    /**
     * Template list for tag 1; it gets one RecommendAppNode so the stream knows the element type
     * of the list it decodes.
     */
    static ArrayList cache_vcRecommendAppInfo;
    static RecommendAppTitleInfo cache_stRecommendAppTitleInfo;
    /**
     * Template list for tag 3, holding a single RecommTopicInfo for the same purpose.
     */
    static ArrayList cache_vcRecommTopicInfo;

    public final String className() {
        return "TIRI.GetEveryDayRecommendAppRsp";
    }

    public final String fullClassName() {
        return "TIRI.GetEveryDayRecommendAppRsp";
    }

    /**
     * A fresh response has result 0 and no lists or title, so writeTo emits only tag 0.
     */
    public GetEveryDayRecommendAppRsp() {
        this.iResult = 0;
        this.vcRecommendAppInfo = null;
        this.stRecommendAppTitleInfo = null;
        this.vcRecommTopicInfo = null;
    }

    /**
     * Keeps the given list references as they are, so a caller that later changes a list also
     * changes what this response writes.
     */
    public GetEveryDayRecommendAppRsp(int iResult,
                                      ArrayList vcRecommendAppInfo,
                                      RecommendAppTitleInfo stRecommendAppTitleInfo,
                                      ArrayList vcRecommTopicInfo) {
        this.iResult = iResult;
        this.vcRecommendAppInfo = vcRecommendAppInfo;
        this.stRecommendAppTitleInfo = stRecommendAppTitleInfo;
        this.vcRecommTopicInfo = vcRecommTopicInfo;
    }

    public final int getIResult() {
        return this.iResult;
    }

    public final void setIResult(int iResult) {
        this.iResult = iResult;
    }

    public final ArrayList getVcRecommendAppInfo() {
        return this.vcRecommendAppInfo;
    }

    public final void setVcRecommendAppInfo(ArrayList vcRecommendAppInfo) {
        this.vcRecommendAppInfo = vcRecommendAppInfo;
    }

    public final RecommendAppTitleInfo getStRecommendAppTitleInfo() {
        return this.stRecommendAppTitleInfo;
    }

    public final void setStRecommendAppTitleInfo(
            RecommendAppTitleInfo stRecommendAppTitleInfo) {
        this.stRecommendAppTitleInfo = stRecommendAppTitleInfo;
    }

    public final ArrayList getVcRecommTopicInfo() {
        return this.vcRecommTopicInfo;
    }

    public final void setVcRecommTopicInfo(ArrayList vcRecommTopicInfo) {
        this.vcRecommTopicInfo = vcRecommTopicInfo;
    }

    /**
     * Checks the result code first, then both lists and the title through JceUtil.equals, stopping
     * at the first difference.
     */
    public final boolean equals(Object rThat) {
        if (rThat == null) {
            return false;
        }
        GetEveryDayRecommendAppRsp that = (GetEveryDayRecommendAppRsp) rThat;
        return (JceUtil.equals(this.iResult, that.iResult))
                && (JceUtil.equals(this.vcRecommendAppInfo,
                that.vcRecommendAppInfo))
                && (JceUtil.equals(this.stRecommendAppTitleInfo,
                that.stRecommendAppTitleInfo))
                && (JceUtil.equals(this.vcRecommTopicInfo,
                that.vcRecommTopicInfo));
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
     * Cloneable is implemented, so super.clone() is not expected to throw; the catch path would
     * return null.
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
     * iResult is always written at tag 0, and each object field is skipped when null, so a
     * response with only an error code encodes as just tag 0.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.iResult, 0);

        if (null != this.vcRecommendAppInfo) {
            _os.write(this.vcRecommendAppInfo, 1);
        }

        if (null != this.stRecommendAppTitleInfo) {
            _os.write(this.stRecommendAppTitleInfo, 2);
        }

        if (null != this.vcRecommTopicInfo) {
            _os.write(this.vcRecommTopicInfo, 3);
        }
    }

    /**
     * Every tag is read as optional, so missing tags do not make the decode fail; iResult falls
     * back to its current value when tag 0 is absent.
     */
    public final void readFrom(JceInputStream _is) {
        this.iResult = _is.read(this.iResult, 0, false);

        // The sample element is added only when the cache is first built, so the template list
        // keeps exactly one element for every later call.
        if (cache_vcRecommendAppInfo == null) {
            cache_vcRecommendAppInfo = new ArrayList();
            RecommendAppNode node = new RecommendAppNode();
            cache_vcRecommendAppInfo.add(node);
        }

        this.vcRecommendAppInfo = ((ArrayList) _is.read(
                cache_vcRecommendAppInfo, 1, false));

        // The title template is a plain new instance handed to the stream as the type expected at
        // tag 2.
        if (cache_stRecommendAppTitleInfo == null) {
            cache_stRecommendAppTitleInfo = new RecommendAppTitleInfo();
        }
        this.stRecommendAppTitleInfo = ((RecommendAppTitleInfo) _is.read(
                cache_stRecommendAppTitleInfo, 2, false));

        if (cache_vcRecommTopicInfo == null) {
            cache_vcRecommTopicInfo = new ArrayList();
            RecommTopicInfo info = new RecommTopicInfo();
            cache_vcRecommTopicInfo.add(info);
        }
        this.vcRecommTopicInfo = ((ArrayList) _is.read(cache_vcRecommTopicInfo, 3, false));
    }

    /**
     * Labels each field with its name, in tag order.
     */
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iResult, "iResult");
        _ds.display(this.vcRecommendAppInfo, "vcRecommendAppInfo");
        _ds.display(this.stRecommendAppTitleInfo, "stRecommendAppTitleInfo");
        _ds.display(this.vcRecommTopicInfo, "vcRecommTopicInfo");
    }

    /**
     * Passes false only for the last field, vcRecommTopicInfo, and true for the others.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iResult, true);
        _ds.displaySimple(this.vcRecommendAppInfo, true);
        _ds.displaySimple(this.stRecommendAppTitleInfo, true);
        _ds.displaySimple(this.vcRecommTopicInfo, false);
    }

    public int iResult = 0;
    public ArrayList vcRecommendAppInfo = null;
    public RecommendAppTitleInfo stRecommendAppTitleInfo = null;
    public ArrayList vcRecommTopicInfo = null;
}
