/*
 * Wraps a RomBaseInfo from this package as JCE tag 0. setStBaseInfo fills it before sending, and
 * writeTo skips it while it is null. readFrom decodes tag 0 as not required against a static
 * prototype RomBaseInfo, which is created on first read and shared by all instances. equals
 * compares the nested struct; hashCode uses only the class name.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Logs the device in to get its GUID.
 */
public final class LoginReq extends JceStruct implements Cloneable {
    static RomBaseInfo cache_stBaseInfo;

    /**
     * Starts null, so an instance written before setStBaseInfo is called produces no tag 0 at all.
     */
    public RomBaseInfo stBaseInfo = null;

    public LoginReq() {
    }

    public String className() {
        return "TRom.common.LoginReq";
    }

    public void setStBaseInfo(RomBaseInfo stBaseInfo) {
        this.stBaseInfo = stBaseInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoginReq)) {
            return false;
        }
        LoginReq t = (LoginReq) o;
        return JceUtil.equals(this.stBaseInfo, t.stBaseInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.stBaseInfo != null) {
            _os.write(this.stBaseInfo, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_stBaseInfo == null) {
            cache_stBaseInfo = new RomBaseInfo();
        }
        // The decoded struct replaces the field outright; the prototype only names the type to
        // build.
        this.stBaseInfo = (RomBaseInfo) _is.read(cache_stBaseInfo, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stBaseInfo, "stBaseInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stBaseInfo, false);
    }
}
