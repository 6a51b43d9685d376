/*
 * Lists trains running between two stations, together with a default-type code, a time string and
 * two further strings. Fields map to JCE tags 0 to 4 in the same order in writeTo and readFrom;
 * the int is always written, and the strings and the list only when non-null. Before reading tag
 * 2, readFrom makes sure a shared one-element TrainBetweenTwoStationInfoNode list exists, so the
 * stream knows what each entry is.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Trains between two stations.
 */
public final class YiyaTrainSearchRsp extends JceStruct implements Cloneable {
    /**
     * Static prototype holding one empty node; it is created on the first read and reused by every
     * later read of any instance.
     */
    static ArrayList<TrainBetweenTwoStationInfoNode> cache_vecTrainInfo;

    public int iDefaultType = 0;
    /**
     * Kept as text; this class does not parse or validate its format.
     */
    public String sTimeStr = "";
    public ArrayList<TrainBetweenTwoStationInfoNode> vecTrainInfo = null;
    public String sBuyTicketUrl = "";
    public String sQiangPiaoUrl = "";

    public YiyaTrainSearchRsp() {
    }

    public String className() {
        return "TIRI.YiyaTrainSearchRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaTrainSearchRsp)) {
            return false;
        }
        YiyaTrainSearchRsp t = (YiyaTrainSearchRsp) o;
        return JceUtil.equals(this.iDefaultType, t.iDefaultType)
                && JceUtil.equals(this.sTimeStr, t.sTimeStr)
                && JceUtil.equals(this.vecTrainInfo, t.vecTrainInfo)
                && JceUtil.equals(this.sBuyTicketUrl, t.sBuyTicketUrl)
                && JceUtil.equals(this.sQiangPiaoUrl, t.sQiangPiaoUrl);
    }

    @Override
    public int hashCode() {
        // Like the other structs here, it returns the class name's hash, so all instances share
        // one value and only equals tells them apart.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iDefaultType, 0);
        if (this.sTimeStr != null) {
            _os.write(this.sTimeStr, 1);
        }
        if (this.vecTrainInfo != null) {
            _os.write(this.vecTrainInfo, 2);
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
        // Reads proceed in tag order 0 to 4, and the int read falls back to the current
        // iDefaultType when tag 0 is missing.
        this.iDefaultType = _is.read(this.iDefaultType, 0, false);
        this.sTimeStr = _is.readString(1, false);
        if (cache_vecTrainInfo == null) {
            cache_vecTrainInfo = new ArrayList<TrainBetweenTwoStationInfoNode>();
            cache_vecTrainInfo.add(new TrainBetweenTwoStationInfoNode());
        }
        this.vecTrainInfo = (ArrayList<TrainBetweenTwoStationInfoNode>) _is.read(cache_vecTrainInfo, 2, false);
        this.sBuyTicketUrl = _is.readString(3, false);
        this.sQiangPiaoUrl = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iDefaultType, "iDefaultType");
        _ds.display(this.sTimeStr, "sTimeStr");
        _ds.display(this.vecTrainInfo, "vecTrainInfo");
        _ds.display(this.sBuyTicketUrl, "sBuyTicketUrl");
        _ds.display(this.sQiangPiaoUrl, "sQiangPiaoUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iDefaultType, true);
        _ds.displaySimple(this.sTimeStr, true);
        _ds.displaySimple(this.vecTrainInfo, true);
        _ds.displaySimple(this.sBuyTicketUrl, true);
        _ds.displaySimple(this.sQiangPiaoUrl, false);
    }
}
