/*
 * Request for pulling user feedback messages: a user-info struct and a last-message time,
 * serialised under tags 0 and 1. Unlike the egg and wallpaper requests, both tags are read as
 * optional here. A null user info is left out of the output rather than written. readFrom decodes
 * the user info against a static UserInfo prototype that is created on the first read.
 */
package OPT;

import android.annotation.SuppressLint;

/**
 * 拉取用户反馈消息
 */
public final class GetMsgReq extends com.qq.taf.jce.JceStruct implements Cloneable {

	public GetMsgReq() {
		
	}

	public GetMsgReq(UserInfo stUserInfo, long iLastMsgTime) {
		this.stUserInfo = stUserInfo;
		this.iLastMsgTime = iLastMsgTime;
	}

	public String className() {
		return "OPT.GetMsgReq";
	}

	public String fullClassName() {
		return "OPT.GetMsgReq";
	}

	public UserInfo stUserInfo = null;

	public UserInfo getStUserInfo() {
		return stUserInfo;
	}

	public void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	/**
	 * Held as a long, sent as tag 1, with a default of 0.
	 */
	public long iLastMsgTime = 0L;

	public long getILastMsgTime() {
		return iLastMsgTime;
	}

	public void setILastMsgTime(long iLastMsgTime) {
		this.iLastMsgTime = iLastMsgTime;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		GetMsgReq t = (GetMsgReq) o;
		return (com.qq.taf.jce.JceUtil.equals(this.stUserInfo, t.stUserInfo) && com.qq.taf.jce.JceUtil
				.equals(this.iLastMsgTime, t.iLastMsgTime));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	@SuppressLint("Assert")
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}

		return o;
	}

	@Override
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		if (null != this.stUserInfo) {
			_os.write(this.stUserInfo, 0);
		}
		_os.write(this.iLastMsgTime, 1);
	}

	static UserInfo cache_stUserInfo;

	@Override
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		if (cache_stUserInfo == null) {
			cache_stUserInfo = new UserInfo();
		}
		// Passing false makes tag 0 optional, so an input without user info is still accepted.
		this.stUserInfo = (UserInfo) _is.read(cache_stUserInfo, 0, false);

		// The current value is passed as the fallback used when tag 1 is absent.
		this.iLastMsgTime = _is.read(this.iLastMsgTime, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.stUserInfo, "stUserInfo");
		_ds.display(this.iLastMsgTime, "iLastMsgTime");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.stUserInfo, true);
		_ds.displaySimple(this.iLastMsgTime, false);
	}
	
	private static final long serialVersionUID = 1L;

}
