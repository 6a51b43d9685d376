/*
 * Holds a message type code and a message-condition struct, and converts them to and from the Jce
 * tagged binary format. writeTo puts the type at tag 0 and the condition at tag 1, readFrom reads
 * the same tags back, and display and displaySimple render the same two fields in the same order.
 * The fields are public and can also be reached through the getters and setters.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class YunYingPopMsg extends JceStruct implements Cloneable {

	/**
	 * 消息类型 *
	 */
	public int iMsgType = 0;

	/**
	 * 公共消息 *
	 */
	public MsgCommCond stMsgCommCond = null;

	public String className() {
		return "TRom.YunYingPopMsg";
	}

	public String fullClassName() {
		return "TRom.YunYingPopMsg";
	}

	public YunYingPopMsg() {

	}

	public YunYingPopMsg(int iMsgType, MsgCommCond stMsgCommCond) {
		this.iMsgType = iMsgType;
		this.stMsgCommCond = stMsgCommCond;
	}

	/**
	 * This method returns the value of iMsgType.
	 * 
	 * @return int
	 */
	public int getIMsgType() {
		return iMsgType;
	}

	/**
	 * This method sets the value of iMsgType.
	 * 
	 * @param i
	 */
	public void setIMsgType(int i) {
		this.iMsgType = i;
	}

	/**
	 * This method returns the value of stMsgCommCond.
	 * 
	 * @return MsgCommCond
	 */
	public MsgCommCond getStMsgCommCond() {
		return stMsgCommCond;
	}

	/**
	 * This method sets the value of stMsgCommCond.
	 * 
	 * @param msgcommcond
	 */
	public void setStMsgCommCond(MsgCommCond msgcommcond) {
		this.stMsgCommCond = msgcommcond;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		YunYingPopMsg other = (YunYingPopMsg) o;
		return (JceUtil.equals(this.iMsgType, other.iMsgType))
				&& (JceUtil.equals(this.stMsgCommCond, other.stMsgCommCond));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(iMsgType, 0);
		// A null condition is skipped rather than written, so tag 1 is simply absent from the
		// output; readFrom treats tag 1 as optional to match.
		if (null != stMsgCommCond) {
			_os.write(stMsgCommCond, 1);
		}
	}

	/**
	 * Shared by every instance; it is only passed to the reader as the template for decoding tag
	 * 1.
	 */
	static MsgCommCond cache_stMsgCommCond = new MsgCommCond();

	public void readFrom(JceInputStream _is) {
		// Passing the current value as the default keeps it when tag 0 is absent from the input.
		this.iMsgType = _is.read(this.iMsgType, 0, false);
		this.stMsgCommCond = (MsgCommCond) _is.read(
				cache_stMsgCommCond, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iMsgType, "iMsgType");
		_ds.display(stMsgCommCond, "stMsgCommCond");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(iMsgType, true);
		_ds.displaySimple(stMsgCommCond, false);
	}

}
