/*
 * Response that carries the user feedback messages as one raw ArrayList under tag 0. writeTo omits
 * the list when it is null, and readFrom reads it as optional. The element-type sample is a static
 * one-element list holding a FeedBackMsg; it is built on the first read and then reused by every
 * instance.
 */
package OPT;

import android.annotation.SuppressLint;

import java.util.ArrayList;

/**
 * 拉取用户反馈消息应答
 */
public final class GetMsgRsp extends com.qq.taf.jce.JceStruct implements Cloneable {

	public GetMsgRsp() {

	}

	public GetMsgRsp(ArrayList vtFeedBackMsg) {
		this.vtFeedBackMsg = vtFeedBackMsg;
	}

	public String className() {
		return "OPT.GetMsgRsp";
	}

	public String fullClassName() {
		return "OPT.GetMsgRsp";
	}

	public ArrayList vtFeedBackMsg = null;

	public ArrayList getVtFeedBackMsg() {
		return vtFeedBackMsg;
	}

	public void setVtFeedBackMsg(ArrayList vtFeedBackMsg) {
		this.vtFeedBackMsg = vtFeedBackMsg;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		GetMsgRsp t = (GetMsgRsp) o;
		// Equality depends only on the message list; a null argument gives false.
		return com.qq.taf.jce.JceUtil.equals(this.vtFeedBackMsg, t.vtFeedBackMsg);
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
		if (null != this.vtFeedBackMsg) {
			_os.write(this.vtFeedBackMsg, 0);
		}
	}

	/**
	 * Static prototype list shared by all instances and passed to the reader so that tag 0 decodes
	 * as a list of FeedBackMsg.
	 */
	static ArrayList cache_vtFeedBackMsg;

	@Override
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		if (cache_vtFeedBackMsg == null) {
			cache_vtFeedBackMsg = new ArrayList();
			FeedBackMsg msg = new FeedBackMsg();
			cache_vtFeedBackMsg.add(msg);
		}
		this.vtFeedBackMsg = (ArrayList) _is.read(cache_vtFeedBackMsg, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.vtFeedBackMsg, "vtFeedBackMsg");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		// With only one field, the single value is printed with false as its flag.
		_ds.displaySimple(this.vtFeedBackMsg, false);
	}
	
	private static final long serialVersionUID = 1L;

}
