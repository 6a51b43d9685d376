/*
 * Describes one element of DynamicSearchRsp's item list: four strings, a byte array, four int
 * codes and a template ID. It is encoded as a JCE struct with nine tags, 0 to 8, in field order.
 * writeTo always writes the int fields and skips any string or byte array that is null, so a null
 * field produces no tag at all. readFrom reads every tag as optional. equals compares all nine
 * fields through JceUtil, and the two display methods print them in the same tag order.
 */
package TIRI;

public final class DynamicSearchItem extends com.qq.taf.jce.JceStruct implements Cloneable {
	/**
	 * One-byte sample array passed to the stream at tag 5, so that field decodes as a byte array.
	 */
	static byte cache_vShowMoreInfos[];
	static {
		cache_vShowMoreInfos = new byte[1];
		cache_vShowMoreInfos[0] = 0;
	}

	public DynamicSearchItem() {
	}

	/**
	 * Strings start as empty rather than null. A default-constructed item therefore writes tags 0,
	 * 1, 4 and 6 as empty strings, while vShowMoreInfos starts null and its tag 5 is left out
	 * until it is set.
	 */
	public String sAssociationalWordName = "";
	public String sUrl = "";
	public int iUrlType = 0;
	public int iPriority = 0;
	public String sBtnShowText = "";
	public byte vShowMoreInfos[] = null;
	public String sShowWord = "";
	public int iItemPriorityType = 0;
	public int iMoreDataUriTemplateID = 0;

	/**
	 * Arguments are stored as given; any null string or array passed here becomes an omitted tag
	 * on the next writeTo.
	 */
	public DynamicSearchItem(String sAssociationalWordName, String sUrl, int iUrlType, int iPriority, String sBtnShowText, byte[] vShowMoreInfos, String sShowWord, int iItemPriorityType, int iMoreDataUriTemplateID) {
		this.sAssociationalWordName = sAssociationalWordName;
		this.sUrl = sUrl;
		this.iUrlType = iUrlType;
		this.iPriority = iPriority;
		this.sBtnShowText = sBtnShowText;
		this.vShowMoreInfos = vShowMoreInfos;
		this.sShowWord = sShowWord;
		this.iItemPriorityType = iItemPriorityType;
		this.iMoreDataUriTemplateID = iMoreDataUriTemplateID;
	}

	public final String className() {
		return "TIRI.DynamicSearchItem";
	}

	public final String fullClassName() {
		return "TIRI.DynamicSearchItem";
	}

	public final String getSAssociationalWordName() {
		return sAssociationalWordName;
	}

	public final void setSAssociationalWordName(String sAssociationalWordName) {
		this.sAssociationalWordName = sAssociationalWordName;
	}

	public final String getSUrl() {
		return sUrl;
	}

	public final void setSUrl(String sUrl) {
		this.sUrl = sUrl;
	}

	public final int getIUrlType() {
		return iUrlType;
	}

	public final void setIUrlType(int iUrlType) {
		this.iUrlType = iUrlType;
	}

	public final int getIPriority() {
		return iPriority;
	}

	public final void setIPriority(int iPriority) {
		this.iPriority = iPriority;
	}

	public final String getSBtnShowText() {
		return sBtnShowText;
	}

	public final void setSBtnShowText(String sBtnShowText) {
		this.sBtnShowText = sBtnShowText;
	}

	public final byte[] getVShowMoreInfos() {
		return vShowMoreInfos;
	}

	public final void setVShowMoreInfos(byte[] vShowMoreInfos) {
		this.vShowMoreInfos = vShowMoreInfos;
	}

	public final String getSShowWord() {
		return sShowWord;
	}

	public final void setSShowWord(String sShowWord) {
		this.sShowWord = sShowWord;
	}

	public final int getIItemPriorityType() {
		return iItemPriorityType;
	}

	public final void setIItemPriorityType(int iItemPriorityType) {
		this.iItemPriorityType = iItemPriorityType;
	}

	public final int getIMoreDataUriTemplateID() {
		return iMoreDataUriTemplateID;
	}

	public final void setIMoreDataUriTemplateID(int iMoreDataUriTemplateID) {
		this.iMoreDataUriTemplateID = iMoreDataUriTemplateID;
	}

	public final boolean equals(Object o) {
		if (o == null)
			return false;

		// A null argument returns false; otherwise the fields are compared in tag order through
		// JceUtil.equals, and the chain stops at the first mismatch.
		DynamicSearchItem t = (DynamicSearchItem) o;
		return (com.qq.taf.jce.JceUtil.equals(this.sAssociationalWordName, t.sAssociationalWordName)) && (com.qq.taf.jce.JceUtil.equals(this.sUrl, t.sUrl)) && (com.qq.taf.jce.JceUtil.equals(this.iUrlType, t.iUrlType)) && (com.qq.taf.jce.JceUtil.equals(this.iPriority, t.iPriority)) && (com.qq.taf.jce.JceUtil.equals(this.sBtnShowText, t.sBtnShowText)) && (com.qq.taf.jce.JceUtil.equals(this.vShowMoreInfos, t.vShowMoreInfos)) && (com.qq.taf.jce.JceUtil.equals(this.sShowWord, t.sShowWord)) && (com.qq.taf.jce.JceUtil.equals(this.iItemPriorityType, t.iItemPriorityType)) && (com.qq.taf.jce.JceUtil.equals(this.iMoreDataUriTemplateID, t.iMoreDataUriTemplateID));
	}

	@Override
	public final int hashCode() {
		// Returns 0 for every item after printing a stack trace, so the hash ignores all nine
		// fields.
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
		} catch (CloneNotSupportedException e) {
			assert false; // 不可能
		}
		return o;
	}

	// 序列化
	public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		// The int fields at tags 2, 3, 7 and 8 are written unconditionally, while each reference
		// field gets its tag only when non-null. For example, an item with sUrl set to null and
		// everything else at its defaults writes tags 0, 2, 3, 4, 6, 7 and 8.
		if (null != this.sAssociationalWordName) {
			_os.write(this.sAssociationalWordName, 0);
		}
		if (null != this.sUrl) {
			_os.write(this.sUrl, 1);
		}
		_os.write(this.iUrlType, 2);
		_os.write(this.iPriority, 3);
		if (null != this.sBtnShowText) {
			_os.write(this.sBtnShowText, 4);
		}
		if (null != this.vShowMoreInfos) {
			_os.write(this.vShowMoreInfos, 5);
		}
		if (null != this.sShowWord) {
			_os.write(this.sShowWord, 6);
		}
		_os.write(this.iItemPriorityType, 7);
		_os.write(this.iMoreDataUriTemplateID, 8);
	}

	// 反序列化
	public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
		// All nine tags are read as optional, and each int read passes the field's current value
		// as its default; the tag order matches writeTo.
		this.sAssociationalWordName = _is.readString(0, false);
		this.sUrl = _is.readString(1, false);
		this.iUrlType = _is.read(this.iUrlType, 2, false);
		this.iPriority = _is.read(this.iPriority, 3, false);
		this.sBtnShowText = _is.readString(4, false);
		this.vShowMoreInfos = _is.read(cache_vShowMoreInfos, 5, false);
		this.sShowWord = _is.readString(6, false);
		this.iItemPriorityType = _is.read(this.iItemPriorityType, 7, false);
		this.iMoreDataUriTemplateID = _is.read(this.iMoreDataUriTemplateID, 8, false);
	}

	// toString
	public final void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.sAssociationalWordName, "sAssociationalWordName");
		_ds.display(this.sUrl, "sUrl");
		_ds.display(this.iUrlType, "iUrlType");
		_ds.display(this.iPriority, "iPriority");
		_ds.display(this.sBtnShowText, "sBtnShowText");
		_ds.display(this.vShowMoreInfos, "vShowMoreInfos");
		_ds.display(this.sShowWord, "sShowWord");
		_ds.display(this.iItemPriorityType, "iItemPriorityType");
		_ds.display(this.iMoreDataUriTemplateID, "iMoreDataUriTemplateID");
	}

	// toString内使用的格式化
	public final void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		// Prints the values without names in tag order; the boolean is true for every field except
		// the last.
		_ds.displaySimple(this.sAssociationalWordName, true);
		_ds.displaySimple(this.sUrl, true);
		_ds.displaySimple(this.iUrlType, true);
		_ds.displaySimple(this.iPriority, true);
		_ds.displaySimple(this.sBtnShowText, true);
		_ds.displaySimple(this.vShowMoreInfos, true);
		_ds.displaySimple(this.sShowWord, true);
		_ds.displaySimple(this.iItemPriorityType, true);
		_ds.displaySimple(this.iMoreDataUriTemplateID, false);
	}

}
