package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * The two strings are numbered 0 and 1 in writeTo and readFrom, and a null string is left out when
 * writing.
 */
public final class AppDetailReq extends h implements Cloneable {
	

	public String sPkgName = "";


	public String sChannel = "";


	public AppDetailReq() {
	}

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
			// Both strings must match for equality. hashCode returns 0 for every instance, which
			// keeps it consistent with this.
			return (i.a((Object) this.sPkgName, (Object) that.sPkgName))
					&& (i.a((Object) this.sChannel, (Object) that.sChannel));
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
		o= super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return o;
	}

	public final void writeTo(g _os) {
		if(this.sPkgName!=null){
			_os.a(this.sPkgName, 0);
		}
		if(this.sChannel!=null){
			_os.a(this.sChannel, 1);
		}
	}

	@Override
	public final void readFrom(e _is) {
		// Unlike the numeric reads in other messages, the string reads pass no current value, only
		// the number and false.
		this.sPkgName = _is.a(0, false);
		this.sChannel = _is.a(1, false);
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
		c _ds = new c(_os, _level);
		_ds.a(this.sPkgName, "sPkgName");
		_ds.a(this.sChannel, "sChannel");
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
		c _ds = new c(_os, _level);
		_ds.a(this.sPkgName, true);
		// Only the last field passes false.
		_ds.a(this.sChannel, false);
	}

	public final String className() {
		return "TRom.AppDetailReq";
	}

	public final String fullClassName() {
		return "TRom.AppDetailReq";
	}
}
