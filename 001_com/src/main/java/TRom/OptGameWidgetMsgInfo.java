/*
 * Holds one widget message record and moves it to and from the JCE tagged binary format. writeTo
 * puts eMsgType under tag 0 and the five strings under tags 1 to 5, and readFrom reads the same
 * tags back into the same fields, so the two methods must keep the same tag-to-field mapping.
 * equals compares all six fields, and display and displaySimple render them for logs in the same
 * field order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class OptGameWidgetMsgInfo extends JceStruct implements Cloneable {

	static int cache_eMsgType;
	public int eMsgType;

	public String sWidgetKey;

	public String sBtnBgUrlNormal;

	public String sBtnBgUrlPressed;

	public String sBtnTxtColor;

	public String sPreviewUrl;

	/**
	 * Every string starts empty rather than null, so a freshly built instance writes all six tags
	 * in writeTo.
	 */
	public OptGameWidgetMsgInfo() {
		this.eMsgType = 0;

		this.sWidgetKey = "";

		this.sBtnBgUrlNormal = "";

		this.sBtnBgUrlPressed = "";

		this.sBtnTxtColor = "";

		this.sPreviewUrl = "";

	}

	/**
	 * Stores the arguments as given, without checks; any string passed as null is later left out
	 * of the encoded output.
	 */
	public OptGameWidgetMsgInfo(int eMsgType, String sWidgetKey, String sBtnBgUrlNormal, String sBtnBgUrlPressed, String sBtnTxtColor, String sPreviewUrl) {
		this.eMsgType = eMsgType;

		this.sWidgetKey = sWidgetKey;

		this.sBtnBgUrlNormal = sBtnBgUrlNormal;

		this.sBtnBgUrlPressed = sBtnBgUrlPressed;

		this.sBtnTxtColor = sBtnTxtColor;

		this.sPreviewUrl = sPreviewUrl;

	}

	public final String className() {
		return "TRom.OptGameWidgetMsgInfo";
	}

	public final String fullClassName() {
		return "TRom.OptGameWidgetMsgInfo";
	}

	public final int getEMsgType() {
		return this.eMsgType;
	}

	public final void setEMsgType(int eMsgType) {
		this.eMsgType = eMsgType;
	}

	public final String getSWidgetKey() {
		return this.sWidgetKey;
	}

	public final void setSWidgetKey(String sWidgetKey) {
		this.sWidgetKey = sWidgetKey;
	}

	public final String getSBtnBgUrlNormal() {
		return this.sBtnBgUrlNormal;
	}

	public final void setSBtnBgUrlNormal(String sBtnBgUrlNormal) {
		this.sBtnBgUrlNormal = sBtnBgUrlNormal;
	}

	public final String getSBtnBgUrlPressed() {
		return this.sBtnBgUrlPressed;
	}

	public final void setSBtnBgUrlPressed(String sBtnBgUrlPressed) {
		this.sBtnBgUrlPressed = sBtnBgUrlPressed;
	}

	public final String getSBtnTxtColor() {
		return this.sBtnTxtColor;
	}

	public final void setSBtnTxtColor(String sBtnTxtColor) {
		this.sBtnTxtColor = sBtnTxtColor;
	}

	public final String getSPreviewUrl() {
		return this.sPreviewUrl;
	}

	public final void setSPreviewUrl(String sPreviewUrl) {
		this.sPreviewUrl = sPreviewUrl;
	}

	/**
	 * Compares the six fields pairwise through JceUtil.equals and stops at the first mismatch,
	 * because the && chain short-circuits.
	 */
	@Override
	public final boolean equals(Object other) {
		if (null == other) {
			return false;
		}

		OptGameWidgetMsgInfo t = (OptGameWidgetMsgInfo) other;
		return (JceUtil.equals(eMsgType, t.eMsgType) && JceUtil.equals(sWidgetKey, t.sWidgetKey) && JceUtil.equals(sBtnBgUrlNormal, t.sBtnBgUrlNormal)
				&& JceUtil.equals(sBtnBgUrlPressed, t.sBtnBgUrlPressed) && JceUtil.equals(sBtnTxtColor, t.sBtnTxtColor) && JceUtil.equals(sPreviewUrl,
				t.sPreviewUrl));
	}

	@Override
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	/**
	 * Tag 0 is always written, even when eMsgType is 0, while each string is written only when
	 * non-null. For example, with sWidgetKey null and the other strings set, the output holds tags
	 * 0, 2, 3, 4 and 5.
	 */
	@Override
	public final void writeTo(JceOutputStream _os) {
		_os.write(eMsgType, 0);

		if (null != sWidgetKey) {
			_os.write(sWidgetKey, 1);
		}

		if (null != sBtnBgUrlNormal) {
			_os.write(sBtnBgUrlNormal, 2);
		}

		if (null != sBtnBgUrlPressed) {
			_os.write(sBtnBgUrlPressed, 3);
		}

		if (null != sBtnTxtColor) {
			_os.write(sBtnTxtColor, 4);
		}

		if (null != sPreviewUrl) {
			_os.write(sPreviewUrl, 5);
		}
	}

	/**
	 * Every tag is read as optional. If tag 0 is missing, passing the current eMsgType as the
	 * default keeps that value unchanged. The tag numbers here must match those in writeTo.
	 */
	@Override
	public final void readFrom(JceInputStream _is) {
		this.eMsgType = _is.read(this.eMsgType, 0, false);

		this.sWidgetKey = _is.readString(1, false);

		this.sBtnBgUrlNormal = _is.readString(2, false);

		this.sBtnBgUrlPressed = _is.readString(3, false);

		this.sBtnTxtColor = _is.readString(4, false);

		this.sPreviewUrl = _is.readString(5, false);

	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(eMsgType, "eMsgType");
		_ds.display(sWidgetKey, "sWidgetKey");
		_ds.display(sBtnBgUrlNormal, "sBtnBgUrlNormal");
		_ds.display(sBtnBgUrlPressed, "sBtnBgUrlPressed");
		_ds.display(sBtnTxtColor, "sBtnTxtColor");
		_ds.display(sPreviewUrl, "sPreviewUrl");
	}

	/**
	 * Emits values only, without field names. The true flag on every field except the last puts a
	 * separator after that value.
	 */
	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(eMsgType, true);
		_ds.displaySimple(sWidgetKey, true);
		_ds.displaySimple(sBtnBgUrlNormal, true);
		_ds.displaySimple(sBtnBgUrlPressed, true);
		_ds.displaySimple(sBtnTxtColor, true);
		_ds.displaySimple(sPreviewUrl, false);
	}

}
