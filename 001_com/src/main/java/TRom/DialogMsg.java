/*
 * Describes a dialog as a JCE struct with seven fields: text, a long color value and a URL string
 * for an OK button and for a cancel button, plus a message body. writeTo emits the fields under
 * tags 0 to 6 in declaration order, skipping any null string, and readFrom reads the same tags, so
 * tag numbers must stay in step across both methods. The two colors are primitives and are written
 * every time. display renders the seven fields with their names, and displaySimple renders them in
 * the same order without names.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DialogMsg extends JceStruct
        implements Cloneable {
    public final String className() {
        return "TRom.DialogMsg";
    }

    public final String fullClassName() {
        return "TRom.DialogMsg";
    }

    /**
     * Every string starts empty and both colors start at 0L, so a default object writes all seven
     * tags.
     */
    public String sOkBtnText = "";

    public long uiOkBtnTextColor = 0L;

    public String sOkUrl = "";

    public String sCancelBtnText = "";

    public long uiCancelBtnTextColor = 0L;

    public String sCancelUrl = "";

    public String sMsgBody = "";

    public DialogMsg() {
    }

    /**
     * Arguments follow tag order: OK text, OK color, OK URL, cancel text, cancel color, cancel
     * URL, body; a null string is stored as given and skipped later by writeTo.
     */
    public DialogMsg(String sOkBtnText, long uiOkBtnTextColor, String sOkUrl, String sCancelBtnText, long uiCancelBtnTextColor, String sCancelUrl, String sMsgBody) {
        this.sOkBtnText = sOkBtnText;
        this.uiOkBtnTextColor = uiOkBtnTextColor;
        this.sOkUrl = sOkUrl;
        this.sCancelBtnText = sCancelBtnText;
        this.uiCancelBtnTextColor = uiCancelBtnTextColor;
        this.sCancelUrl = sCancelUrl;
        this.sMsgBody = sMsgBody;
    }

    public final String getSOkBtnText() {
        return this.sOkBtnText;
    }

    public final void setSOkBtnText(String sOkBtnText) {
        this.sOkBtnText = sOkBtnText;
    }

    public final long getUiOkBtnTextColor() {
        return this.uiOkBtnTextColor;
    }

    public final void setUiOkBtnTextColor(long uiOkBtnTextColor) {
        this.uiOkBtnTextColor = uiOkBtnTextColor;
    }

    public final String getSOkUrl() {
        return this.sOkUrl;
    }

    public final void setSOkUrl(String sOkUrl) {
        this.sOkUrl = sOkUrl;
    }

    public final String getSCancelBtnText() {
        return this.sCancelBtnText;
    }

    public final void setSCancelBtnText(String sCancelBtnText) {
        this.sCancelBtnText = sCancelBtnText;
    }

    public final long getUiCancelBtnTextColor() {
        return this.uiCancelBtnTextColor;
    }

    public final void setUiCancelBtnTextColor(long uiCancelBtnTextColor) {
        this.uiCancelBtnTextColor = uiCancelBtnTextColor;
    }

    public final String getSCancelUrl() {
        return this.sCancelUrl;
    }

    public final void setSCancelUrl(String sCancelUrl) {
        this.sCancelUrl = sCancelUrl;
    }

    public final String getSMsgBody() {
        return this.sMsgBody;
    }

    public final void setSMsgBody(String sMsgBody) {
        this.sMsgBody = sMsgBody;
    }

    /**
     * Compares all seven fields with JceUtil.equals in declaration order, stopping at the first
     * mismatch; a null argument gives false.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == null)
            return false;
        DialogMsg other = (DialogMsg) o;
        return (JceUtil.equals(sOkBtnText, other.sOkBtnText) && JceUtil.equals(uiOkBtnTextColor, other.uiOkBtnTextColor) && JceUtil.equals(sOkUrl, other.sOkUrl) && JceUtil.equals(sCancelBtnText, other.sCancelBtnText) && JceUtil.equals(uiCancelBtnTextColor, other.uiCancelBtnTextColor) && JceUtil.equals(sCancelUrl, other.sCancelUrl) && JceUtil.equals(sMsgBody, other.sMsgBody));
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone copies each field, so the clone refers to the same String objects and holds
     * equal color values.
     */
    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    /**
     * Strings are checked for null while the long colors are not, since a primitive cannot be
     * null; for example, a dialog whose sMsgBody alone is null writes tags 0 through 5 and no tag
     * 6.
     */
    @Override
    public final void writeTo(JceOutputStream _os) {
        if (null != sOkBtnText) {
            _os.write(sOkBtnText, 0);
        }
        _os.write(uiOkBtnTextColor, 1);
        if (null != sOkUrl) {
            _os.write(sOkUrl, 2);
        }
        if (null != sCancelBtnText) {
            _os.write(sCancelBtnText, 3);
        }
        _os.write(uiCancelBtnTextColor, 4);
        if (null != sCancelUrl) {
            _os.write(sCancelUrl, 5);
        }
        if (null != sMsgBody) {
            _os.write(sMsgBody, 6);
        }
    }

    /**
     * Each string tag is read as optional; the colors pass their current values, 0L on a fresh
     * object, along with tags 1 and 4.
     */
    @Override
    public final void readFrom(JceInputStream _is) {
        this.sOkBtnText = _is.readString(0, false);
        this.uiOkBtnTextColor = _is.read(this.uiOkBtnTextColor, 1, false);
        this.sOkUrl = _is.readString(2, false);
        this.sCancelBtnText = _is.readString(3, false);
        this.uiCancelBtnTextColor = _is.read(this.uiCancelBtnTextColor, 4, false);
        this.sCancelUrl = _is.readString(5, false);
        this.sMsgBody = _is.readString(6, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sOkBtnText, "sOkBtnText");
        _ds.display(uiOkBtnTextColor, "uiOkBtnTextColor");
        _ds.display(sOkUrl, "sOkUrl");
        _ds.display(sCancelBtnText, "sCancelBtnText");
        _ds.display(uiCancelBtnTextColor, "uiCancelBtnTextColor");
        _ds.display(sCancelUrl, "sCancelUrl");
        _ds.display(sMsgBody, "sMsgBody");
    }

    /**
     * Only sMsgBody, the last field, is passed false; a field added after it would need false, and
     * sMsgBody would need true.
     */
    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sOkBtnText, true);
        _ds.displaySimple(uiOkBtnTextColor, true);
        _ds.displaySimple(sOkUrl, true);
        _ds.displaySimple(sCancelBtnText, true);
        _ds.displaySimple(uiCancelBtnTextColor, true);
        _ds.displaySimple(sCancelUrl, true);
        _ds.displaySimple(sMsgBody, false);
    }
}
