/*
 * Holds a start and an end value as two longs and converts them to and from the Jce tagged binary
 * format. writeTo puts uiTimeStart under tag 1 and uiTimeEnd under tag 2, and readFrom reads the
 * same tags back, so any change of tag numbers must be made in both methods. display renders the
 * pair as labelled text. The type also serves as the list element template in TriggerByTime.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TimeSection extends JceStruct implements Cloneable {
	public long uiTimeStart = 0;
	public long uiTimeEnd = 0;

	public final String className() {
		return "OPT.TimeSection";
	}

	public final String fullClassName() {
		return "OPT.TimeSection";
	}

	/**
	 * The setters are plain assignments, so this constructor leaves both fields at their declared
	 * default of 0.
	 */
	public TimeSection() {
		setUiTimeStart(this.uiTimeStart);
		setUiTimeEnd(this.uiTimeEnd);
	}

	public TimeSection(long uiTimeStart, long uiTimeEnd) {
		setUiTimeStart(uiTimeStart);
		setUiTimeEnd(uiTimeEnd);
	}

	public final long getUiTimeStart() {
		return this.uiTimeStart;
	}

	public final void setUiTimeStart(long uiTimeStart) {
		this.uiTimeStart = uiTimeStart;
	}

	public final long getUiTimeEnd() {
		return this.uiTimeEnd;
	}

	public final void setUiTimeEnd(long uiTimeEnd) {
		this.uiTimeEnd = uiTimeEnd;
	}

	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		TimeSection t = (TimeSection) o;
		return (JceUtil.equals(this.uiTimeStart, t.uiTimeStart))
				&& (JceUtil.equals(this.uiTimeEnd, t.uiTimeEnd));
	}

	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	/**
	 * Both fields are primitives with no null case, so both tags are written on every call, even
	 * when a value is 0.
	 */
	public final void writeTo(JceOutputStream _os) {
		_os.write(this.uiTimeStart, 1);
		_os.write(this.uiTimeEnd, 2);
	}

	/**
	 * Both tags are read as optional. The current field value is passed as the fallback, so a
	 * missing tag leaves that field unchanged; on a freshly built object it stays 0.
	 */
	public final void readFrom(JceInputStream _is) {
		setUiTimeStart(_is.read(this.uiTimeStart, 1, false));
		setUiTimeEnd(_is.read(this.uiTimeEnd, 2, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uiTimeStart, "uiTimeStart");
		_ds.display(this.uiTimeEnd, "uiTimeEnd");
	}
}
