/*
 * Pairs a RomBaseInfo (tag 0) with a RomAccountInfo (tag 1) for JCE transfer. writeTo nests each
 * struct only when it is non-null. readFrom decodes the same tags, passing static prototype
 * instances created on first use so the reader knows which struct type to build for each tag.
 * equals compares both members; hashCode uses only the class name, so all instances hash alike.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Device and account of the user.
 */
public final class UserInfo extends JceStruct implements Cloneable {
    /**
     * Shared by every UserInfo and assigned only once. It serves purely as the type prototype for
     * reading tag 0.
     */
    static RomBaseInfo cache_stTRomInfo;
    static RomAccountInfo cache_stRomAccountInfo;

    public RomBaseInfo stTRomInfo = null;
    public RomAccountInfo stRomAccountInfo = null;

    public UserInfo() {
    }

    public String className() {
        return "TRom.UserInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserInfo)) {
            return false;
        }
        UserInfo t = (UserInfo) o;
        return JceUtil.equals(this.stTRomInfo, t.stTRomInfo)
                && JceUtil.equals(this.stRomAccountInfo, t.stRomAccountInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.stTRomInfo != null) {
            _os.write(this.stTRomInfo, 0);
        }
        if (this.stRomAccountInfo != null) {
            _os.write(this.stRomAccountInfo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_stTRomInfo == null) {
            cache_stTRomInfo = new RomBaseInfo();
        }
        // Not required, so an absent tag 0 is tolerated rather than raised as an error.
        this.stTRomInfo = (RomBaseInfo) _is.read(cache_stTRomInfo, 0, false);
        if (cache_stRomAccountInfo == null) {
            cache_stRomAccountInfo = new RomAccountInfo();
        }
        this.stRomAccountInfo = (RomAccountInfo) _is.read(cache_stRomAccountInfo, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stTRomInfo, "stTRomInfo");
        _ds.display(this.stRomAccountInfo, "stRomAccountInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stTRomInfo, true);
        _ds.displaySimple(this.stRomAccountInfo, false);
    }
}
