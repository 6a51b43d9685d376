/*
 * Wraps a single int, iThemeID, as a JCE struct that writes and reads it under tag 0.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class IconMsgReq extends JceStruct implements Cloneable {

	public int iThemeID = 0;

	public void setIThemeID(int iThemeID) {
		this.iThemeID = iThemeID;
	}

	public int getIThemeID() {
		return this.iThemeID;
	}

	public IconMsgReq() {
	}

	public IconMsgReq(int iThemeID) {
		this.iThemeID = iThemeID;
	}

	public boolean equals(Object o) {
		if (null == o) {
			return false;
		}
		IconMsgReq t = (IconMsgReq) o;
		// Equality rests on iThemeID alone. A null argument gives false.
		return JceUtil.equals(this.iThemeID, t.iThemeID);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * The int is always written, even when 0, so tag 0 is never absent from this struct's
	 * encoding.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.iThemeID, 0);
	}

	/**
	 * Optional read: if tag 0 is missing, iThemeID keeps its current value.
	 */
	public void readFrom(JceInputStream _is) {
		this.iThemeID = _is.read(this.iThemeID, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iThemeID, "iThemeID");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Passes false because iThemeID is the only and last field, so no separator follows.
		_ds.displaySimple(this.iThemeID, false);
	}

	public String className() {
		return "TRom.IconMsgReq";
	}

	public String fullClassName() {
		return "TRom.IconMsgReq";
	}
}
