package TIRI;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Request with tags 0 to 3, in the order iType, stUserCommInfo, sKeyWord, iCurrTemplateVer.
 */
public final class GetRecommendItemReq extends h implements Cloneable {

	static UserCommInfo cache_stUserCommInfo;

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

	
	/**
	 * Keeps the caller's references as given. The UserCommInfo is shared with the caller.
	 */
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

		return (i.a(this.iType, other.iType))
				&& (i.a(this.stUserCommInfo, other.stUserCommInfo))
				&& (i.a((Object) this.sKeyWord, (Object) other.sKeyWord))
				&& (i.a(this.iCurrTemplateVer, other.iCurrTemplateVer));
	}

	@Override
	public final int hashCode() {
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
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public final void writeTo(g _os) {
		// iType and iCurrTemplateVer are always written, so an unset iCurrTemplateVer goes out as
		// -1. The object and String fields are written only when non-null.
		_os.a(iType, 0);
		if (null != stUserCommInfo) {
			_os.a(stUserCommInfo, 1);
		}
		if (null != sKeyWord) {
			_os.a(sKeyWord, 2);
		}
		_os.a(iCurrTemplateVer, 3);
	}

	@Override
	public final void readFrom(e _is) {
		// Tags must stay equal to those in writeTo.
		iType = _is.a(iType, 0, false);
		stUserCommInfo = (UserCommInfo) _is.a(cache_stUserCommInfo, 1, false);
		sKeyWord = _is.a(2, false);
		// The current iCurrTemplateVer, -1 on a new object, is passed with tag 3.
		iCurrTemplateVer = _is.a(iCurrTemplateVer, 3, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(iType, "iType");
		_ds.a(stUserCommInfo, "stUserCommInfo");
		_ds.a(sKeyWord, "sKeyWord");
		_ds.a(iCurrTemplateVer, "iCurrTemplateVer");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(iType, true);
		_ds.a(stUserCommInfo, true);
		_ds.a(sKeyWord, true);
		// Only the last field passes false. Move it if a field is added after iCurrTemplateVer.
		_ds.a(iCurrTemplateVer, false);
	}
}
