/*
 * Holds one pushed desktop tip as a JCE struct: writeTo encodes its eight fields under tags 0
 * through 7, and readFrom decodes them by the same tags, so the two must change together to stay
 * wire-compatible. Numeric fields are always written, while null strings and a null icon array are
 * left out of the stream. display and displaySimple render the same fields in tag order as text.
 * The only shared state is the static byte-array prototype that readFrom creates on its first
 * call.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Pushed tip shown on the desktop, with its icon bytes.
 */
public final class TipsMsg extends JceStruct implements Cloneable {
    /**
     * Shared by every instance and created on the first readFrom call. The one-byte array is only
     * the type sample that tells the stream to decode tag 7 as bytes.
     */
    static byte[] cache_vIconData;

    public int iMsgId = 0;
    public int iAppId = 0;
    public byte bTipsType = 0;
    public String sTitle = "";
    public String sContent = "";
    public String sOpenUrl = "";
    public int iShowTime = 0;
    /**
     * Null until it is set or decoded, and writeTo skips tag 7 while it is null.
     */
    public byte[] vIconData = null;

    public TipsMsg() {
    }

    public String className() {
        return "OPT.TipsMsg";
    }

    public byte[] getVIconData() {
        return this.vIconData;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TipsMsg)) {
            return false;
        }
        TipsMsg t = (TipsMsg) o;
        return JceUtil.equals(this.iMsgId, t.iMsgId)
                && JceUtil.equals(this.iAppId, t.iAppId)
                && JceUtil.equals(this.bTipsType, t.bTipsType)
                && JceUtil.equals(this.sTitle, t.sTitle)
                && JceUtil.equals(this.sContent, t.sContent)
                && JceUtil.equals(this.sOpenUrl, t.sOpenUrl)
                && JceUtil.equals(this.iShowTime, t.iShowTime)
                && JceUtil.equals(this.vIconData, t.vIconData);
    }

    @Override
    public int hashCode() {
        // Depends only on the class name, so every TipsMsg gets the same hash. This still agrees
        // with equals, because equal objects always share that value.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iMsgId, 0);
        _os.write(this.iAppId, 1);
        _os.write(this.bTipsType, 2);
        if (this.sTitle != null) {
            _os.write(this.sTitle, 3);
        }
        if (this.sContent != null) {
            _os.write(this.sContent, 4);
        }
        if (this.sOpenUrl != null) {
            _os.write(this.sOpenUrl, 5);
        }
        _os.write(this.iShowTime, 6);
        if (this.vIconData != null) {
            _os.write(this.vIconData, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each numeric read passes the field's current value as the default to use when the tag is
        // missing, so a fresh object keeps 0.
        this.iMsgId = _is.read(this.iMsgId, 0, false);
        this.iAppId = _is.read(this.iAppId, 1, false);
        this.bTipsType = _is.read(this.bTipsType, 2, false);
        this.sTitle = _is.readString(3, false);
        this.sContent = _is.readString(4, false);
        this.sOpenUrl = _is.readString(5, false);
        this.iShowTime = _is.read(this.iShowTime, 6, false);
        if (cache_vIconData == null) {
            cache_vIconData = new byte[1];
        }
        this.vIconData = _is.read(cache_vIconData, 7, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iMsgId, "iMsgId");
        _ds.display(this.iAppId, "iAppId");
        _ds.display(this.bTipsType, "bTipsType");
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.sContent, "sContent");
        _ds.display(this.sOpenUrl, "sOpenUrl");
        _ds.display(this.iShowTime, "iShowTime");
        _ds.display(this.vIconData, "vIconData");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iMsgId, true);
        _ds.displaySimple(this.iAppId, true);
        _ds.displaySimple(this.bTipsType, true);
        _ds.displaySimple(this.sTitle, true);
        _ds.displaySimple(this.sContent, true);
        _ds.displaySimple(this.sOpenUrl, true);
        _ds.displaySimple(this.iShowTime, true);
        _ds.displaySimple(this.vIconData, false);
    }
}
