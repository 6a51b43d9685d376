/*
 * Holds a request of one UserInfo and four ints, and converts it to and from the tagged binary
 * form of the JceStruct base class. writeTo emits each field under a fixed tag from 0 to 4, and
 * readFrom takes each field back from the same tag. Of those tags, only tag 0 is required. display
 * and displaySimple render the same fields as text. Tag numbers and field types are the contract
 * with the peer, so changing either breaks decoding of messages built with the old layout.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 根据组/专题/标签id列举壁纸
 */

@SuppressWarnings("unchecked")
public final class WPListByIdReq extends JceStruct implements Cloneable {
	
	public final String className() {
		return "OPT.WPListByIdReq";
	}

	public final String fullClassName() {
		return "OPT.WPListByIdReq";
	}

	public UserInfo stUserInfo = null;

	public final void setStUserInfo(UserInfo pStUserInfo) {
		this.stUserInfo = pStUserInfo;
	}

	public final UserInfo getStUserInfo() {
		return this.stUserInfo;
	}

	/**
	 * Starts at 1 rather than 0, and the no-arg constructor sets it to 1 again. Because readFrom
	 * passes the current value as the fallback, a message without tag 1 leaves iType at 1.
	 */
	public int iType = 1;

	public final void setIType(int pIType) {
		this.iType = pIType;
	}

	public final int getIType() {
		return this.iType;
	}

	public int iId = 0;

	public final void setIId(int pIId) {
		this.iId = pIId;
	}

	public final int getIId() {
		return this.iId;
	}

	public int iStart = 0;

	public final void setIStart(int pIStart) {
		this.iStart = pIStart;
	}

	public final int getIStart() {
		return this.iStart;
	}

	public int iLimit = 0;

	public final void setILimit(int pILimit) {
		this.iLimit = pILimit;
	}

	public final int getILimit() {
		return this.iLimit;
	}

	public WPListByIdReq() {
		this.stUserInfo = null;
		this.iType = 1;
		this.iId = 0;
		this.iStart = 0;
		this.iLimit = 0;
	}

	public WPListByIdReq(UserInfo stUserInfo, int iType, int iId, int iStart, int iLimit) {
		this.stUserInfo = stUserInfo;
		this.iType = iType;
		this.iId = iId;
		this.iStart = iStart;
		this.iLimit = iLimit;
	}

	public final boolean equals(Object o) {
		if (o == null)
			return false;
		WPListByIdReq p = (WPListByIdReq) o;
		return (JceUtil.equals(this.stUserInfo, p.stUserInfo) && JceUtil.equals(this.iType, p.iType)
				&& JceUtil.equals(this.iId, p.iId) && JceUtil.equals(this.iStart, p.iStart) && JceUtil.equals(
				this.iLimit, p.iLimit));
	}

	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public final void writeTo(JceOutputStream _os) {
		_os.write(this.stUserInfo, 0);
		_os.write(this.iType, 1);
		_os.write(this.iId, 2);
		_os.write(this.iStart, 3);
		_os.write(this.iLimit, 4);
	}

	/**
	 * Shared by all instances and used only as the type template that readFrom hands to the stream
	 * for tag 0.
	 */
	static UserInfo cache_stUserInfo = new UserInfo();

	public final void readFrom(JceInputStream _is) {
		// Tag 0 is read as required, so the stream treats a message without it as an error. Tags 1
		// to 4 are optional and fall back to the value already in each field.
		this.stUserInfo = (UserInfo) _is.read(cache_stUserInfo, 0, true);
		this.iType = _is.read(this.iType, 1, false);
		this.iId = _is.read(this.iId, 2, false);
		this.iStart = _is.read(this.iStart, 3, false);
		this.iLimit = _is.read(this.iLimit, 4, false);
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.stUserInfo, "stUserInfo");
		_ds.display(this.iType, "iType");
		_ds.display(this.iId, "iId");
		_ds.display(this.iStart, "iStart");
		_ds.display(this.iLimit, "iLimit");
	}

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.stUserInfo, true);
		_ds.displaySimple(this.iType, true);
		_ds.displaySimple(this.iId, true);
		_ds.displaySimple(this.iStart, true);
		_ds.displaySimple(this.iLimit, false);
	}
}
