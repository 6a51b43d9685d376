/*
 * Carries two URL strings for opening a link, sUrl under Jce tag 0 and sMttUrl under tag 1. Both
 * are optional on the wire: writeTo leaves out a null string, and readFrom requires neither tag.
 * equals compares both strings through JceUtil.equals.
 */
package TRom;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class OpenUrlParam extends JceStruct implements Cloneable {

	public String sUrl = "";

	public String sMttUrl = "";
	private static final long serialVersionUID = 1L;

	public OpenUrlParam() {
	}

	/**
	 * No checks are made on the arguments, and a null here means that tag is not written.
	 */
	public OpenUrlParam(String sUrl, String sMttUrl) {
		this.sUrl = sUrl;
		this.sMttUrl = sMttUrl;
	}

	public final String className() {
		return "TRom.OpenUrlParam";
	}

	public final String fullClassName() {
		return "TRom.OpenUrlParam";
	}

	public final String getSUrl() {
		return sUrl;
	}

	public final void setSUrl(String sUrl) {
		this.sUrl = sUrl;
	}

	public final String getSMttUrl() {
		return sMttUrl;
	}

	public final void setSMttUrl(String sMttUrl) {
		this.sMttUrl = sMttUrl;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		OpenUrlParam other = (OpenUrlParam) o;
		return (JceUtil.equals(sUrl, other.sUrl))
				&& (JceUtil.equals(sMttUrl, other.sMttUrl));
	}

	@Override
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	@SuppressLint("Assert")
	public final Object clone() {
		try {
			Object o = super.clone();
			return o;
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return null;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		// Writes follow tag order, matching the reads in readFrom.
		if (this.sUrl != null) {
			_os.write(this.sUrl, 0);
		}
		if (this.sMttUrl != null) {
			_os.write(this.sMttUrl, 1);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// Fields are matched by tag number, so swapping the numbers would swap the two URLs for a
		// peer that uses the other numbering.
		this.sUrl = _is.readString(0, false);
		this.sMttUrl = _is.readString(1, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sUrl, "sUrl");
		_ds.display(this.sMttUrl, "sMttUrl");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Only the last value passes false, which marks the end of the record.
		_ds.displaySimple(this.sUrl, true);
		_ds.displaySimple(this.sMttUrl, false);
	}
}
