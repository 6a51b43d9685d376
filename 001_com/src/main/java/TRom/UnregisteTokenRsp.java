/*
 * Carries a single int result code over JCE. writeTo puts iRet under tag 0 and readFrom reads it
 * back from tag 0, so both ends must keep that tag. equals compares iRet, while hashCode depends
 * only on the class name, so every instance hashes alike and equal objects always share a hash.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Answer to UnregisteTokenReq.
 */
public final class UnregisteTokenRsp extends JceStruct implements Cloneable {
    /**
     * Defaults to 0. readFrom passes the current value as the fallback, so a stream without tag 0
     * leaves it unchanged.
     */
    public int iRet = 0;

    public UnregisteTokenRsp() {
    }

    public String className() {
        return "TRom.UnregisteTokenRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UnregisteTokenRsp)) {
            return false;
        }
        UnregisteTokenRsp t = (UnregisteTokenRsp) o;
        return JceUtil.equals(this.iRet, t.iRet);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iRet, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iRet = _is.read(this.iRet, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iRet, "iRet");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Passes false because iRet is the only and last field; the multi-field classes pass true
        // on every field but the last.
        _ds.displaySimple(this.iRet, false);
    }
}
