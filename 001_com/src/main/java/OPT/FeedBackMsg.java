/*
 * Holds one feedback message (type code, text content, message time and category id) and converts
 * it to and from the JCE tagged format under tags 0 to 3. Besides the labelled display output,
 * displaySimple prints the same four values without names in the same order. equals compares all
 * four fields.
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
public final class FeedBackMsg extends JceStruct implements Cloneable {

	private static final long serialVersionUID = 1;
	static int cache_eMsgType;
	public int eMsgType = 0; //消息类型
	public String sContent = ""; //文本内容
	public long iMsgTime = 0L; //消息时间
	public int iCateId = 0; //分类ID

	public FeedBackMsg() {
		this.setEMsgType(this.eMsgType);
		this.setSContent(this.sContent);
		this.setIMsgTime(this.iMsgTime);
		this.setICateId(this.iCateId);
	}

	public FeedBackMsg(int eMsgType, String sContent, long iMsgTime, int iCateId) {
		this.setEMsgType(eMsgType);
		this.setSContent(sContent);
		this.setIMsgTime(iMsgTime);
		this.setICateId(iCateId);
	}

	public String className() {
		return "OPT.FeedBackMsg";
	}

	public String fullClassName() {
		return "OPT.FeedBackMsg";
	}

	public int getEMsgType() {
		return this.eMsgType;
	}

	public void setEMsgType(int eMsgType) {
		this.eMsgType = eMsgType;
	}

	public String getSContent() {
		return this.sContent;
	}

	public void setSContent(String sContent) {
		this.sContent = sContent;
	}

	public long getIMsgTime() {
		return this.iMsgTime;
	}

	public void setIMsgTime(long iMsgTime) {
		this.iMsgTime = iMsgTime;
	}

	public int getICateId() {
		return this.iCateId;
	}

	public void setICateId(int iCateId) {
		this.iCateId = iCateId;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		FeedBackMsg obj = (FeedBackMsg) o;
		boolean ret = JceUtil.equals(this.eMsgType, obj.eMsgType)
			&& JceUtil.equals(this.sContent, obj.sContent)
			&& JceUtil.equals(this.iMsgTime, obj.iMsgTime)
			&& JceUtil.equals(this.iCateId, obj.iCateId);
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
		_os.write(this.eMsgType, 0);
		// Only sContent can be null, and then tag 1 is left out. The other three tags are always
		// written, with iMsgTime written as a long.
		if (this.sContent != null) {
			_os.write(this.sContent, 1);
		}
		_os.write(this.iMsgTime, 2);
		_os.write(this.iCateId, 3);
	}

	public void readFrom(JceInputStream _is) {
		// Assigns fields directly instead of through the setters, which has the same effect
		// because each setter only stores its argument. The int and long reads hand the current
		// value to the stream with the tag.
		this.eMsgType = _is.read(this.eMsgType, 0, false);
		this.sContent = _is.readString(1, false);
		this.iMsgTime = _is.read(this.iMsgTime, 2, false);
		this.iCateId = _is.read(this.iCateId, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.eMsgType, "eMsgType");
		_ds.display(this.sContent, "sContent");
		_ds.display(this.iMsgTime, "iMsgTime");
		_ds.display(this.iCateId, "iCateId");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Lists the values in field order without labels; the flag is true for every field except
		// the last one, iCateId.
		_ds.displaySimple(this.eMsgType, true);
		_ds.displaySimple(this.sContent, true);
		_ds.displaySimple(this.iMsgTime, true);
		_ds.displaySimple(this.iCateId, false);
	}

}
