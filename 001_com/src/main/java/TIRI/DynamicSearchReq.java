/*
 * Carries a request made of a type code, a UserCommInfo, a keyword, a count and a TermCtrlInfo,
 * encoded as a JCE struct with tags 0 to 4. The two ints are always written. The keyword and the
 * two nested structs are written only when non-null. readFrom reads all five tags as optional and
 * decodes the nested structs through static prototype instances. Beyond encoding, decoding,
 * comparison and display, the class holds no logic.
 */
package TIRI;

public final class DynamicSearchReq extends com.qq.taf.jce.JceStruct implements Cloneable {
	/**
	 * Prototypes for the nested structs at tags 1 and 4; both are created once when the class
	 * loads and shared by every readFrom call.
	 */
	static UserCommInfo cache_stUserCommInfo;
	static {
		cache_stUserCommInfo = new UserCommInfo();
	}
	static TermCtrlInfo cache_stTermCtrlInfo;
	static {
		cache_stTermCtrlInfo = new TermCtrlInfo();
	}

	public DynamicSearchReq() {
	}

	/**
	 * Both structs start null, so a default-constructed request writes only tags 0, 2 and 3.
	 * sKeyWord still goes out at tag 2 as an empty string, because it starts as "" rather than
	 * null.
	 */
	public int iType = 0;
	public UserCommInfo stUserCommInfo = null;
	public String sKeyWord = "";
	public int iNum = 0;
	public TermCtrlInfo stTermCtrlInfo = null;

	public DynamicSearchReq(int iType, UserCommInfo stUserCommInfo, String sKeyWord, int iNum, TermCtrlInfo stTermCtrlInfo) {
		this.iType = iType;
		this.stUserCommInfo = stUserCommInfo;
		this.sKeyWord = sKeyWord;
		this.iNum = iNum;
		this.stTermCtrlInfo = stTermCtrlInfo;
	}

	public final String className() {
		return "TIRI.DynamicSearchReq";
	}

	public final String fullClassName() {
		return "TIRI.DynamicSearchReq";
	}

	public final int getIType() {
		return iType;
	}

	public final void setIType(int iType) {
		this.iType = iType;
	}

	public final UserCommInfo getStUserCommInfo() {
		return stUserCommInfo;
	}

	public final void setStUserCommInfo(UserCommInfo stUserCommInfo) {
		this.stUserCommInfo = stUserCommInfo;
	}

	public final String getSKeyWord() {
		return sKeyWord;
	}

	public final void setSKeyWord(String sKeyWord) {
		this.sKeyWord = sKeyWord;
	}

	public final int getINum() {
		return iNum;
	}

	public final void setINum(int iNum) {
		this.iNum = iNum;
	}

	public final TermCtrlInfo getStTermCtrlInfo() {
		return stTermCtrlInfo;
	}

	public final void setStTermCtrlInfo(TermCtrlInfo stTermCtrlInfo) {
		this.stTermCtrlInfo = stTermCtrlInfo;
	}

	public final boolean equals(Object o) {
		if (o == null)
			return false;

		// A null argument returns false; otherwise all five fields must match through
		// JceUtil.equals, including the nested structs.
		DynamicSearchReq t = (DynamicSearchReq) o;
		return (com.qq.taf.jce.JceUtil.equals(this.iType, t.iType)) && (com.qq.taf.jce.JceUtil.equals(this.stUserCommInfo, t.stUserCommInfo)) && (com.qq.taf.jce.JceUtil.equals(this.sKeyWord, t.sKeyWord)) && (com.qq.taf.jce.JceUtil.equals(this.iNum, t.iNum)) && (com.qq.taf.jce.JceUtil.equals(this.stTermCtrlInfo, t.stTermCtrlInfo));
	}

	@Override
	public final int hashCode() {
		// Returns 0 for every request after printing a stack trace, so no field affects the hash.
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
		_os.write(this.iType, 0);
		if (null != this.stUserCommInfo) {
			_os.write(this.stUserCommInfo, 1);
		}
		if (null != this.sKeyWord) {
			_os.write(this.sKeyWord, 2);
		}
		_os.write(this.iNum, 3);
		if (null != this.stTermCtrlInfo) {
			_os.write(this.stTermCtrlInfo, 4);
		}
	}

	//反序列化
	public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
		// Every tag is optional, so a stream carrying only tag 2 still decodes. iType and iNum
		// then keep their current values, which these reads pass as defaults.
		this.iType = _is.read(this.iType, 0, false);
		this.stUserCommInfo = (UserCommInfo) _is.read(cache_stUserCommInfo, 1, false);
		this.sKeyWord = _is.readString(2, false);
		this.iNum = _is.read(this.iNum, 3, false);
		this.stTermCtrlInfo = (TermCtrlInfo) _is.read(cache_stTermCtrlInfo, 4, false);
	}

	//toString
	public final void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.iType, "iType");
		_ds.display(this.stUserCommInfo, "stUserCommInfo");
		_ds.display(this.sKeyWord, "sKeyWord");
		_ds.display(this.iNum, "iNum");
		_ds.display(this.stTermCtrlInfo, "stTermCtrlInfo");
	}

	//toString内使用的格式化
	public final void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.iType, true);
		_ds.displaySimple(this.stUserCommInfo, true);
		_ds.displaySimple(this.sKeyWord, true);
		_ds.displaySimple(this.iNum, true);
		_ds.displaySimple(this.stTermCtrlInfo, false);
	}

}
