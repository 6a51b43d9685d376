/*
 * Describes one package entry, as found in the tag-5 list of IconMsgInfo, with three strings at
 * tags 0 to 2 and three ints at tags 3 to 5. It has no nested structs or lists, so readFrom needs
 * no static prototypes. writeTo, readFrom, equals and the two display methods all follow the same
 * field order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class IconMsgPkg extends JceStruct implements Cloneable {

	public String sPkgName = "";
	public String sAppName = "";
	public String sVersion = "";
	public int iInstallFlag = 0;
	public int iVnFlag = 0;
	public int iPkgIndex = 0;

	public void setSPkgName(String sPkgName) {
		this.sPkgName = sPkgName;
	}

	public String getSPkgName() {
		return this.sPkgName;
	}

	public void setSAppName(String sAppName) {
		this.sAppName = sAppName;
	}

	public String getSAppName() {
		return this.sAppName;
	}

	public void setSVersion(String sVersion) {
		this.sVersion = sVersion;
	}

	public String getSVersion() {
		return this.sVersion;
	}

	public void setIInstallFlag(int iInstallFlag) {
		this.iInstallFlag = iInstallFlag;
	}

	public int getIInstallFlag() {
		return this.iInstallFlag;
	}

	public void setIVnFlag(int iVnFlag) {
		this.iVnFlag = iVnFlag;
	}

	public int getIVnFlag() {
		return this.iVnFlag;
	}

	public void setIPkgIndex(int iPkgIndex) {
		this.iPkgIndex = iPkgIndex;
	}

	public int getIPkgIndex() {
		return this.iPkgIndex;
	}

	/**
	 * Defaults are three empty strings and three zeros. This blank form is also what IconMsgInfo
	 * uses as its list template.
	 */
	public IconMsgPkg() {
	}

	/**
	 * Assigns each argument directly. A null string passed here will be left out by writeTo.
	 */
	public IconMsgPkg(String sPkgName, String sAppName, String sVersion,
			int iInstallFlag, int iVnFlag, int iPkgIndex) {
		this.sPkgName = sPkgName;
		this.sAppName = sAppName;
		this.sVersion = sVersion;
		this.iInstallFlag = iInstallFlag;
		this.iVnFlag = iVnFlag;
		this.iPkgIndex = iPkgIndex;
	}

	/**
	 * Compares the six fields in tag order, stopping at the first difference. A null argument
	 * gives false.
	 */
	public boolean equals(Object o) {
		if (null == o) {
			return false;
		}
		IconMsgPkg t = (IconMsgPkg) o;
		return (JceUtil.equals(this.sPkgName, t.sPkgName))
				&& (JceUtil.equals(this.sAppName, t.sAppName))
				&& (JceUtil.equals(this.sVersion, t.sVersion))
				&& (JceUtil.equals(this.iInstallFlag, t.iInstallFlag))
				&& (JceUtil.equals(this.iVnFlag, t.iVnFlag))
				&& (JceUtil.equals(this.iPkgIndex, t.iPkgIndex));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Object.clone copy. The fields are only strings and ints, and strings are immutable, so the
	 * shallow copy shares nothing mutable with the original.
	 */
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
	 * Each string is written only when non-null, but the three ints always are. For instance, a
	 * null sVersion yields tags 0, 1, 3, 4 and 5.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.sPkgName) {
			_os.write(this.sPkgName, 0);
		}
		if (null != this.sAppName) {
			_os.write(this.sAppName, 1);
		}
		if (null != this.sVersion) {
			_os.write(this.sVersion, 2);
		}
		_os.write(this.iInstallFlag, 3);
		_os.write(this.iVnFlag, 4);
		_os.write(this.iPkgIndex, 5);
	}

	/**
	 * All tags are optional. The ints fall back to their current values when a tag is absent.
	 */
	public void readFrom(JceInputStream _is) {
		this.sPkgName = _is.readString(0, false);
		this.sAppName = _is.readString(1, false);
		this.sVersion = _is.readString(2, false);
		this.iInstallFlag = _is.read(this.iInstallFlag, 3, false);
		this.iVnFlag = _is.read(this.iVnFlag, 4, false);
		this.iPkgIndex = _is.read(this.iPkgIndex, 5, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sPkgName, "sPkgName");
		_ds.display(this.sAppName, "sAppName");
		_ds.display(this.sVersion, "sVersion");
		_ds.display(this.iInstallFlag, "iInstallFlag");
		_ds.display(this.iVnFlag, "iVnFlag");
		_ds.display(this.iPkgIndex, "iPkgIndex");
	}

	/**
	 * Writes the values only, separated. The final field passes false to end without a separator.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sPkgName, true);
		_ds.displaySimple(this.sAppName, true);
		_ds.displaySimple(this.sVersion, true);
		_ds.displaySimple(this.iInstallFlag, true);
		_ds.displaySimple(this.iVnFlag, true);
		_ds.displaySimple(this.iPkgIndex, false);
	}

	public String className() {
		return "TRom.IconMsgPkg";
	}

	public String fullClassName() {
		return "TRom.IconMsgPkg";
	}
}
