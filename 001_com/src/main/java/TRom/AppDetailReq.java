/*
 * Holds two strings and converts them to and from the JCE tagged form, under tags 0 and 1. Both
 * start as empty strings. writeTo leaves out a null one, and readFrom accepts a stream in which
 * either tag is missing. display and displaySimple print the two values in tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppDetailReq extends JceStruct implements Cloneable {
	

	public String sPkgName = "";


	public String sChannel = "";


	public AppDetailReq() {
	}

	/**
	 * Nulls are stored as given; writeTo later skips them.
	 */
	public AppDetailReq(String sPkgName, String sChannel) {
		this.sPkgName = sPkgName;
		this.sChannel = sChannel;
	}

	public final String getSPkgName() {
		return this.sPkgName;
	}

	public final void setSPkgName(String sPkgName) {
		this.sPkgName = sPkgName;
	}

	public final String getSChannel() {
		return this.sChannel;
	}

	public final void setSChannel(String sChannel) {
		this.sChannel = sChannel;
	}

	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else {
			AppDetailReq that = (AppDetailReq) obj;
			return (JceUtil.equals(this.sPkgName, that.sPkgName))
					&& (JceUtil.equals(this.sChannel, that.sChannel));
		}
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

	public final Object clone() {
		Object o=null;
		try {
		// Strings are immutable, so the field-by-field copy made here behaves like an independent
		// object.
		o= super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return o;
	}

	public final void writeTo(JceOutputStream _os) {
		// The null checks keep a null string out of the stream, so the reader sees that tag as
		// absent.
		if(this.sPkgName!=null){
			_os.write(this.sPkgName, 0);
		}
		if(this.sChannel!=null){
			_os.write(this.sChannel, 1);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// No default is passed in, so both fields are reassigned from what readString returns,
		// whether or not the tag is present.
		this.sPkgName = _is.readString(0, false);
		this.sChannel = _is.readString(1, false);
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
		_ds.display(this.sPkgName, "sPkgName");
		_ds.display(this.sChannel, "sChannel");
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
		// The first value passes true because another follows; the last passes false.
		_ds.displaySimple(this.sPkgName, true);
		_ds.displaySimple(this.sChannel, false);
	}

	public final String className() {
		return "TRom.AppDetailReq";
	}

	public final String fullClassName() {
		return "TRom.AppDetailReq";
	}
}
