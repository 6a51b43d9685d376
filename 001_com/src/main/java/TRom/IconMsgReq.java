package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Single field under number 0 for both writeTo and readFrom.
 */
public final class IconMsgReq extends h implements Cloneable {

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

	/**
	 * A non-null argument of another type throws ClassCastException.
	 */
	public boolean equals(Object o) {
		if (null == o) {
			return false;
		}
		IconMsgReq t = (IconMsgReq) o;
		return i.a(this.iThemeID, t.iThemeID);
	}

	/**
	 * Always 0, with a printed stack trace on each call.
	 */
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
	 * Always written, including when the value is 0.
	 */
	public void writeTo(g _os) {
		_os.a(this.iThemeID, 0);
	}

	public void readFrom(e _is) {
		this.iThemeID = _is.a(this.iThemeID, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(this.iThemeID, "iThemeID");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(this.iThemeID, false);
	}

	public String className() {
		return "TRom.IconMsgReq";
	}

	public String fullClassName() {
		return "TRom.IconMsgReq";
	}
}
