/*
 * Pairs a one-byte type code with a raw byte payload and converts them to and from the JCE tagged
 * form, with the type under tag 0 and the payload under tag 1. The static one-byte array serves
 * readFrom only as the sample that marks tag 1 as bytes. A null payload is left out on write, and
 * an absent tag is accepted on read.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppCommMsg extends JceStruct implements Cloneable {

	public byte iType = 0;

	public byte[] vAppMsgData = null;

	/**
	 * Sample array passed to readFrom so that tag 1 is decoded as a byte array; the static block
	 * gives it a single element.
	 */
	static byte[] cache_vAppMsgData;
	static {
		cache_vAppMsgData = new byte[1];
		cache_vAppMsgData[0] = 0;
	}

	public AppCommMsg() {
	}

	/**
	 * The payload array is stored by reference, so the caller and this object share it.
	 */
	public AppCommMsg(byte iType, byte[] vAppMsgData) {
		this.iType = iType;
		this.vAppMsgData = vAppMsgData;
	}

	public final byte getIType() {
		return this.iType;
	}

	public final void setIType(byte iType) {
		this.iType = iType;
	}

	public final byte[] getVAppMsgData() {
		return this.vAppMsgData;
	}

	public final void setVAppMsgData(byte[] vAppMsgData) {
		this.vAppMsgData = vAppMsgData;
	}

	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else {
			AppCommMsg that = (AppCommMsg) obj;
			return (JceUtil.equals(this.iType, that.iType))
					&& (JceUtil.equals(this.vAppMsgData, that.vAppMsgData));
		}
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
			// Shallow copy: the clone shares the vAppMsgData array, and writing into it through
			// either object shows in both.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public final void writeTo(JceOutputStream _os) {
		_os.write(this.iType, 0);
		// Tag 1 is written only when a payload is present; iType is always written.
		if (this.vAppMsgData != null) {
			_os.write(this.vAppMsgData, 1);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// If tag 0 is missing, the current iType is returned and kept.
		this.iType = _is.read(this.iType, 0, false);
		this.vAppMsgData = _is.read(cache_vAppMsgData, 1, false);
	}

	/**
	 * "display" method, printing all of the fields
	 * 
	 * @param _os
	 *            StringBuilder
	 * 
	 * @param _level
	 *            display level
	 */
	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iType, "iType");
		_ds.display(this.vAppMsgData, "vAppMsgData");
	}

	/**
	 * "displaySimple" method, printing all of the field values without names
	 * 
	 * @param _os
	 *            StringBuilder
	 * 
	 * @param _level
	 *            display level
	 */

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The type value is followed by a separator flag; the payload, written last, passes false.
		_ds.displaySimple(this.iType, true);
		_ds.displaySimple(this.vAppMsgData, false);
	}

	public final String className() {
		return "TRom.AppCommMsg";
	}

	public final String fullClassName() {
		return "TRom.AppCommMsg";
	}
}
