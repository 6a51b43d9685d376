package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Fields 0 to 9 are written and read under matching numbers; keep both methods aligned when adding
 * fields.
 */
public final class IconMsgInfo extends h implements Cloneable {

	public long lBegTime = 0L;
	public long lEndTime = 0L;
	public int iDispearTime = 0;
	public int iWifi = 0;
	public int iType = 0;
	/**
	 * Starts null; writeTo skips tag 5 until a list is set.
	 */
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

	public IconMsgInfo() {
	}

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
	 * Compares all ten fields. A non-null argument of another type throws ClassCastException
	 * instead of returning false.
	 */
	public boolean equals(Object o) {
		if (null == o) {
			return false;
		}
		IconMsgInfo t = (IconMsgInfo) o;
		return (i.a(this.lBegTime, t.lBegTime))
				&& (i.a(this.lEndTime, t.lEndTime))
				&& (i.a(this.iDispearTime, t.iDispearTime))
				&& (i.a(this.iWifi, t.iWifi)) && (i.a(this.iType, t.iType))
				&& (i.a(this.vPkgInfo, t.vPkgInfo))
				&& (i.a(this.iPri, t.iPri))
				&& (i.a(this.eElementType, t.eElementType))
				&& (i.a((Object) this.sKey, (Object) t.sKey))
				&& (i.a((Object) this.sClassName, (Object) t.sClassName));
	}

	/**
	 * Always returns 0 and prints a stack trace on each call, so every instance falls into the
	 * same hash bucket.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shallow copy: the clone shares vPkgInfo with the original.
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
	 * The numeric fields are always written, while vPkgInfo, sKey and sClassName are skipped when
	 * null.
	 */
	public void writeTo(g _os) {
		_os.a(this.lBegTime, 0);
		_os.a(this.lEndTime, 1);
		_os.a(this.iDispearTime, 2);
		_os.a(this.iWifi, 3);
		_os.a(this.iType, 4);
		if (null != this.vPkgInfo) {
			_os.a(this.vPkgInfo, 5);
		}
		_os.a(this.iPri, 6);
		_os.a(this.eElementType, 7);
		if (null != this.sKey) {
			_os.a(this.sKey, 8);
		}
		if (null != this.sClassName) {
			_os.a(this.sClassName, 9);
		}
	}

	/**
	 * Seeded on first use and shared by all instances. cache_iType and cache_eElementType below
	 * are not used in readFrom.
	 */
	static ArrayList cache_vPkgInfo;

	static int cache_iType;
	static int cache_eElementType;

	public void readFrom(e _is) {
		this.lBegTime = _is.a(this.lBegTime, 0, false);
		this.lEndTime = _is.a(this.lEndTime, 1, false);
		this.iDispearTime = _is.a(this.iDispearTime, 2, false);
		this.iWifi = _is.a(this.iWifi, 3, false);
		this.iType = _is.a(this.iType, 4, false);
		// One IconMsgPkg sample element is added once, before the list is passed for tag 5.
		if (cache_vPkgInfo == null) {
			cache_vPkgInfo = new ArrayList();
			IconMsgPkg vtmp_vPkgInfo = new IconMsgPkg();
			cache_vPkgInfo.add(vtmp_vPkgInfo);
		}
		this.vPkgInfo = (ArrayList) _is.a_5(cache_vPkgInfo, 5, false);
		this.iPri = _is.a(this.iPri, 6, false);
		this.eElementType = _is.a(this.eElementType, 7, false);
		this.sKey = _is.a(8, false);
		this.sClassName = _is.a(9, false);
	}

	public void display(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(this.lBegTime, "lBegTime");
		_ds.a(this.lEndTime, "lEndTime");
		_ds.a(this.iDispearTime, "iDispearTime");
		_ds.a(this.iWifi, "iWifi");
		_ds.a(this.iType, "iType");
		_ds.a(this.vPkgInfo, "vPkgInfo");
		_ds.a(this.iPri, "iPri");
		_ds.a(this.eElementType, "eElementType");
		_ds.a(this.sKey, "sKey");
		_ds.a(this.sClassName, "sClassName");
	}

	/**
	 * Only sClassName, the last field, is passed false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(this.lBegTime, true);
		_ds.a(this.lEndTime, true);
		_ds.a(this.iDispearTime, true);
		_ds.a(this.iWifi, true);
		_ds.a(this.iType, true);
		_ds.a(this.vPkgInfo, true);
		_ds.a(this.iPri, true);
		_ds.a(this.eElementType, true);
		_ds.a(this.sKey, true);
		_ds.a(this.sClassName, false);
	}

	public String className() {
		return "TRom.IconMsgInfo";
	}

	public String fullClassName() {
		return "TRom.IconMsgInfo";
	}
}
