/*
 * Carries a list of DynamicSearchItem entries, a keyword and a DomainExtraInfo, encoded as a JCE
 * struct with tags 0 to 2. All three fields are references, so writeTo writes each one only when
 * it is non-null, and a response with all three null encodes no tags. readFrom reads all three as
 * optional. The nesting runs from DynamicSearchRsp to DomainExtraInfo to DomainSearchUriTemplate,
 * and each level decodes its children through its own static prototypes.
 */
package TIRI;

public final class DynamicSearchRsp extends com.qq.taf.jce.JceStruct implements Cloneable {
	/**
	 * Sample list holding one DynamicSearchItem, which tells the decoder the element type for tag
	 * 0.
	 */
	static java.util.ArrayList cache_vItemList;
	static {
		cache_vItemList = new java.util.ArrayList();
		DynamicSearchItem item = new DynamicSearchItem();
		cache_vItemList.add(item);
	}
	static DomainExtraInfo cache_stDomainExtraInfo;
	static {
		cache_stDomainExtraInfo = new DomainExtraInfo();
	}

	public DynamicSearchRsp() {
	}

	public java.util.ArrayList vItemList = null;
	/**
	 * sKeyWord starts as "", so a default-constructed response still writes tag 1 as an empty
	 * string while tags 0 and 2 are left out.
	 */
	public String sKeyWord = "";
	public DomainExtraInfo stDomainExtraInfo = null;

	public DynamicSearchRsp(java.util.ArrayList vItemList, String sKeyWord, DomainExtraInfo stDomainExtraInfo) {
		this.vItemList = vItemList;
		this.sKeyWord = sKeyWord;
		this.stDomainExtraInfo = stDomainExtraInfo;
	}

	public final String className() {
		return "TIRI.DynamicSearchRsp";
	}

	public final String fullClassName() {
		return "TIRI.DynamicSearchRsp";
	}

	public final java.util.ArrayList getVItemList() {
		return vItemList;
	}

	public final void setVItemList(java.util.ArrayList vItemList) {
		this.vItemList = vItemList;
	}

	public final String getSKeyWord() {
		return sKeyWord;
	}

	public final void setSKeyWord(String sKeyWord) {
		this.sKeyWord = sKeyWord;
	}

	public final DomainExtraInfo getStDomainExtraInfo() {
		return stDomainExtraInfo;
	}

	public final void setStDomainExtraInfo(DomainExtraInfo stDomainExtraInfo) {
		this.stDomainExtraInfo = stDomainExtraInfo;
	}

	public final boolean equals(Object o) {
		if (o == null)
			return false;

		DynamicSearchRsp t = (DynamicSearchRsp) o;
		return (com.qq.taf.jce.JceUtil.equals(this.vItemList, t.vItemList)) && (com.qq.taf.jce.JceUtil.equals(this.sKeyWord, t.sKeyWord)) && (com.qq.taf.jce.JceUtil.equals(this.stDomainExtraInfo, t.stDomainExtraInfo));
	}

	@Override
	public final int hashCode() {
		// Returns 0 for every response after printing a stack trace, whatever the list or keyword
		// holds.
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
			assert false; //不可能
		}
		return o;
	}

	//序列化
	public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		if (null != this.vItemList) {
			_os.write(this.vItemList, 0);
		}
		if (null != this.sKeyWord) {
			_os.write(this.sKeyWord, 1);
		}
		if (null != this.stDomainExtraInfo) {
			_os.write(this.stDomainExtraInfo, 2);
		}
	}

	//反序列化
	public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
		// The casts are needed because this read overload is not declared to return ArrayList or
		// DomainExtraInfo; the prototype arguments only tell the stream which types to decode.
		this.vItemList = (java.util.ArrayList) _is.read(cache_vItemList, 0, false);
		this.sKeyWord = _is.readString(1, false);
		this.stDomainExtraInfo = (DomainExtraInfo) _is.read(cache_stDomainExtraInfo, 2, false);
	}

	//toString
	public final void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.vItemList, "vItemList");
		_ds.display(this.sKeyWord, "sKeyWord");
		_ds.display(this.stDomainExtraInfo, "stDomainExtraInfo");
	}

	//toString内使用的格式化
	public final void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.vItemList, true);
		_ds.displaySimple(this.sKeyWord, true);
		_ds.displaySimple(this.stDomainExtraInfo, false);
	}

}
