/*
 * Holds one pushed forum activity entry and converts it to and from the JCE wire format: an id, a
 * start and end time, an icon URL, a forum URL and a red-point flag. writeTo and readFrom handle
 * the fields in the same order under tags 0 to 5, so the two must stay in step when a field is
 * added or moved. display and displaySimple print the same six fields for debugging. Every field
 * is public, so the getters and setters simply pass values through.
 */
package OPT;

public final class ForumActivityPushInfo extends com.qq.taf.jce.JceStruct implements Cloneable{

	public ForumActivityPushInfo() {

	}

	public ForumActivityPushInfo(int iId, long lStartTime, long lEndTime,
			String sIconUrl, String sForumUrl, boolean bNeedRedPoint) {
		this.iId = iId;
		this.lStartTime = lStartTime;
		this.lEndTime = lEndTime;
		this.sIconUrl = sIconUrl;
		this.sForumUrl = sForumUrl;
		this.bNeedRedPoint = bNeedRedPoint;
	}

	public String className() {
		return "OPT.ForumActivityPushInfo";
	}

	public String fullClassName() {
		return "OPT.ForumActivityPushInfo";
	}

	public int iId = 0;

	public int getIId() {
		return iId;
	}

	public void setIId(int iId) {
		this.iId = iId;
	}

	public long lStartTime = 0L;

	public long getLStartTime() {
		return lStartTime;
	}

	public void setLStartTime(long lStartTime) {
		this.lStartTime = lStartTime;
	}

	public long lEndTime = 0L;

	public long getLEndTime() {
		return lEndTime;
	}

	public void setLEndTime(long lEndTime) {
		this.lEndTime = lEndTime;
	}

	public String sIconUrl = "";

	public String getSIconUrl() {
		return sIconUrl;
	}

	public void setSIconUrl(String sIconUrl) {
		this.sIconUrl = sIconUrl;
	}

	public String sForumUrl = "";

	public String getSForumUrl() {
		return sForumUrl;
	}

	public void setSForumUrl(String sForumUrl) {
		this.sForumUrl = sForumUrl;
	}

	/**
	 * Defaults to true, so the red point stays on for a struct built with the no-argument
	 * constructor, or read from input that lacks tag 5, because readFrom passes this value as the
	 * fallback.
	 */
	public boolean bNeedRedPoint = true;

	public boolean getBNeedRedPoint() {
		return bNeedRedPoint;
	}

	public void setBNeedRedPoint(boolean bNeedRedPoint) {
		this.bNeedRedPoint = bNeedRedPoint;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		ForumActivityPushInfo t = (ForumActivityPushInfo) o;
		return (com.qq.taf.jce.JceUtil.equals(this.iId, t.iId)
				&& com.qq.taf.jce.JceUtil.equals(this.lStartTime, t.lStartTime)
				&& com.qq.taf.jce.JceUtil.equals(this.lEndTime, t.lEndTime)
				&& com.qq.taf.jce.JceUtil.equals(this.sIconUrl, t.sIconUrl)
				&& com.qq.taf.jce.JceUtil.equals(this.sForumUrl, t.sForumUrl) && com.qq.taf.jce.JceUtil
				.equals(this.bNeedRedPoint, t.bNeedRedPoint));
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
		_os.write(this.iId, 0);
		_os.write(this.lStartTime, 1);
		_os.write(this.lEndTime, 2);
		// A null string is skipped rather than written, so tag 3 or 4 is then absent from the
		// output; readFrom reads both tags as optional.
		if (null != this.sIconUrl) {
			_os.write(this.sIconUrl, 3);
		}
		if (null != this.sForumUrl) {
			_os.write(this.sForumUrl, 4);
		}
		_os.write(this.bNeedRedPoint, 5);
	}

	@Override
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.iId = _is.read(this.iId, 0, false);
		this.lStartTime = _is.read(this.lStartTime, 1, false);
		this.lEndTime = _is.read(this.lEndTime, 2, false);
		// Unlike the numeric reads above, no current value is passed here as a fallback for the
		// string tags.
		this.sIconUrl = _is.readString(3, false);
		this.sForumUrl = _is.readString(4, false);
		this.bNeedRedPoint = _is.read(this.bNeedRedPoint, 5, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.iId, "iId");
		_ds.display(this.lStartTime, "lStartTime");
		_ds.display(this.lEndTime, "lEndTime");
		_ds.display(this.sIconUrl, "sIconUrl");
		_ds.display(this.sForumUrl, "sForumUrl");
		_ds.display(this.bNeedRedPoint, "bNeedRedPoint");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.iId, true);
		_ds.displaySimple(this.lStartTime, true);
		_ds.displaySimple(this.lEndTime, true);
		_ds.displaySimple(this.sIconUrl, true);
		_ds.displaySimple(this.sForumUrl, true);
		_ds.displaySimple(this.bNeedRedPoint, false);
	}

}
