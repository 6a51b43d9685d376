/*
 * Describes one train: an operation code, a TrainBriefInfo summary, a list of CheciNodeInfo
 * entries and two further strings. writeTo and readFrom share tags 0 to 4; the int is always
 * written, and every reference only when non-null. readFrom needs two static prototypes ready
 * before it reads tags 1 and 2, a TrainBriefInfo instance and a one-element CheciNodeInfo list, so
 * it creates each on first use.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * One train's stations.
 */
public final class YiyaTrainQueryRsp extends JceStruct implements Cloneable {
    /**
     * Prototypes shared across instances; they are made lazily in readFrom and only show the
     * stream which struct type to build for tags 1 and 2.
     */
    static TrainBriefInfo cache_stBriefInfo;
    static ArrayList<CheciNodeInfo> cache_vecCheciNode;

    public int iOpType = 0;
    public TrainBriefInfo stBriefInfo = null;
    public ArrayList<CheciNodeInfo> vecCheciNode = null;
    public String sBuyTicketUrl = "";
    public String sQiangPiaoUrl = "";

    public YiyaTrainQueryRsp() {
    }

    public String className() {
        return "TIRI.YiyaTrainQueryRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaTrainQueryRsp)) {
            return false;
        }
        YiyaTrainQueryRsp t = (YiyaTrainQueryRsp) o;
        // The list comparison depends on entry order, as ArrayList equality does.
        return JceUtil.equals(this.iOpType, t.iOpType)
                && JceUtil.equals(this.stBriefInfo, t.stBriefInfo)
                && JceUtil.equals(this.vecCheciNode, t.vecCheciNode)
                && JceUtil.equals(this.sBuyTicketUrl, t.sBuyTicketUrl)
                && JceUtil.equals(this.sQiangPiaoUrl, t.sQiangPiaoUrl);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // iOpType is always written, even when it is 0, so tag 0 is always present in the output.
        _os.write(this.iOpType, 0);
        if (this.stBriefInfo != null) {
            _os.write(this.stBriefInfo, 1);
        }
        if (this.vecCheciNode != null) {
            _os.write(this.vecCheciNode, 2);
        }
        if (this.sBuyTicketUrl != null) {
            _os.write(this.sBuyTicketUrl, 3);
        }
        if (this.sQiangPiaoUrl != null) {
            _os.write(this.sQiangPiaoUrl, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iOpType = _is.read(this.iOpType, 0, false);
        if (cache_stBriefInfo == null) {
            cache_stBriefInfo = new TrainBriefInfo();
        }
        // Tag 1 is read with the prototype naming the type, and the cast to TrainBriefInfo matches
        // that prototype.
        this.stBriefInfo = (TrainBriefInfo) _is.read(cache_stBriefInfo, 1, false);
        if (cache_vecCheciNode == null) {
            cache_vecCheciNode = new ArrayList<CheciNodeInfo>();
            cache_vecCheciNode.add(new CheciNodeInfo());
        }
        this.vecCheciNode = (ArrayList<CheciNodeInfo>) _is.read(cache_vecCheciNode, 2, false);
        this.sBuyTicketUrl = _is.readString(3, false);
        this.sQiangPiaoUrl = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iOpType, "iOpType");
        _ds.display(this.stBriefInfo, "stBriefInfo");
        _ds.display(this.vecCheciNode, "vecCheciNode");
        _ds.display(this.sBuyTicketUrl, "sBuyTicketUrl");
        _ds.display(this.sQiangPiaoUrl, "sQiangPiaoUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iOpType, true);
        _ds.displaySimple(this.stBriefInfo, true);
        _ds.displaySimple(this.vecCheciNode, true);
        _ds.displaySimple(this.sBuyTicketUrl, true);
        _ds.displaySimple(this.sQiangPiaoUrl, false);
    }
}
