/*
 * Returns restaurant results as two integers, an original string and a list of YiyaMeishiShopInfo
 * entries under JCE tags 0 to 3. writeTo always writes both ints and skips the string or the list
 * when it is null. readFrom reads them back in the same tag order and decodes the list against a
 * static one-shop template built on first use.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Restaurants found.
 */
public final class YiyaMeishiRsp extends JceStruct implements Cloneable {
    /**
     * Shared by every instance after the first readFrom; its one default shop only identifies the
     * element type for tag 3.
     */
    static ArrayList<YiyaMeishiShopInfo> cache_vecShopInfo;

    public int iSubCmd = 0;
    public int iDataFromType = 0;
    public String sOriginStr = "";
    public ArrayList<YiyaMeishiShopInfo> vecShopInfo = null;

    public YiyaMeishiRsp() {
    }

    public String className() {
        return "TIRI.YiyaMeishiRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaMeishiRsp)) {
            return false;
        }
        YiyaMeishiRsp t = (YiyaMeishiRsp) o;
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.iDataFromType, t.iDataFromType)
                && JceUtil.equals(this.sOriginStr, t.sOriginStr)
                && JceUtil.equals(this.vecShopInfo, t.vecShopInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Both ints go out before the nullable fields, so a fresh instance writes tags 0, 1 and 2
        // and leaves out tag 3, because the list is null.
        _os.write(this.iSubCmd, 0);
        _os.write(this.iDataFromType, 1);
        if (this.sOriginStr != null) {
            _os.write(this.sOriginStr, 2);
        }
        if (this.vecShopInfo != null) {
            _os.write(this.vecShopInfo, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        this.iDataFromType = _is.read(this.iDataFromType, 1, false);
        this.sOriginStr = _is.readString(2, false);
        // The template is built only when it is still null, so repeated reads reuse one list.
        if (cache_vecShopInfo == null) {
            cache_vecShopInfo = new ArrayList<YiyaMeishiShopInfo>();
            cache_vecShopInfo.add(new YiyaMeishiShopInfo());
        }
        this.vecShopInfo = (ArrayList<YiyaMeishiShopInfo>) _is.read(cache_vecShopInfo, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.iDataFromType, "iDataFromType");
        _ds.display(this.sOriginStr, "sOriginStr");
        _ds.display(this.vecShopInfo, "vecShopInfo");
    }

    /**
     * iSubCmd through sOriginStr pass true, and vecShopInfo, the last field, passes false.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.iDataFromType, true);
        _ds.displaySimple(this.sOriginStr, true);
        _ds.displaySimple(this.vecShopInfo, false);
    }
}
