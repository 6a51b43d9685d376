/*
 * Carries a recommendation request as a JCE struct: a type, a UserCommInfo block, the keyword
 * being queried and the template version the client currently holds. writeTo emits tags 0 to 3 and
 * readFrom reads them in the same order, using cache_stUserCommInfo as the template for the nested
 * struct. display and displaySimple print the four fields in tag order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetRecommendItemReq extends JceStruct implements Cloneable {

	/**
	 * Shared template used by readFrom to decode tag 1. It is created once at class load.
	 */
	static UserCommInfo cache_stUserCommInfo;

	/**
	 * Always written at tag 0, so the receiver gets 0 when it is never set.
	 */
	public int iType = 0;
	public UserCommInfo stUserCommInfo = null;
	// 当前请求的关键字
	public String sKeyWord = "";
	// 请求的模板版本
	public int iCurrTemplateVer = -1;

	
	static {
		cache_stUserCommInfo = new UserCommInfo();
	}
	

	public final String className() {
		return "TIRI.GetRecommendItemReq";
	}

	public final String fullClassName() {
		return "TIRI.GetRecommendItemReq";
	}

	
	public GetRecommendItemReq() {
	}

	
	public GetRecommendItemReq(int iType, UserCommInfo stUserCommInfo, String sKeyWord, int iCurrTemplateVer) {
		this.iType = iType;
		this.stUserCommInfo = stUserCommInfo;
		this.sKeyWord = sKeyWord;
		this.iCurrTemplateVer = iCurrTemplateVer;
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

	public final int getICurrTemplateVer() {
		return iCurrTemplateVer;
	}

	public final void setICurrTemplateVer(int iCurrTemplateVer) {
		this.iCurrTemplateVer = iCurrTemplateVer;
	}

	@Override
	public final boolean equals(Object o) {
		if (null == o)
			return false;
		GetRecommendItemReq other = (GetRecommendItemReq) o;

		// Four fields are compared in tag order through JceUtil.equals.
		return (JceUtil.equals(this.iType, other.iType))
				&& (JceUtil.equals(this.stUserCommInfo, other.stUserCommInfo))
				&& (JceUtil.equals(this.sKeyWord, other.sKeyWord))
				&& (JceUtil.equals(this.iCurrTemplateVer, other.iCurrTemplateVer));
	}

	@Override
	public final int hashCode() {
		// Each call prints a stack trace and returns 0 for every instance.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			// Shallow copy: the clone shares the same UserCommInfo object as the original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		// Ints at tags 0 and 3 are always written. The struct and keyword are written only when
		// non-null.
		_os.write(iType, 0);
		if (null != stUserCommInfo) {
			_os.write(stUserCommInfo, 1);
		}
		if (null != sKeyWord) {
			_os.write(sKeyWord, 2);
		}
		_os.write(iCurrTemplateVer, 3);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// The current field values act as fallbacks, so a missing tag 0 or 3 keeps 0 or -1 on a
		// fresh object.
		iType = _is.read(iType, 0, false);
		stUserCommInfo = (UserCommInfo) _is.read(cache_stUserCommInfo, 1, false);
		sKeyWord = _is.readString(2, false);
		iCurrTemplateVer = _is.read(iCurrTemplateVer, 3, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iType, "iType");
		_ds.display(stUserCommInfo, "stUserCommInfo");
		_ds.display(sKeyWord, "sKeyWord");
		_ds.display(iCurrTemplateVer, "iCurrTemplateVer");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(iType, true);
		_ds.displaySimple(stUserCommInfo, true);
		_ds.displaySimple(sKeyWord, true);
		// false on the last field stops a trailing separator.
		_ds.displaySimple(iCurrTemplateVer, false);
	}
}
