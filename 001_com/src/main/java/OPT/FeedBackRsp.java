/*
 * Carries a feedback response made of a return code iRet and a long message time, serialized under
 * JCE tags 0 and 1. Both fields are primitives, so writeTo always emits both tags. readFrom reads
 * them back as tags that are not required, and equals compares both values.
 */
package OPT;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceStruct;

/**
 * 功 能：用户反馈响应消息
 */
public final class FeedBackRsp extends JceStruct implements Cloneable {

	private static final long serialVersionUID = 1;
	public int iRet = 0; //返回值
	public long iMsgTime = 0L; //消息时间

	public FeedBackRsp() {
		this.setIRet(this.iRet);
		this.setIMsgTime(this.iMsgTime);
	}

	public FeedBackRsp(int iRet, long iMsgTime) {
		this.setIRet(iRet);
		this.setIMsgTime(iMsgTime);
	}

	public String className() {
		return "OPT.FeedBackRsp";
	}

	public String fullClassName() {
		return "OPT.FeedBackRsp";
	}

	public int getIRet() {
		return this.iRet;
	}

	public void setIRet(int iRet) {
		this.iRet = iRet;
	}

	public long getIMsgTime() {
		return this.iMsgTime;
	}

	public void setIMsgTime(long iMsgTime) {
		this.iMsgTime = iMsgTime;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		FeedBackRsp obj = (FeedBackRsp) o;
		boolean ret = JceUtil.equals(this.iRet, obj.iRet)
			&& JceUtil.equals(this.iMsgTime, obj.iMsgTime);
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
		// The order and tag numbers here must match readFrom: iRet at tag 0, and iMsgTime at tag 1
		// written as a long.
		_os.write(this.iRet, 0);
		_os.write(this.iMsgTime, 1);
	}

	public void readFrom(JceInputStream _is) {
		// Each read hands the current field value to the stream along with its tag. Assigning
		// directly has the same effect as calling the setters, which only store their argument.
		this.iRet = _is.read(this.iRet, 0, false);
		this.iMsgTime = _is.read(this.iMsgTime, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iRet, "iRet");
		_ds.display(this.iMsgTime, "iMsgTime");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Prints iRet and then iMsgTime without labels; the flag is false only for the last value.
		_ds.displaySimple(this.iRet, true);
		_ds.displaySimple(this.iMsgTime, false);
	}

}
