/*
 * Describes one per-package entry: package and class names, a long flag value, an OS limit string,
 * a list of theme ids, and two int codes, carried under Jce tags 0 to 6. writeTo writes the four
 * nullable fields only when they are set, and always writes the long and the two ints. readFrom
 * reads all seven tags as optional, in the same order. The theme-id list is decoded against a
 * static prototype list holding one Integer, set up in the static block before any instance
 * exists. equals compares all seven fields, and the display methods print them in tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class OptDiffInfo extends JceStruct implements Cloneable {

	public String sPackage = "";

	public String sClassName = "";

	/**
	 * Tag 2, written as a long; readFrom keeps the current value when the tag is missing.
	 */
	public long lOptSpecFlag = 0L;

	public String sOSLimit = "";

	public ArrayList vThemeId = null;

	public int iValid = 0;

	public int iPutCond = 0;

	/**
	 * Prototype list shared by all instances; its single Integer tells the stream to decode each
	 * tag-4 element as an Integer.
	 */
	static ArrayList cache_vThemeId;

	static {
		cache_vThemeId = new ArrayList();

		Integer themeId = Integer.valueOf(0);
		cache_vThemeId.add(themeId);
	}

	public OptDiffInfo() {
	}

	/**
	 * Takes the list as given, so later changes to the caller's list show up in this object and in
	 * what writeTo sends.
	 */
	public OptDiffInfo(String sPackage, String sClassName, long lOptSpecFlag,
			String sOSLimit, ArrayList vThemeId, int iValid, int iPutCond) {
		this.sPackage = sPackage;
		this.sClassName = sClassName;
		this.lOptSpecFlag = lOptSpecFlag;
		this.sOSLimit = sOSLimit;
		this.vThemeId = vThemeId;
		this.iValid = iValid;
		this.iPutCond = iPutCond;

	}

	public final String className() {
		return "TRom.OptDiffInfo";
	}

	public final String fullClassName() {
		return "TRom.OptDiffInfo";
	}

	public final String getSPackage() {
		return sPackage;
	}

	public final void setSPackage(String sPackage) {
		this.sPackage = sPackage;
	}

	public final String getSClassName() {
		return sClassName;
	}

	public final void setSClassName(String sClassName) {
		this.sClassName = sClassName;
	}

	public final long getLOptSpecFlag() {
		return lOptSpecFlag;
	}

	public final void setLOptSpecFlag(long lOptSpecFlag) {
		this.lOptSpecFlag = lOptSpecFlag;
	}

	public final String getSOSLimit() {
		return sOSLimit;
	}

	public final void setSOSLimit(String sOSLimit) {
		this.sOSLimit = sOSLimit;
	}

	public final ArrayList getVThemeId() {
		return vThemeId;
	}

	public final void setVThemeId(ArrayList vThemeId) {
		this.vThemeId = vThemeId;
	}

	public final int getIValid() {
		return iValid;
	}

	public final void setIValid(int iValid) {
		this.iValid = iValid;
	}

	public final int getIPutCond() {
		return iPutCond;
	}

	public final void setIPutCond(int iPutCond) {
		this.iPutCond = iPutCond;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		OptDiffInfo other = (OptDiffInfo) o;
		return (JceUtil.equals(sPackage, other.sPackage))
				&& (JceUtil.equals(sClassName, other.sClassName))
				&& (JceUtil.equals(lOptSpecFlag, other.lOptSpecFlag))
				&& (JceUtil.equals(sOSLimit, other.sOSLimit))
				&& (JceUtil.equals(vThemeId, other.vThemeId))
				&& (JceUtil.equals(iValid, other.iValid))
				&& (JceUtil.equals(iPutCond, other.iPutCond));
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
		if (this.sPackage != null) {
			_os.write(this.sPackage, 0);
		}
		if (this.sClassName != null) {
			_os.write(this.sClassName, 1);
		}
		// The long and the two trailing ints are always written, so a reader finds tags 2, 5 and 6
		// in every record this method writes.
		_os.write(this.lOptSpecFlag, 2);
		if (this.sOSLimit != null) {
			_os.write(this.sOSLimit, 3);
		}
		// A null list omits tag 4 entirely, while an empty list is still written under it.
		if (this.vThemeId != null) {
			_os.write(this.vThemeId, 4);
		}
		_os.write(this.iValid, 5);
		_os.write(this.iPutCond, 6);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		this.sPackage = _is.readString(0, false);
		this.sClassName = _is.readString(1, false);
		this.lOptSpecFlag = _is.read(this.lOptSpecFlag, 2, false);
		this.sOSLimit = _is.readString(3, false);
		// The result is cast to a raw ArrayList, with elements decoded after the prototype's
		// Integer.
		this.vThemeId = ((ArrayList) _is.read(cache_vThemeId, 4, false));
		// The default is the current value, so a fresh object reads 0 when tag 5 is absent.
		this.iValid = _is.read(this.iValid, 5, false);
		this.iPutCond = _is.read(this.iPutCond, 6, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sPackage, "sPackage");
		_ds.display(this.sClassName, "sClassName");
		_ds.display(this.lOptSpecFlag, "lOptSpecFlag");
		_ds.display(this.sOSLimit, "sOSLimit");
		_ds.display(this.vThemeId, "vThemeId");
		_ds.display(this.iValid, "iValid");
		_ds.display(this.iPutCond, "iPutCond");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sPackage, true);
		_ds.displaySimple(this.sClassName, true);
		_ds.displaySimple(this.lOptSpecFlag, true);
		_ds.displaySimple(this.sOSLimit, true);
		_ds.displaySimple(this.vThemeId, true);
		_ds.displaySimple(this.iValid, true);
		_ds.displaySimple(this.iPutCond, false);
	}
}
