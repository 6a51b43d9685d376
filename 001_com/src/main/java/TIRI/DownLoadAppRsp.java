/*
 * Carries a total count, a URL and a list of HainaAppInfo entries as JCE tags 0, 1 and 2. iTotal
 * is always written, and the URL and list only when non-null. readFrom decodes the list through a
 * static one-element prototype list built on its first call.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Apps found to download.
 */
public final class DownLoadAppRsp extends JceStruct implements Cloneable {
    /**
     * A shared prototype list whose one empty HainaAppInfo only tells the stream which element
     * type tag 2 holds.
     */
    static ArrayList<HainaAppInfo> cache_vcAppInfo;

    /**
     * Read and written separately from vcAppInfo, and nothing here checks it against the list's
     * size, so a total of 50 may arrive alongside 10 entries.
     */
    public int iTotal = 0;
    public String sHainaUrl = "";
    public ArrayList<HainaAppInfo> vcAppInfo = null;

    public DownLoadAppRsp() {
    }

    public String className() {
        return "TIRI.DownLoadAppRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownLoadAppRsp)) {
            return false;
        }
        DownLoadAppRsp t = (DownLoadAppRsp) o;
        return JceUtil.equals(this.iTotal, t.iTotal)
                && JceUtil.equals(this.sHainaUrl, t.sHainaUrl)
                && JceUtil.equals(this.vcAppInfo, t.vcAppInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iTotal, 0);
        if (this.sHainaUrl != null) {
            _os.write(this.sHainaUrl, 1);
        }
        if (this.vcAppInfo != null) {
            _os.write(this.vcAppInfo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current iTotal is the fallback when tag 0 is missing.
        this.iTotal = _is.read(this.iTotal, 0, false);
        this.sHainaUrl = _is.readString(1, false);
        if (cache_vcAppInfo == null) {
            cache_vcAppInfo = new ArrayList<HainaAppInfo>();
            cache_vcAppInfo.add(new HainaAppInfo());
        }
        this.vcAppInfo = (ArrayList<HainaAppInfo>) _is.read(cache_vcAppInfo, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTotal, "iTotal");
        _ds.display(this.sHainaUrl, "sHainaUrl");
        _ds.display(this.vcAppInfo, "vcAppInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iTotal, true);
        _ds.displaySimple(this.sHainaUrl, true);
        _ds.displaySimple(this.vcAppInfo, false);
    }
}
