/*
 * Requests folder data for a list of package names and a list of folder ids, together with the
 * device's RomBaseInfo, under JCE tags 0, 1 and 2. All three fields start null and are written
 * only when set, so a request with nothing set sends an empty struct body. readFrom relies on
 * static templates, made once and shared, to learn each field's type.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Asks for the category folders of packages.
 */
public final class AppCateYYBReq extends JceStruct implements Cloneable {
    /**
     * These templates serve readFrom only. The one-element lists, holding "" and 0, give the
     * stream the element type of each list.
     */
    static RomBaseInfo cache_stTRomInfo;
    static ArrayList<String> cache_vPkgList;
    static ArrayList<Integer> cache_vFidList;

    public RomBaseInfo stTRomInfo = null;
    public ArrayList<String> vPkgList = null;
    public ArrayList<Integer> vFidList = null;

    public AppCateYYBReq() {
    }

    public String className() {
        return "TRom.AppCateYYBReq";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppCateYYBReq)) {
            return false;
        }
        AppCateYYBReq t = (AppCateYYBReq) o;
        return JceUtil.equals(this.stTRomInfo, t.stTRomInfo)
                && JceUtil.equals(this.vPkgList, t.vPkgList)
                && JceUtil.equals(this.vFidList, t.vFidList);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null fields leave their tags out; readFrom accepts that because none of its reads is
        // required.
        if (this.stTRomInfo != null) {
            _os.write(this.stTRomInfo, 0);
        }
        if (this.vPkgList != null) {
            _os.write(this.vPkgList, 1);
        }
        if (this.vFidList != null) {
            _os.write(this.vFidList, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The template is created before the first read and reused by every later instance, since
        // the field is static.
        if (cache_stTRomInfo == null) {
            cache_stTRomInfo = new RomBaseInfo();
        }
        this.stTRomInfo = (RomBaseInfo) _is.read(cache_stTRomInfo, 0, false);
        if (cache_vPkgList == null) {
            cache_vPkgList = new ArrayList<String>();
            cache_vPkgList.add("");
        }
        // The list is reassigned from the stream on every read rather than merged into the
        // existing one.
        this.vPkgList = (ArrayList<String>) _is.read(cache_vPkgList, 1, false);
        if (cache_vFidList == null) {
            cache_vFidList = new ArrayList<Integer>();
            cache_vFidList.add(Integer.valueOf(0));
        }
        this.vFidList = (ArrayList<Integer>) _is.read(cache_vFidList, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stTRomInfo, "stTRomInfo");
        _ds.display(this.vPkgList, "vPkgList");
        _ds.display(this.vFidList, "vFidList");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stTRomInfo, true);
        _ds.displaySimple(this.vPkgList, true);
        _ds.displaySimple(this.vFidList, false);
    }
}
