/*
 * Holds one icon-message record with ten fields encoded under tags 0 to 9: two longs, several
 * ints, a list of IconMsgPkg entries and two strings. writeTo and readFrom must use identical tag
 * numbers and types. readFrom builds a static one-element IconMsgPkg list once, so the stream
 * knows what to decode at tag 5. equals, display and displaySimple walk the fields in that same
 * tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IconMsgInfo extends JceStruct implements Cloneable {

	public long lBegTime = 0L;
	public long lEndTime = 0L;
	public int iDispearTime = 0;
	public int iWifi = 0;
	public int iType = 0;
	public ArrayList vPkgInfo = null;
	public int iPri = 0;
	public int eElementType = 0;
	public String sKey = "";
	public String sClassName = "";

	public void setLBegTime(long lBegTime) {
		this.lBegTime = lBegTime;
	}

	public long getLBegTime() {
		return this.lBegTime;
	}

	public void setLEndTime(long lEndTime) {
		this.lEndTime = lEndTime;
	}

	public long getLEndTime() {
		return this.lEndTime;
	}

	public void setIDispearTime(int iDispearTime) {
		this.iDispearTime = iDispearTime;
	}

	public int getIDispearTime() {
		return this.iDispearTime;
	}

	public void setIWifi(int iWifi) {
		this.iWifi = iWifi;
	}

	public int getIWifi() {
		return this.iWifi;
	}

	public void setIType(int iType) {
		this.iType = iType;
	}

	public int getIType() {
		return this.iType;
	}

	/**
	 * readFrom replaces this with a list of IconMsgPkg entries.
	 */
	public void setVPkgInfo(ArrayList vPkgInfo) {
		this.vPkgInfo = vPkgInfo;
	}

	public ArrayList getVPkgInfo() {
		return this.vPkgInfo;
	}

	public void setIPri(int iPri) {
		this.iPri = iPri;
	}

	public int getIPri() {
		return this.iPri;
	}

	public void setEElementType(int eElementType) {
		this.eElementType = eElementType;
	}

	public int getEElementType() {
		return this.eElementType;
	}

	public void setSKey(String sKey) {
		this.sKey = sKey;
	}

	public String getSKey() {
		return this.sKey;
	}

	public void setSClassName(String sClassName) {
		this.sClassName = sClassName;
	}

	public String getSClassName() {
		return this.sClassName;
	}

	/**
	 * Keeps the field defaults: zeros, empty strings and a null vPkgInfo, which writeTo then
	 * skips.
	 */
	public IconMsgInfo() {
	}

	/**
	 * Stores vPkgInfo by reference, so later changes to the caller's list change what writeTo
	 * sends.
	 */
	public IconMsgInfo(long lBegTime, long lEndTime, int iDispearTime,
			int iWifi, int iType, ArrayList vPkgInfo, int iPri,
			int eElementType, String sKey, String sClassName) {
		this.lBegTime = lBegTime;
		this.lEndTime = lEndTime;
		this.iDispearTime = iDispearTime;
		this.iWifi = iWifi;
		this.iType = iType;
		this.vPkgInfo = vPkgInfo;
		this.iPri = iPri;
		this.eElementType = eElementType;
		this.sKey = sKey;
		this.sClassName = sClassName;
	}

	/**
	 * Checks all ten fields in order and returns on the first mismatch. A null argument gives
	 * false.
	 */
	public boolean equals(Object o) {
		if (null == o) {
			return false;
		}
		IconMsgInfo t = (IconMsgInfo) o;
		return (JceUtil.equals(this.lBegTime, t.lBegTime))
				&& (JceUtil.equals(this.lEndTime, t.lEndTime))
				&& (JceUtil.equals(this.iDispearTime, t.iDispearTime))
				&& (JceUtil.equals(this.iWifi, t.iWifi)) && (JceUtil.equals(this.iType, t.iType))
				&& (JceUtil.equals(this.vPkgInfo, t.vPkgInfo))
				&& (JceUtil.equals(this.iPri, t.iPri))
				&& (JceUtil.equals(this.eElementType, t.eElementType))
				&& (JceUtil.equals(this.sKey, t.sKey))
				&& (JceUtil.equals(this.sClassName, t.sClassName));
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
	 * Shallow copy via Object.clone: the vPkgInfo list is shared with the original.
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
	 * Only vPkgInfo, sKey and sClassName can be left out, each when null. The seven numeric fields
	 * always produce a tag, even when zero.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.lBegTime, 0);
		_os.write(this.lEndTime, 1);
		_os.write(this.iDispearTime, 2);
		_os.write(this.iWifi, 3);
		_os.write(this.iType, 4);
		if (null != this.vPkgInfo) {
			_os.write(this.vPkgInfo, 5);
		}
		_os.write(this.iPri, 6);
		_os.write(this.eElementType, 7);
		if (null != this.sKey) {
			_os.write(this.sKey, 8);
		}
		if (null != this.sClassName) {
			_os.write(this.sClassName, 9);
		}
	}

	/**
	 * Prototype list for tag 5, created on the first readFrom and reused by every instance
	 * afterwards.
	 */
	static ArrayList cache_vPkgInfo;

	static int cache_iType;
	static int cache_eElementType;

	/**
	 * Reads each tag as optional. Numeric fields pass their current values as fallbacks, so absent
	 * tags keep whatever the object already held.
	 */
	public void readFrom(JceInputStream _is) {
		this.lBegTime = _is.read(this.lBegTime, 0, false);
		this.lEndTime = _is.read(this.lEndTime, 1, false);
		this.iDispearTime = _is.read(this.iDispearTime, 2, false);
		this.iWifi = _is.read(this.iWifi, 3, false);
		this.iType = _is.read(this.iType, 4, false);
		// The single blank IconMsgPkg only marks the element type. The decoded entries come back
		// in the list returned by read, which is assigned to vPkgInfo.
		if (cache_vPkgInfo == null) {
			cache_vPkgInfo = new ArrayList();
			IconMsgPkg vtmp_vPkgInfo = new IconMsgPkg();
			cache_vPkgInfo.add(vtmp_vPkgInfo);
		}
		this.vPkgInfo = (ArrayList) _is.read(cache_vPkgInfo, 5, false);
		this.iPri = _is.read(this.iPri, 6, false);
		this.eElementType = _is.read(this.eElementType, 7, false);
		this.sKey = _is.readString(8, false);
		this.sClassName = _is.readString(9, false);
	}

	/**
	 * Writes each field with its label at the given indent level.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.lBegTime, "lBegTime");
		_ds.display(this.lEndTime, "lEndTime");
		_ds.display(this.iDispearTime, "iDispearTime");
		_ds.display(this.iWifi, "iWifi");
		_ds.display(this.iType, "iType");
		_ds.display(this.vPkgInfo, "vPkgInfo");
		_ds.display(this.iPri, "iPri");
		_ds.display(this.eElementType, "eElementType");
		_ds.display(this.sKey, "sKey");
		_ds.display(this.sClassName, "sClassName");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.lBegTime, true);
		_ds.displaySimple(this.lEndTime, true);
		_ds.displaySimple(this.iDispearTime, true);
		_ds.displaySimple(this.iWifi, true);
		_ds.displaySimple(this.iType, true);
		_ds.displaySimple(this.vPkgInfo, true);
		_ds.displaySimple(this.iPri, true);
		_ds.displaySimple(this.eElementType, true);
		_ds.displaySimple(this.sKey, true);
		// Passes false on the last value so no trailing separator is appended.
		_ds.displaySimple(this.sClassName, false);
	}

	/**
	 * className and fullClassName return the same qualified name.
	 */
	public String className() {
		return "TRom.IconMsgInfo";
	}

	public String fullClassName() {
		return "TRom.IconMsgInfo";
	}
}
