/*
 * Carries a history reply as a JCE struct: a sub-command at tag 0, a list title at tag 1, a list
 * of HistoryNode at tag 2 and a list of HistoryTodayDetail at tag 3. readFrom decodes the two
 * lists through static one-element template lists that are built on first use and then shared by
 * every instance. writeTo skips any null reference, so a reply that has only a title and nodes
 * sends no tag 3.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * This day in history.
 */
public final class HistoryTodayRsp extends JceStruct implements Cloneable {
    /**
     * Template for tag 2; its one HistoryNode only names the element type to decode.
     */
    static ArrayList<HistoryNode> cache_vHistoryNode;
    /**
     * Template for tag 3, kept apart from cache_vHistoryNode because the element type differs.
     */
    static ArrayList<HistoryTodayDetail> cache_vHistoryDetail;

    public int eSubCmd = 0;
    public String sListTitle = "";
    public ArrayList<HistoryNode> vHistoryNode = null;
    public ArrayList<HistoryTodayDetail> vHistoryDetail = null;

    public HistoryTodayRsp() {
    }

    public String className() {
        return "TIRI.HistoryTodayRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HistoryTodayRsp)) {
            return false;
        }
        HistoryTodayRsp t = (HistoryTodayRsp) o;
        return JceUtil.equals(this.eSubCmd, t.eSubCmd)
                && JceUtil.equals(this.sListTitle, t.sListTitle)
                && JceUtil.equals(this.vHistoryNode, t.vHistoryNode)
                && JceUtil.equals(this.vHistoryDetail, t.vHistoryDetail);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // eSubCmd is always written, even when it is 0, unlike the reference fields after it.
        _os.write(this.eSubCmd, 0);
        if (this.sListTitle != null) {
            _os.write(this.sListTitle, 1);
        }
        if (this.vHistoryNode != null) {
            _os.write(this.vHistoryNode, 2);
        }
        if (this.vHistoryDetail != null) {
            _os.write(this.vHistoryDetail, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eSubCmd = _is.read(this.eSubCmd, 0, false);
        this.sListTitle = _is.readString(1, false);
        // Created only on the first call; later reads of any instance reuse the same template.
        if (cache_vHistoryNode == null) {
            cache_vHistoryNode = new ArrayList<HistoryNode>();
            cache_vHistoryNode.add(new HistoryNode());
        }
        this.vHistoryNode = (ArrayList<HistoryNode>) _is.read(cache_vHistoryNode, 2, false);
        if (cache_vHistoryDetail == null) {
            cache_vHistoryDetail = new ArrayList<HistoryTodayDetail>();
            cache_vHistoryDetail.add(new HistoryTodayDetail());
        }
        this.vHistoryDetail = (ArrayList<HistoryTodayDetail>) _is.read(cache_vHistoryDetail, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.eSubCmd, "eSubCmd");
        _ds.display(this.sListTitle, "sListTitle");
        _ds.display(this.vHistoryNode, "vHistoryNode");
        _ds.display(this.vHistoryDetail, "vHistoryDetail");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.eSubCmd, true);
        _ds.displaySimple(this.sListTitle, true);
        _ds.displaySimple(this.vHistoryNode, true);
        _ds.displaySimple(this.vHistoryDetail, false);
    }
}
