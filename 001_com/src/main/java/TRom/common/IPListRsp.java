/*
 * Wraps a list of JoinIPInfo as JCE tag 0. writeTo omits the list when it is null. readFrom
 * decodes it against a static one-element prototype list, so the reader knows to build JoinIPInfo
 * elements. The list-taking constructor stores the caller's list itself, so later changes to that
 * list show through. equals compares the list; hashCode uses only the class name.
 */
package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import OPT.JoinIPInfo;
import java.util.ArrayList;

/**
 * Server addresses by type.
 */
public final class IPListRsp extends JceStruct implements Cloneable {
    /**
     * Created on first read and shared by all instances. Its one JoinIPInfo serves only as the
     * element-type sample.
     */
    static ArrayList<JoinIPInfo> cache_vJoinIPInfo;

    public ArrayList<JoinIPInfo> vJoinIPInfo = null;

    public IPListRsp() {
    }

    public IPListRsp(ArrayList<JoinIPInfo> vJoinIPInfo) {
        this.vJoinIPInfo = vJoinIPInfo;
    }

    public String className() {
        return "TRom.common.IPListRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IPListRsp)) {
            return false;
        }
        IPListRsp t = (IPListRsp) o;
        return JceUtil.equals(this.vJoinIPInfo, t.vJoinIPInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.vJoinIPInfo != null) {
            _os.write(this.vJoinIPInfo, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vJoinIPInfo == null) {
            cache_vJoinIPInfo = new ArrayList<JoinIPInfo>();
            cache_vJoinIPInfo.add(new JoinIPInfo());
        }
        this.vJoinIPInfo = (ArrayList<JoinIPInfo>) _is.read(cache_vJoinIPInfo, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vJoinIPInfo, "vJoinIPInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vJoinIPInfo, false);
    }
}
