/*
 * Carries a single widget key as a JCE struct. writeTo encodes it under tag 0 and readFrom decodes
 * it from the same tag, and equals and the display methods also look only at that key.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class OptGameWidgetReqInfo extends JceStruct implements Cloneable {

	public String sWidgetKey;

	/**
	 * Starts with an empty key instead of null, so by default writeTo emits tag 0.
	 */
	public OptGameWidgetReqInfo() {
		this.sWidgetKey = "";

	}

	public OptGameWidgetReqInfo(String sWidgetKey) {
		this.sWidgetKey = sWidgetKey;

	}

	public final String className() {
		return "TRom.OptGameWidgetReqInfo";
	}

	public final String fullClassName() {
		return "TRom.OptGameWidgetReqInfo";
	}

	public final String getSWidgetKey() {
		return this.sWidgetKey;
	}

	public final void setSWidgetKey(String sWidgetKey) {
		this.sWidgetKey = sWidgetKey;
	}

	@Override
	public final boolean equals(Object other) {
		if (null == other) {
			return false;
		}

		OptGameWidgetReqInfo t = (OptGameWidgetReqInfo) other;
		return JceUtil.equals(sWidgetKey, t.sWidgetKey);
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

	@Override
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
	 * A null key writes nothing at all, so the encoded body is empty and readFrom later finds no
	 * tag 0.
	 */
	@Override
	public final void writeTo(JceOutputStream _os) {
		if (null != sWidgetKey) {
			_os.write(sWidgetKey, 0);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// Tag 0 is read as optional, so input that lacks it does not raise a missing-field error.
		this.sWidgetKey = _is.readString(0, false);

	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sWidgetKey, "sWidgetKey");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sWidgetKey, false);
	}

}
