/*
 * Describes one downloadable app for the JCE wire format: five strings at tags 0 to 4, then a
 * version code and a score at tags 5 and 6. writeTo and readFrom walk the same tags in the same
 * order, and display and displaySimple render the fields as debug text in that order too. Only the
 * score has a getter; the other fields are read and set directly.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * App found to download.
 */
public final class HainaAppInfo extends JceStruct implements Cloneable {
    public String sAppName = "";
    public String sPackageName = "";
    public String sIconUrl = "";
    public String sDownUrl = "";
    public String sSoftSize = "";
    public int iVersionCode = 0;
    public int iScore = 0;

    public HainaAppInfo() {
    }

    public String className() {
        return "TIRI.HainaAppInfo";
    }

    public int getIScore() {
        return this.iScore;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HainaAppInfo)) {
            return false;
        }
        HainaAppInfo t = (HainaAppInfo) o;
        // Compares all seven fields, so two entries for the same package with different scores,
        // say 80 and 90, are not equal.
        return JceUtil.equals(this.sAppName, t.sAppName)
                && JceUtil.equals(this.sPackageName, t.sPackageName)
                && JceUtil.equals(this.sIconUrl, t.sIconUrl)
                && JceUtil.equals(this.sDownUrl, t.sDownUrl)
                && JceUtil.equals(this.sSoftSize, t.sSoftSize)
                && JceUtil.equals(this.iVersionCode, t.iVersionCode)
                && JceUtil.equals(this.iScore, t.iScore);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each string is skipped when null, while the two ints at tags 5 and 6 are always written,
        // so a reader can find gaps only among tags 0 to 4.
        if (this.sAppName != null) {
            _os.write(this.sAppName, 0);
        }
        if (this.sPackageName != null) {
            _os.write(this.sPackageName, 1);
        }
        if (this.sIconUrl != null) {
            _os.write(this.sIconUrl, 2);
        }
        if (this.sDownUrl != null) {
            _os.write(this.sDownUrl, 3);
        }
        if (this.sSoftSize != null) {
            _os.write(this.sSoftSize, 4);
        }
        _os.write(this.iVersionCode, 5);
        _os.write(this.iScore, 6);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sAppName = _is.readString(0, false);
        this.sPackageName = _is.readString(1, false);
        this.sIconUrl = _is.readString(2, false);
        this.sDownUrl = _is.readString(3, false);
        this.sSoftSize = _is.readString(4, false);
        // The current field value is passed as the fallback, so with required set to false a
        // stream without tag 5 or 6 leaves iVersionCode or iScore as it was, which is 0 on a fresh
        // object.
        this.iVersionCode = _is.read(this.iVersionCode, 5, false);
        this.iScore = _is.read(this.iScore, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sAppName, "sAppName");
        _ds.display(this.sPackageName, "sPackageName");
        _ds.display(this.sIconUrl, "sIconUrl");
        _ds.display(this.sDownUrl, "sDownUrl");
        _ds.display(this.sSoftSize, "sSoftSize");
        _ds.display(this.iVersionCode, "iVersionCode");
        _ds.display(this.iScore, "iScore");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sAppName, true);
        _ds.displaySimple(this.sPackageName, true);
        _ds.displaySimple(this.sIconUrl, true);
        _ds.displaySimple(this.sDownUrl, true);
        _ds.displaySimple(this.sSoftSize, true);
        _ds.displaySimple(this.iVersionCode, true);
        // Only the final field passes false; a field added after iScore would switch this call to
        // true and give the new last call false.
        _ds.displaySimple(this.iScore, false);
    }
}
