/*
 * Builds a feedback request that wraps a nested UserInfo, a uin string, the feedback text and an
 * id string, and serializes it in JCE tagged form under tags 0 to 3. Every field is an object, so
 * writeTo skips any field that is null and readFrom treats each tag as not required. The nested
 * UserInfo is decoded through a static prototype that all instances share and that is created on
 * first use.
 */
package OPT;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceStruct;

/**
 * 功 能：用户反馈内容
 */
public final class FeedBackReq extends JceStruct implements Cloneable {

	private static final long serialVersionUID = 1;
	/**
	 * Shared prototype passed to the stream for tag 0; readFrom creates it the first time it runs
	 * and reuses it afterwards.
	 */
	static UserInfo cache_stUserInfo;
	/**
	 * Starts as null, and in that case writeTo emits no tag 0.
	 */
	public UserInfo stUserInfo = null; //用户信息
	public String uin = ""; //QQ号
	public String sFBContent = ""; //反馈内容
	public String sIdStr  = ""; //ID字符串

	public FeedBackReq() {
		this.setStUserInfo(this.stUserInfo);
		this.setUin(this.uin);
		this.setSFBContent(this.sFBContent);
		this.setSIdStr(this.sIdStr );
	}

	public FeedBackReq(UserInfo stUserInfo, String uin, String sFBContent, String sIdStr) {
		this.setStUserInfo(stUserInfo);
		this.setUin(uin);
		this.setSFBContent(sFBContent);
		this.setSIdStr(sIdStr);
	}

	public String className() {
		return "OPT.FeedBackReq";
	}

	public String fullClassName() {
		return "OPT.FeedBackReq";
	}

	public UserInfo getStUserInfo() {
		return this.stUserInfo;
	}

	public void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	public String getUin() {
		return this.uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getSFBContent() {
		return this.sFBContent;
	}

	public void setSFBContent(String sFBContent) {
		this.sFBContent = sFBContent;
	}

	public String getSIdStr() {
		return this.sIdStr;
	}

	public void setSIdStr(String sIdStr ) {
		this.sIdStr = sIdStr ;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		FeedBackReq obj = (FeedBackReq) o;
		boolean ret = JceUtil.equals(this.stUserInfo, obj.stUserInfo)
			&& JceUtil.equals(this.uin, obj.uin)
			&& JceUtil.equals(this.sFBContent, obj.sFBContent)
			&& JceUtil.equals(this.sIdStr , obj.sIdStr );
		return ret;
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@SuppressLint("Assert")
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ce) {
			assert (false);
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// Each field is written only when non-null. A request built with the no-argument
		// constructor therefore writes its three empty strings under tags 1 to 3 and nothing under
		// tag 0.
		if (this.stUserInfo != null) {
			_os.write(this.stUserInfo, 0);
		}
		if (this.uin != null) {
			_os.write(this.uin, 1);
		}
		if (this.sFBContent != null) {
			_os.write(this.sFBContent, 2);
		}
		if (this.sIdStr != null) {
			_os.write(this.sIdStr, 3);
		}
	}

	public void readFrom(JceInputStream _is) {
		// Creates the prototype before the first nested read. The cast on the next line expects
		// the stream to return a UserInfo for tag 0.
		if (cache_stUserInfo == null) {
			cache_stUserInfo = new UserInfo();
		}
		this.stUserInfo = (UserInfo) _is.read(cache_stUserInfo, 0, false);
		this.uin = _is.readString(1, false);
		this.sFBContent = _is.readString(2, false);
		this.sIdStr  = _is.readString(3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.stUserInfo, "stUserInfo");
		_ds.display(this.uin, "uin");
		_ds.display(this.sFBContent, "sFBContent");
		_ds.display(this.sIdStr , "sIdStr");
	}

	/**
	 * Prints the same four values as display, in field order and without labels, with the flag
	 * false only for the final sIdStr.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.stUserInfo, true);
		_ds.displaySimple(this.uin, true);
		_ds.displaySimple(this.sFBContent, true);
		_ds.displaySimple(this.sIdStr , false);
	}

}
