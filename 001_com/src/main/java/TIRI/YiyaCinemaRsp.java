/*
 * Carries a sub-command, a list of CinemaInfo entries and a raw byte array under JCE tags 0, 1 and
 * 2. The getters hand back the fields themselves, and readFrom decodes the list and the array
 * against static templates that it builds on its first call and shares across all instances.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Cinemas found.
 */
public final class YiyaCinemaRsp extends JceStruct implements Cloneable {
    static ArrayList<CinemaInfo> cache_vcCinemaInfo;
    /**
     * A one-byte array whose only role is to tell the reader that tag 2 holds bytes; it is created
     * once and reused.
     */
    static byte[] cache_vcNerResult;

    public int iSubCmd = 0;
    public ArrayList<CinemaInfo> vcCinemaInfo = null;
    public byte[] vcNerResult = null;

    public YiyaCinemaRsp() {
    }

    public String className() {
        return "TIRI.YiyaCinemaRsp";
    }

    public int getISubCmd() {
        return this.iSubCmd;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this object and in its next
     * writeTo.
     */
    public ArrayList<CinemaInfo> getVcCinemaInfo() {
        return this.vcCinemaInfo;
    }

    public byte[] getVcNerResult() {
        return this.vcNerResult;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaCinemaRsp)) {
            return false;
        }
        YiyaCinemaRsp t = (YiyaCinemaRsp) o;
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.vcCinemaInfo, t.vcCinemaInfo)
                && JceUtil.equals(this.vcNerResult, t.vcNerResult);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iSubCmd, 0);
        if (this.vcCinemaInfo != null) {
            _os.write(this.vcCinemaInfo, 1);
        }
        // A null array leaves tag 2 out entirely, while a zero-length array is still passed to the
        // stream.
        if (this.vcNerResult != null) {
            _os.write(this.vcNerResult, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        if (cache_vcCinemaInfo == null) {
            cache_vcCinemaInfo = new ArrayList<CinemaInfo>();
            cache_vcCinemaInfo.add(new CinemaInfo());
        }
        this.vcCinemaInfo = (ArrayList<CinemaInfo>) _is.read(cache_vcCinemaInfo, 1, false);
        // Like the list template above, the byte template is made once and left in place for every
        // later read.
        if (cache_vcNerResult == null) {
            cache_vcNerResult = new byte[1];
        }
        this.vcNerResult = _is.read(cache_vcNerResult, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.vcCinemaInfo, "vcCinemaInfo");
        _ds.display(this.vcNerResult, "vcNerResult");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.vcCinemaInfo, true);
        _ds.displaySimple(this.vcNerResult, false);
    }
}
