package TRom.common;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Asks for server addresses.
 */
public final class IPListReq extends JceStruct implements Cloneable {
    static ArrayList<Integer> cache_vIPType;

    public int eNetType = 0;
    public int eApnType = 0;
    public ArrayList<Integer> vIPType = null;
    public boolean bAll = false;

    public IPListReq() {
    }

    public IPListReq(int eNetType, int eApnType, ArrayList<Integer> vIPType, boolean bAll) {
        this.eNetType = eNetType;
        this.eApnType = eApnType;
        this.vIPType = vIPType;
        this.bAll = bAll;
    }

    public String className() {
        return "TRom.common.IPListReq";
    }

    public int getENetType() {
        return this.eNetType;
    }

    public void setENetType(int eNetType) {
        this.eNetType = eNetType;
    }

    public int getEApnType() {
        return this.eApnType;
    }

    public void setEApnType(int eApnType) {
        this.eApnType = eApnType;
    }

    public ArrayList<Integer> getVIPType() {
        return this.vIPType;
    }

    public void setVIPType(ArrayList<Integer> vIPType) {
        this.vIPType = vIPType;
    }

    public boolean getBAll() {
        return this.bAll;
    }

    public void setBAll(boolean bAll) {
        this.bAll = bAll;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IPListReq)) {
            return false;
        }
        IPListReq t = (IPListReq) o;
        return JceUtil.equals(this.eNetType, t.eNetType)
                && JceUtil.equals(this.eApnType, t.eApnType)
                && JceUtil.equals((Object) this.vIPType, (Object) t.vIPType)
                && JceUtil.equals(this.bAll, t.bAll);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.eNetType, 0);
        _os.write(this.eApnType, 1);
        if (this.vIPType != null) {
            _os.write(this.vIPType, 2);
        }
        _os.write(this.bAll, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eNetType = _is.read(this.eNetType, 0, false);
        this.eApnType = _is.read(this.eApnType, 1, false);
        if (cache_vIPType == null) {
            cache_vIPType = new ArrayList<Integer>();
            cache_vIPType.add(Integer.valueOf(0));
        }
        this.vIPType = (ArrayList<Integer>) _is.read(cache_vIPType, 2, false);
        this.bAll = _is.read(this.bAll, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.eNetType, "eNetType");
        _ds.display(this.eApnType, "eApnType");
        _ds.display(this.vIPType, "vIPType");
        _ds.display(this.bAll, "bAll");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.eNetType, true);
        _ds.displaySimple(this.eApnType, true);
        _ds.displaySimple(this.vIPType, true);
        _ds.displaySimple(this.bAll, false);
    }
}
