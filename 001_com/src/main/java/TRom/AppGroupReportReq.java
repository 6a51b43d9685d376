/*
 * Reports grouped app lists: mAppReport maps an int key to the AppReport entries under it. The map
 * is sent with the device's RomBaseInfo under JCE tags 0 and 1. readFrom needs static templates
 * for the nested RomBaseInfo and for the map's key and value types, built on first use and shared
 * by all instances.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports the apps in each folder.
 */
public final class AppGroupReportReq extends JceStruct implements Cloneable {
    static RomBaseInfo cache_stTRomInfo;
    static Map<Integer,ArrayList<AppReport>> cache_mAppReport;

    public RomBaseInfo stTRomInfo = null;
    public Map<Integer,ArrayList<AppReport>> mAppReport = null;

    public AppGroupReportReq() {
    }

    public String className() {
        return "TRom.AppGroupReportReq";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppGroupReportReq)) {
            return false;
        }
        AppGroupReportReq t = (AppGroupReportReq) o;
        return JceUtil.equals(this.stTRomInfo, t.stTRomInfo)
                && JceUtil.equals(this.mAppReport, t.mAppReport);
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
        // Each null field is left out of the output, so readFrom must treat both tags as optional,
        // which it does.
        if (this.mAppReport != null) {
            _os.write(this.mAppReport, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_stTRomInfo == null) {
            cache_stTRomInfo = new RomBaseInfo();
        }
        this.stTRomInfo = (RomBaseInfo) _is.read(cache_stTRomInfo, 0, false);
        // The template map holds one entry, key 0 with a list of one AppReport, so the stream can
        // see both the key type and the element type of the value lists.
        if (cache_mAppReport == null) {
            cache_mAppReport = new HashMap<Integer, ArrayList<AppReport>>();
            ArrayList<AppReport> __var_1 = new ArrayList<AppReport>();
            __var_1.add(new AppReport());
            cache_mAppReport.put(Integer.valueOf(0), __var_1);
        }
        // The map is assigned fresh from the stream on each read; the template is left as built.
        this.mAppReport = _is.read(cache_mAppReport, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stTRomInfo, "stTRomInfo");
        _ds.display(this.mAppReport, "mAppReport");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.stTRomInfo, true);
        _ds.displaySimple(this.mAppReport, false);
    }
}
