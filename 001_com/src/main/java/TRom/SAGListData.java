/*
 * A list entry with a data-type code, a time value and a business data string, encoded as JCE tags
 * 0, 1 and 2. Both numbers are always written, and the string only when it is non-null. All three
 * are optional on read, so a missing numeric tag leaves that field's current value.
 */
package TRom;

// ------------------------------------------------------------------------
// Name        : SAGListData
// Description :  名单数据项
// ------------------------------------------------------------------------

public final class SAGListData extends com.qq.taf.jce.JceStruct
		implements Cloneable {

	public String className() {
		return "TRom.SAGListData";
	}

	public String fullClassName() {
		return "TRom.SAGListData";
	}

	public int getEDataType() {
		return eDataType;
	}
	public void setEDataType(int eDataType) {
		this.eDataType = eDataType;
	}

	public long getLTime() {
		return lTime;
	}
	public void setLTime(long lTime) {
		this.lTime = lTime;
	}

	public String getSClassInfo() {
		return sClassInfo;
	}
	public void setSClassInfo(String sClassInfo) {
		this.sClassInfo = sClassInfo;
	}

	public SAGListData() {

	}

	public SAGListData(int eDataType, long lTime, String sClassInfo) {
		this.setEDataType(eDataType);
		this.setLTime(lTime);
		this.setSClassInfo(sClassInfo);
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		SAGListData t = (SAGListData) o;
		return (
				com.qq.taf.jce.JceUtil.equals(eDataType, t.eDataType) &&
				com.qq.taf.jce.JceUtil.equals(lTime, t.lTime) &&
				com.qq.taf.jce.JceUtil.equals(sClassInfo, t.sClassInfo)
		);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Every field is a primitive or an immutable String, so the shallow copy from Object.clone is
	 * independent of the original.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch(CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(eDataType, 0);
		_os.write(lTime, 1);
		// A null string leaves tag 2 out of the stream.
		if(null != this.sClassInfo) {
			_os.write(sClassInfo, 2);
		}
	}

	static int cache_eDataType = 0;

	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		// For the two numeric reads, the current field value is the fallback, so a fresh object
		// keeps 0 when a tag is absent.
		this.setEDataType(_is.read(eDataType, 0, false));
		this.setLTime(_is.read(lTime, 1, false));
		this.setSClassInfo(_is.readString(2, false));
	}

	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(eDataType, "eDataType");
		_ds.display(lTime, "lTime");
		_ds.display(sClassInfo, "sClassInfo");
	}

	/**
	 * Prints values only; the final field passes false, so no separator follows it.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(eDataType, true);
		_ds.displaySimple(lTime, true);
		_ds.displaySimple(sClassInfo, false);
	}

	/**
	 * 数据类型
	 **/
	public int eDataType = 0;

	/**
	 * 时间
	**/
	public long lTime = 0;

	/**
	 * 具体业务的数据
	**/
	public String sClassInfo = "";
}
