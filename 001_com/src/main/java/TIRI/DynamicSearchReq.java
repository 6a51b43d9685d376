package TIRI;

/**
 * Five fields, numbered 0 to 4 in writeTo and readFrom. The two ints are always written; the
 * keyword and the nested objects are written only when non-null.
 */
public final class DynamicSearchReq extends com.qq.taf.a.h implements Cloneable {
	static UserCommInfo cache_stUserCommInfo;
	static {
		// Shared sample made at class load and passed to readFrom for field 1.
		cache_stUserCommInfo = new UserCommInfo();
	}
	static TermCtrlInfo cache_stTermCtrlInfo;
	static {
		// Shared sample made at class load and passed to readFrom for field 4.
		cache_stTermCtrlInfo = new TermCtrlInfo();
	}

	public DynamicSearchReq() {
	}

	public int iType = 0;
	public UserCommInfo stUserCommInfo = null;
	public String sKeyWord = "";
	public int iNum = 0;
	public TermCtrlInfo stTermCtrlInfo = null;

	/**
	 * Stores the nested objects by reference, so the caller and this request share them.
	 */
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

		DynamicSearchReq t = (DynamicSearchReq) o;
		return (com.qq.taf.a.i.a(this.iType, t.iType)) && (com.qq.taf.a.i.a(this.stUserCommInfo, t.stUserCommInfo)) && (com.qq.taf.a.i.a((Object) this.sKeyWord, (Object) t.sKeyWord)) && (com.qq.taf.a.i.a(this.iNum, t.iNum)) && (com.qq.taf.a.i.a(this.stTermCtrlInfo, t.stTermCtrlInfo));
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

	@Override
	public final Object clone() {
		Object o = null;
		try {
			// This cannot throw because the class implements Cloneable. The copy shares
			// stUserCommInfo and stTermCtrlInfo with the original, so a change made through one
			// shows in the other.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; //不可能
		}
		return o;
	}

	//序列化
	public final void writeTo(com.qq.taf.a.g _os) {
		// iType and iNum are written even when they are 0.
		_os.a(this.iType, 0);
		if (null != this.stUserCommInfo) {
			_os.a(this.stUserCommInfo, 1);
		}
		if (null != this.sKeyWord) {
			_os.a(this.sKeyWord, 2);
		}
		_os.a(this.iNum, 3);
		if (null != this.stTermCtrlInfo) {
			_os.a(this.stTermCtrlInfo, 4);
		}
	}

	//反序列化
	public final void readFrom(com.qq.taf.a.e _is) {
		// Every field here passes false as the last argument, and each number matches the one
		// writeTo uses.
		this.iType = _is.a(this.iType, 0, false);
		this.stUserCommInfo = (UserCommInfo) _is.a(cache_stUserCommInfo, 1, false);
		this.sKeyWord = _is.a(2, false);
		this.iNum = _is.a(this.iNum, 3, false);
		this.stTermCtrlInfo = (TermCtrlInfo) _is.a(cache_stTermCtrlInfo, 4, false);
	}

	//toString
	public final void display(StringBuilder _os, int _level) {
		com.qq.taf.a.c _ds = new com.qq.taf.a.c(_os, _level);
		_ds.a(this.iType, "iType");
		_ds.a(this.stUserCommInfo, "stUserCommInfo");
		_ds.a(this.sKeyWord, "sKeyWord");
		_ds.a(this.iNum, "iNum");
		_ds.a(this.stTermCtrlInfo, "stTermCtrlInfo");
	}

	//toString内使用的格式化
	public final void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.a.c _ds = new com.qq.taf.a.c(_os, _level);
		_ds.a(this.iType, true);
		_ds.a(this.stUserCommInfo, true);
		_ds.a(this.sKeyWord, true);
		_ds.a(this.iNum, true);
		// Only the last field passes false.
		_ds.a(this.stTermCtrlInfo, false);
	}

}
