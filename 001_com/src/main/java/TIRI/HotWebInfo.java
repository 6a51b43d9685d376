package TIRI;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Entry with tags 0 to 4. It has no static cache fields, and all five fields are Strings or ints.
 */
public final class HotWebInfo extends h implements Cloneable{

	

	public String sPicUrl = "";
	// 点击后要跳的链接
	public String sJumpUrl = "";
	// 猜你想搜的权重
	public int iPri = 0;
	// 热搜词的标题
	public String sTitle = "";
	// 热搜词的编号
	public int iWebID = 0;

	

	public final String className() {
		return "TIRI.HotWebInfo";
	}

	public final String fullClassName() {
		return "TIRI.HotWebInfo";
	}

	
	public HotWebInfo() {
	}

	
	/**
	 * Stores the values as given. Null Strings are accepted and later skipped by writeTo.
	 */
	public HotWebInfo(String sPicUrl, String sJumpUrl, int iPri, String sTitle, int iWebID) {
		this.sPicUrl = sPicUrl;
		this.sJumpUrl = sJumpUrl;
		this.iPri = iPri;
		this.sTitle = sTitle;
		this.iWebID = iWebID;
	}

	public final String getSPicUrl() {
		return sPicUrl;
	}

	public final void setSPicUrl(String sPicUrl) {
		this.sPicUrl = sPicUrl;
	}

	public final String getSJumpUrl() {
		return sJumpUrl;
	}

	public final void setSJumpUrl(String sJumpUrl) {
		this.sJumpUrl = sJumpUrl;
	}

	public final int getIPri() {
		return iPri;
	}

	public final void setIPri(int iPri) {
		this.iPri = iPri;
	}

	public final String getSTitle() {
		return sTitle;
	}

	public final void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public final int getIWebID() {
		return iWebID;
	}

	public final void setIWebID(int iWebID) {
		this.iWebID = iWebID;
	}

	@Override
	public final boolean equals(Object o) {
		if (null == o)
			return false;
		HotWebInfo other = (HotWebInfo) o;

		return (i.a((Object) this.sPicUrl, (Object) other.sPicUrl))
				&& (i.a((Object) this.sJumpUrl, (Object) other.sJumpUrl))
				&& (i.a(this.iPri, other.iPri)) && (i.a((Object) this.sTitle, (Object) other.sTitle))
				&& (i.a(this.iWebID, other.iWebID));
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
		// Strings are written only when non-null, while iPri and iWebID are always written. A null
		// sJumpUrl leaves tag 1 out.
		if (null != sPicUrl) {
			_os.a(sPicUrl, 0);
		}
		if (null != sJumpUrl) {
			_os.a(sJumpUrl, 1);
		}
		_os.a(iPri, 2);
		if (null != sTitle) {
			_os.a(sTitle, 3);
		}
		_os.a(iWebID, 4);
	}

	@Override
	public final void readFrom(e _is) {
		// String reads pass only the tag and the flag. Int reads also pass the field's current
		// value, 0 on a new object.
		sPicUrl = _is.a(0, false);
		sJumpUrl = _is.a(1, false);
		iPri = _is.a(iPri, 2, false);
		sTitle = _is.a(3, false);
		iWebID = _is.a(iWebID, 4, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(sPicUrl, "sPicUrl");
		_ds.a(sJumpUrl, "sJumpUrl");
		_ds.a(iPri, "iPri");
		_ds.a(sTitle, "sTitle");
		_ds.a(iWebID, "iWebID");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(sPicUrl, true);
		_ds.a(sJumpUrl, true);
		_ds.a(iPri, true);
		_ds.a(sTitle, true);
		// Only the last field passes false. Move it if a field is appended after iWebID.
		_ds.a(iWebID, false);
	}
}
