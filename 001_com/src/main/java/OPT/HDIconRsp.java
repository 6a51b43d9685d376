/*
 * Carries the answer to the icon query: a count, a map from app description to icon, and a push
 * flag, under tags 0 to 2. readFrom decodes into the fields with the help of a shared prototype
 * map, and writeTo mirrors it. equals, display and displaySimple walk the same three fields in tag
 * order.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * HD icons found for the apps sent, keyed by the app's ApkDesc.
 */
public final class HDIconRsp extends JceStruct implements Cloneable {
    static Map<ApkDesc,ApkIcon> cache_mHDIcon;

    public int iTotal = 0;
    public Map<ApkDesc,ApkIcon> mHDIcon = null;
    public boolean isTriggerByPush = false;

    public HDIconRsp() {
    }

    public String className() {
        return "OPT.HDIconRsp";
    }

    public Map<ApkDesc,ApkIcon> getMHDIcon() {
        return this.mHDIcon;
    }

    public boolean getIsTriggerByPush() {
        return this.isTriggerByPush;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HDIconRsp)) {
            return false;
        }
        HDIconRsp t = (HDIconRsp) o;
        return JceUtil.equals(this.iTotal, t.iTotal)
                && JceUtil.equals(this.mHDIcon, t.mHDIcon)
                && JceUtil.equals(this.isTriggerByPush, t.isTriggerByPush);
    }

    /**
     * Every HDIconRsp hashes to the same value, the hash of its class name string. This keeps
     * hashCode consistent with equals, since equal objects must share a hash, but all instances
     * share one hash.
     */
    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iTotal, 0);
        if (this.mHDIcon != null) {
            _os.write(this.mHDIcon, 1);
        }
        _os.write(this.isTriggerByPush, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // For a missing tag 0 the read returns the value passed in, so iTotal keeps its current
        // value.
        this.iTotal = _is.read(this.iTotal, 0, false);
        // The map holds one ApkDesc-to-ApkIcon entry so the decoder can learn both the key and
        // value types. It is created once and shared by all instances.
        if (cache_mHDIcon == null) {
            cache_mHDIcon = new HashMap<ApkDesc, ApkIcon>();
            cache_mHDIcon.put(new ApkDesc(), new ApkIcon());
        }
        this.mHDIcon = _is.read(cache_mHDIcon, 1, false);
        this.isTriggerByPush = _is.read(this.isTriggerByPush, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTotal, "iTotal");
        _ds.display(this.mHDIcon, "mHDIcon");
        _ds.display(this.isTriggerByPush, "isTriggerByPush");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iTotal, true);
        _ds.displaySimple(this.mHDIcon, true);
        // The last field passes false, so no separator follows it.
        _ds.displaySimple(this.isTriggerByPush, false);
    }
}
