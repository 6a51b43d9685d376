/*
 * Request for a wallpaper column page. It carries user info, flags for the column and tag lists,
 * column, group and tag ids, a request start and size, and a version number. writeTo emits all
 * nine fields under tags 0 to 8 in declaration order, and readFrom reads them back in the same
 * order, requiring only tag 0. Each optional read passes the field's current value as its
 * fallback, so fields absent from the input keep their initial defaults.
 */
package OPT;

public final class GetWallPaperColumnReq extends com.qq.taf.jce.JceStruct implements Cloneable {

	public GetWallPaperColumnReq() {

	}

	public GetWallPaperColumnReq(UserInfo stUserInfo, boolean bNeedColumnList,
			int iColumnId, int iGroupId, long uiReqStart, long uiReqSize,
			long uiVersion, int iTagId, boolean bNeedTagList) {
		this.stUserInfo = stUserInfo;
		this.bNeedColumnList = bNeedColumnList;
		this.iColumnId = iColumnId;
		this.iGroupId = iGroupId;
		this.uiReqStart = uiReqStart;
		this.uiReqSize = uiReqSize;
		this.uiVersion = uiVersion;
		this.iTagId = iTagId;
		this.bNeedTagList = bNeedTagList;
	}

	public String className() {
		return "OPT.GetWallPaperColumnReq";
	}

	public String fullClassName() {
		return "OPT.GetWallPaperColumnReq";
	}

	public UserInfo stUserInfo = null;

	public UserInfo getStUserInfo() {
		return stUserInfo;
	}

	public void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	/**
	 * Defaults to true, while bNeedTagList below defaults to false, so an unmodified request asks
	 * for the column list and not the tag list.
	 */
	public boolean bNeedColumnList = true;

	public boolean getBNeedColumnList() {
		return bNeedColumnList;
	}

	public void setBNeedColumnList(boolean bNeedColumnList) {
		this.bNeedColumnList = bNeedColumnList;
	}

	public int iColumnId = 0;

	public int getIColumnId() {
		return iColumnId;
	}

	public void setIColumnId(int iColumnId) {
		this.iColumnId = iColumnId;
	}

	public int iGroupId = 0;

	public int getIGroupId() {
		return iGroupId;
	}

	public void setIGroupId(int iGroupId) {
		this.iGroupId = iGroupId;
	}

	public long uiReqStart = 0L;

	public long getUiReqStart() {
		return uiReqStart;
	}

	public void setUiReqStart(long uiReqStart) {
		this.uiReqStart = uiReqStart;
	}

	/**
	 * Defaults to 10, and readFrom keeps that 10 when tag 5 is absent from the input.
	 */
	public long uiReqSize = 10L;

	public long getUiReqSize() {
		return uiReqSize;
	}

	public void setUiReqSize(long uiReqSize) {
		this.uiReqSize = uiReqSize;
	}

	public long uiVersion = 0L;

	public long getUiVersion() {
		return uiVersion;
	}

	public void setUiVersion(long uiVersion) {
		this.uiVersion = uiVersion;
	}

	public int iTagId = 0;

	public int getITagId() {
		return iTagId;
	}

	public void setITagId(int iTagId) {
		this.iTagId = iTagId;
	}

	public boolean bNeedTagList = false;

	public boolean getBNeedTagList() {
		return bNeedTagList;
	}

	public void setBNeedTagList(boolean bNeedTagList) {
		this.bNeedTagList = bNeedTagList;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		GetWallPaperColumnReq t = (GetWallPaperColumnReq) o;
		// Compares all nine fields, including the nested UserInfo, through JceUtil. A null
		// argument gives false, and anything else is cast to this type.
		return (com.qq.taf.jce.JceUtil.equals(this.stUserInfo, t.stUserInfo)
				&& com.qq.taf.jce.JceUtil.equals(this.bNeedColumnList, t.bNeedColumnList)
				&& com.qq.taf.jce.JceUtil.equals(this.iColumnId, t.iColumnId)
				&& com.qq.taf.jce.JceUtil.equals(this.iGroupId, t.iGroupId)
				&& com.qq.taf.jce.JceUtil.equals(this.uiReqStart, t.uiReqStart)
				&& com.qq.taf.jce.JceUtil.equals(this.uiReqSize, t.uiReqSize)
				&& com.qq.taf.jce.JceUtil.equals(this.uiVersion, t.uiVersion)
				&& com.qq.taf.jce.JceUtil.equals(this.iTagId, t.iTagId) && com.qq.taf.jce.JceUtil
					.equals(this.bNeedTagList, t.bNeedTagList));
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
		// Tag 0 is written with no null check, unlike in GetMsgReq, in line with readFrom
		// requiring it.
		_os.write(this.stUserInfo, 0);
		_os.write(this.bNeedColumnList, 1);
		_os.write(this.iColumnId, 2);
		_os.write(this.iGroupId, 3);
		_os.write(this.uiReqStart, 4);
		_os.write(this.uiReqSize, 5);
		_os.write(this.uiVersion, 6);
		_os.write(this.iTagId, 7);
		_os.write(this.bNeedTagList, 8);
	}

	/**
	 * Static UserInfo prototype shared by every instance. It is created on the first readFrom and
	 * passed to the reader as the type sample for tag 0.
	 */
	static UserInfo cache_stUserInfo;

	@Override
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		if (cache_stUserInfo == null) {
			cache_stUserInfo = new UserInfo();
		}
		// Passing true makes tag 0 the only required tag in this struct.
		this.stUserInfo = (UserInfo) _is.read(cache_stUserInfo, 0, true);

		// Passing the current value keeps the initial defaults (true, 0, 0, 0, 10, 0, 0, false for
		// tags 1 to 8) when a tag is missing.
		this.bNeedColumnList = _is.read(this.bNeedColumnList, 1, false);

		this.iColumnId = _is.read(this.iColumnId, 2, false);

		this.iGroupId = _is.read(this.iGroupId, 3, false);

		this.uiReqStart = _is.read(this.uiReqStart, 4, false);

		this.uiReqSize = _is.read(this.uiReqSize, 5, false);

		this.uiVersion = _is.read(this.uiVersion, 6, false);

		this.iTagId = _is.read(this.iTagId, 7, false);

		this.bNeedTagList = _is.read(this.bNeedTagList, 8, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.stUserInfo, "stUserInfo");
		_ds.display(this.bNeedColumnList, "bNeedColumnList");
		_ds.display(this.iColumnId, "iColumnId");
		_ds.display(this.iGroupId, "iGroupId");
		_ds.display(this.uiReqStart, "uiReqStart");
		_ds.display(this.uiReqSize, "uiReqSize");
		_ds.display(this.uiVersion, "uiVersion");
		_ds.display(this.iTagId, "iTagId");
		_ds.display(this.bNeedTagList, "bNeedTagList");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		// Prints the nine values without names, passing true for each field except the last, which
		// passes false.
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.stUserInfo, true);
		_ds.displaySimple(this.bNeedColumnList, true);
		_ds.displaySimple(this.iColumnId, true);
		_ds.displaySimple(this.iGroupId, true);
		_ds.displaySimple(this.uiReqStart, true);
		_ds.displaySimple(this.uiReqSize, true);
		_ds.displaySimple(this.uiVersion, true);
		_ds.displaySimple(this.iTagId, true);
		_ds.displaySimple(this.bNeedTagList, false);
	}

}
