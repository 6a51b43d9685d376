/*
 * Holds one hot web entry as a JCE struct: a picture link, a jump link, a priority weight, a title
 * and an id. writeTo emits tags 0 to 4 and readFrom reads them back in the same order. There are
 * no nested structs, so no decode templates are needed. display and displaySimple print the fields
 * in tag order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HotWebInfo extends JceStruct implements Cloneable{

	

	/**
	 * Tag 0. Like the other strings it starts as "" and is skipped on write only when set to null.
	 */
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
	 * Stores the given references as is. A null string passed here is left out when the object is
	 * written.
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

		// All five fields must match, and they are compared in tag order through JceUtil.equals.
		return (JceUtil.equals(this.sPicUrl, other.sPicUrl))
				&& (JceUtil.equals(this.sJumpUrl, other.sJumpUrl))
				&& (JceUtil.equals(this.iPri, other.iPri)) && (JceUtil.equals(this.sTitle, other.sTitle))
				&& (JceUtil.equals(this.iWebID, other.iWebID));
	}

	@Override
	public final int hashCode() {
		// Each call prints a stack trace and returns 0, so every instance hashes the same.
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
			// Field-by-field copy. The strings are immutable, so the copy can be changed
			// independently of the original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		// Strings are written only when non-null, while iPri at tag 2 and iWebID at tag 4 are
		// always written. For example, an entry with sJumpUrl set to null writes tags 0, 2, 3 and
		// 4.
		if (null != sPicUrl) {
			_os.write(sPicUrl, 0);
		}
		if (null != sJumpUrl) {
			_os.write(sJumpUrl, 1);
		}
		_os.write(iPri, 2);
		if (null != sTitle) {
			_os.write(sTitle, 3);
		}
		_os.write(iWebID, 4);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		sPicUrl = _is.readString(0, false);
		sJumpUrl = _is.readString(1, false);
		// The current iPri is the fallback, so if tag 2 is missing the weight stays as it was,
		// which is 0 on a fresh object.
		iPri = _is.read(iPri, 2, false);
		sTitle = _is.readString(3, false);
		// Same fallback rule for iWebID at tag 4.
		iWebID = _is.read(iWebID, 4, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sPicUrl, "sPicUrl");
		_ds.display(sJumpUrl, "sJumpUrl");
		_ds.display(iPri, "iPri");
		_ds.display(sTitle, "sTitle");
		_ds.display(iWebID, "iWebID");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sPicUrl, true);
		_ds.displaySimple(sJumpUrl, true);
		_ds.displaySimple(iPri, true);
		_ds.displaySimple(sTitle, true);
		// false on the last field leaves off the trailing separator.
		_ds.displaySimple(iWebID, false);
	}
}
