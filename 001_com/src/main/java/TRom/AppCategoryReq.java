/*
 * Requests app category folders, sending the device's RomBaseInfo under tag 0 and the
 * bNeedFolderOnly flag under tag 1. readFrom reads both back under the same tags, building the
 * shared RomBaseInfo template on first use.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Asks for the app category folders.
 */
public final class AppCategoryReq extends JceStruct implements Cloneable {
    static RomBaseInfo cache_stTRomInfo;

    public RomBaseInfo stTRomInfo = null;
    public boolean bNeedFolderOnly = false;

    public AppCategoryReq() {
    }

    public String className() {
        return "TRom.AppCategoryReq";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppCategoryReq)) {
            return false;
        }
        AppCategoryReq t = (AppCategoryReq) o;
        return JceUtil.equals(this.stTRomInfo, t.stTRomInfo)
                && JceUtil.equals(this.bNeedFolderOnly, t.bNeedFolderOnly);
    }

    @Override
    public int hashCode() {
        // One hash for all instances; equals compares stTRomInfo and the flag.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.stTRomInfo != null) {
            _os.write(this.stTRomInfo, 0);
        }
        // The flag is always written, even when false, while stTRomInfo is skipped when null.
        _os.write(this.bNeedFolderOnly, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_stTRomInfo == null) {
            cache_stTRomInfo = new RomBaseInfo();
        }
        this.stTRomInfo = (RomBaseInfo) _is.read(cache_stTRomInfo, 0, false);
        // An absent tag 1 keeps the current flag value, so a fresh instance reads it as false.
        this.bNeedFolderOnly = _is.read(this.bNeedFolderOnly, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stTRomInfo, "stTRomInfo");
        _ds.display(this.bNeedFolderOnly, "bNeedFolderOnly");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stTRomInfo, true);
        _ds.displaySimple(this.bNeedFolderOnly, false);
    }
}
