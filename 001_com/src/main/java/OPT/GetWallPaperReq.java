/*
 * Models a paged request made of user info, a class id, a start offset, a page size and a type
 * code, serialized under JCE tags 0 to 4. writeTo emits all five fields on every call. readFrom
 * marks tags 0 and 1 as required and the rest as optional, keeping the current field value when an
 * optional tag is missing. The defaults set in the constructors, a page size of 10 and the normal
 * wallpaper type, therefore also serve as read fallbacks.
 */
package OPT;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetWallPaperReq extends JceStruct implements Cloneable {
	static int cache_eWPType;
	/**
	 * This shared prototype lets readFrom decode tag 0, and it is created on the first read.
	 */
	static UserInfo cache_stUserInfo;
	public UserInfo stUserInfo;
	public int iClassId;
	public int iReqStart;
	public int iReqSize;
	public int eWPType;

	/**
	 * Example: a fresh request read from a stream that holds only tags 0 and 1 ends with iReqStart
	 * 0, iReqSize 10 and eWPType equal to WPT_NORMAL's value.
	 */
	public GetWallPaperReq() {
		this.stUserInfo = null;
		this.iClassId = 0;
		this.iReqStart = 0;
		this.iReqSize = 10;
		this.eWPType = WallPaperType.WPT_NORMAL.value();
	}

	/**
	 * The defaults are assigned and then overwritten by every argument, so here they have no
	 * effect.
	 */
	public GetWallPaperReq(UserInfo stUserInfo, int iClassId, int iReqStart, int iReqSize, int eWPType) {
		this.stUserInfo = null;
		this.iClassId = 0;
		this.iReqStart = 0;
		this.iReqSize = 10;
		this.eWPType = WallPaperType.WPT_NORMAL.value();
		this.stUserInfo = stUserInfo;
		this.iClassId = iClassId;
		this.iReqStart = iReqStart;
		this.iReqSize = iReqSize;
		this.eWPType = eWPType;
	}

	public final String className() {
		return "OPT.GetWallPaperReq";
	}

	public final String fullClassName() {
		return "OPT.GetWallPaperReq";
	}

	public final UserInfo getStUserInfo() {
		return this.stUserInfo;
	}

	public final void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	public final int getIClassId() {
		return this.iClassId;
	}

	public final void setIClassId(int iClassId) {
		this.iClassId = iClassId;
	}

	public final int getIReqStart() {
		return this.iReqStart;
	}

	public final void setIReqStart(int iReqStart) {
		this.iReqStart = iReqStart;
	}

	public final int getIReqSize() {
		return this.iReqSize;
	}

	public final void setIReqSize(int iReqSize) {
		this.iReqSize = iReqSize;
	}

	public final int getEWPType() {
		return this.eWPType;
	}

	public final void setEWPType(int eWPType) {
		this.eWPType = eWPType;
	}

	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		} else {
			GetWallPaperReq req = (GetWallPaperReq) o;
			return (JceUtil.equals(this.stUserInfo, req.stUserInfo))
					&& (JceUtil.equals(this.iClassId, req.iClassId))
					&& (JceUtil.equals(this.iReqStart, req.iReqStart))
					&& (JceUtil.equals(this.iReqSize, req.iReqSize))
					&& (JceUtil.equals(this.eWPType, req.eWPType));
		}
	}

	// No key fields are defined, so no meaningful hash can be computed.
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * Shallow copy, so the clone shares the same UserInfo object with the original.
	 */
	public final Object clone() {
		Object copy = null;

		try {
			copy = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}

		return copy;
	}

	public final void writeTo(JceOutputStream out) {
		// Tag 0 is written with no null check, so stUserInfo is expected to be set before writeTo
		// is called.
		out.write(this.stUserInfo, 0);
		out.write(this.iClassId, 1);
		out.write(this.iReqStart, 2);
		out.write(this.iReqSize, 3);
		out.write(this.eWPType, 4);
	}

	public final void readFrom(com.qq.taf.jce.JceInputStream in) {
		if (cache_stUserInfo == null) {
			cache_stUserInfo = new UserInfo();
		}

		// Tags 0 and 1 are read with the required flag set to true, and they are the only required
		// fields in this type.
		this.stUserInfo = (UserInfo) in.read(cache_stUserInfo, 0, true);
		this.iClassId = in.read(this.iClassId, 1, true);
		// When these optional tags are absent, the fields fall back to their current values.
		this.iReqStart = in.read(this.iReqStart, 2, false);
		this.iReqSize = in.read(this.iReqSize, 3, false);
		this.eWPType = in.read(this.eWPType, 4, false);
	}

	public final void display(StringBuilder builder, int level) {
		com.qq.taf.jce.JceDisplayer displayer = new com.qq.taf.jce.JceDisplayer(builder, level);
		displayer.display(this.stUserInfo, "stUserInfo");
		displayer.display(this.iClassId, "iClassId");
		displayer.display(this.iReqStart, "iReqStart");
		displayer.display(this.iReqSize, "iReqSize");
		displayer.display(this.eWPType, "eWPType");
	}

	public final void displaySimple(StringBuilder builder, int level) {
		com.qq.taf.jce.JceDisplayer displayer = new com.qq.taf.jce.JceDisplayer(builder, level);
		displayer.displaySimple(this.stUserInfo, true);
		displayer.displaySimple(this.iClassId, true);
		displayer.displaySimple(this.iReqStart, true);
		displayer.displaySimple(this.iReqSize, true);
		displayer.displaySimple(this.eWPType, false);
	}
}
