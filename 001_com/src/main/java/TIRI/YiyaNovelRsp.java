/*
 * Wraps a list of YiyaNovelInfo entries and a jump string, and serialises them under tags 0 and 1
 * of the JCE format. readFrom must set up the static prototype list before it reads tag 0, since
 * the stream needs an element instance to know what to build for each entry.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Novels found.
 */
public final class YiyaNovelRsp extends JceStruct implements Cloneable {
    /**
     * Prototype shared by all instances: it is built on the first readFrom call, holds one empty
     * YiyaNovelInfo, and only tells the stream the element type.
     */
    static ArrayList<YiyaNovelInfo> cache_vcYiyaNovelInfo;

    public ArrayList<YiyaNovelInfo> vcYiyaNovelInfo = null;
    public String sJumpUrl = "";

    public YiyaNovelRsp() {
    }

    public String className() {
        return "TIRI.YiyaNovelRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaNovelRsp)) {
            return false;
        }
        YiyaNovelRsp t = (YiyaNovelRsp) o;
        return JceUtil.equals(this.vcYiyaNovelInfo, t.vcYiyaNovelInfo)
                && JceUtil.equals(this.sJumpUrl, t.sJumpUrl);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null list is not written, so tag 0 is missing from the output; an empty but non-null
        // list is still written.
        if (this.vcYiyaNovelInfo != null) {
            _os.write(this.vcYiyaNovelInfo, 0);
        }
        if (this.sJumpUrl != null) {
            _os.write(this.sJumpUrl, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vcYiyaNovelInfo == null) {
            cache_vcYiyaNovelInfo = new ArrayList<YiyaNovelInfo>();
            cache_vcYiyaNovelInfo.add(new YiyaNovelInfo());
        }
        this.vcYiyaNovelInfo = (ArrayList<YiyaNovelInfo>) _is.read(cache_vcYiyaNovelInfo, 0, false);
        this.sJumpUrl = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vcYiyaNovelInfo, "vcYiyaNovelInfo");
        _ds.display(this.sJumpUrl, "sJumpUrl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vcYiyaNovelInfo, true);
        _ds.displaySimple(this.sJumpUrl, false);
    }
}
