/*
 * Holds one reminder as a time value, a repeat byte and its text, and converts it to and from the
 * JCE tagged binary format. writeTo puts the fields under tags 0 to 2, and readFrom reads the same
 * tags back in the same order, so a round trip restores the fields. display and displaySimple
 * render the same fields as text for logging.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * A reminder.
 */
public final class ReminderInfo extends JceStruct implements Cloneable {
    public long tTime = 0L;
    /**
     * Stored as a single byte and written under tag 1; no bit meanings are decoded here, and the
     * value passes through unchanged.
     */
    public byte ucRepeateBit = 0;
    public String sRemindInfo = "";

    public ReminderInfo() {
    }

    public ReminderInfo(long tTime, byte ucRepeateBit, String sRemindInfo) {
        this.tTime = tTime;
        this.ucRepeateBit = ucRepeateBit;
        this.sRemindInfo = sRemindInfo;
    }

    public String className() {
        return "TIRI.ReminderInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReminderInfo)) {
            return false;
        }
        ReminderInfo t = (ReminderInfo) o;
        return JceUtil.equals(this.tTime, t.tTime)
                && JceUtil.equals(this.ucRepeateBit, t.ucRepeateBit)
                && JceUtil.equals(this.sRemindInfo, t.sRemindInfo);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.tTime, 0);
        _os.write(this.ucRepeateBit, 1);
        // A null text is left out of the stream entirely, while both numeric fields are always
        // written.
        if (this.sRemindInfo != null) {
            _os.write(this.sRemindInfo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each numeric read passes the current value as its fallback, so an absent optional tag
        // keeps the field's present value; the string is instead always replaced by the result of
        // readString.
        this.tTime = _is.read(this.tTime, 0, false);
        this.ucRepeateBit = _is.read(this.ucRepeateBit, 1, false);
        this.sRemindInfo = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tTime, "tTime");
        _ds.display(this.ucRepeateBit, "ucRepeateBit");
        _ds.display(this.sRemindInfo, "sRemindInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.tTime, true);
        _ds.displaySimple(this.ucRepeateBit, true);
        _ds.displaySimple(this.sRemindInfo, false);
    }
}
