/*
 * Carries one notification between Java and the Jce wire format: title, body, icon text and icon
 * bytes, an extension string, an icon URL, an action code with its parameter struct, and a
 * remain-type code. writeTo emits each field under a fixed tag from 0 to 8, and readFrom reads the
 * same tags back in the same order. Those tag numbers are what any peer that builds or parses the
 * bytes must agree on. Null fields are not written at all, while the two int codes always are.
 * display and displaySimple render the same fields in tag order for logs.
 */
package TRom;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class NotifyMsg extends JceStruct implements Cloneable {

	/**
	 * 标题
	 */
	public String sTitle = "";

	/**
	 * 内容
	 */
	public String sContent = "";

	public String sIconText = "";

	/**
	 * 图标
	 */
	public byte[] vIcon = null;

	public String sExt = "";

	public String sIconUrl = "";

	/**
	 * Written under tag 6 even when zero, since a primitive has no null state to skip; readFrom
	 * keeps the current value when tag 6 is absent.
	 */
	public int eAction = 0;

	/**
	 * 动作的参数
	 */
	public NotifyActionParam stActionParam = null;

	/**
	 * Tag 8, the last field; like eAction it is always written.
	 */
	public int eRemainType = 0;

	static int cache_eAction;
	static int cache_eRemainType;
	static NotifyActionParam cache_stActionParam;
	/**
	 * Prototype that tells readFrom to decode tag 3 as a byte array; it is created on the first
	 * read and then shared by every instance.
	 */
	static byte[] cache_vIcon;
	private static final long serialVersionUID = 1L;

	public NotifyMsg() {
	}

	/**
	 * Stores each argument as given, with no copying of the byte array or nested struct and no
	 * null checks, so a null String passed here means writeTo leaves that tag out.
	 */
	public NotifyMsg(String sTitle, String sContent, String sIconText,
			byte[] vIcon, String sExt, String sIconUrl, int eAction,
			NotifyActionParam stActionParam, int eRemainType) {
		this.sTitle = sTitle;
		this.sContent = sContent;
		this.sIconText = sIconText;
		this.vIcon = vIcon;
		this.sExt = sExt;
		this.sIconUrl = sIconUrl;
		this.eAction = eAction;
		this.stActionParam = stActionParam;
		this.eRemainType = eRemainType;

	}

	public final String className() {
		return "TRom.NotifyMsg";
	}

	public final String fullClassName() {
		return "TRom.NotifyMsg";
	}

	public final String getSTitle() {
		return sTitle;
	}

	public final void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public final String getSContent() {
		return sContent;
	}

	public final void setSContent(String sContent) {
		this.sContent = sContent;
	}

	public final String getSIconText() {
		return sIconText;
	}

	public final void setSIconText(String sIconText) {
		this.sIconText = sIconText;
	}

	public final byte[] getVIcon() {
		return vIcon;
	}

	public final void setVIcon(byte[] vIcon) {
		this.vIcon = vIcon;
	}

	public final String getSExt() {
		return sExt;
	}

	public final void setSExt(String sExt) {
		this.sExt = sExt;
	}

	public final String getSIconUrl() {
		return sIconUrl;
	}

	public final void setSIconUrl(String sIconUrl) {
		this.sIconUrl = sIconUrl;
	}

	public final int getEAction() {
		return eAction;
	}

	public final void setEAction(int eAction) {
		this.eAction = eAction;
	}

	public final NotifyActionParam getStActionParam() {
		return stActionParam;
	}

	public final void setStActionParam(NotifyActionParam stActionParam) {
		this.stActionParam = stActionParam;
	}

	public final int getERemainType() {
		return eRemainType;
	}

	public final void setERemainType(int eRemainType) {
		this.eRemainType = eRemainType;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		NotifyMsg other = (NotifyMsg) o;
		// True only when all nine fields match under JceUtil.equals, checked in tag order and
		// stopping at the first mismatch.
		return (JceUtil.equals(sTitle, other.sTitle))
				&& (JceUtil.equals(sContent, other.sContent))
				&& (JceUtil.equals(sIconText, other.sIconText))
				&& (JceUtil.equals(vIcon, other.vIcon))
				&& (JceUtil.equals(sExt, other.sExt))
				&& (JceUtil.equals(sIconUrl, other.sIconUrl))
				&& (JceUtil.equals(eAction, other.eAction))
				&& (JceUtil.equals(stActionParam, other.stActionParam))
				&& (JceUtil.equals(eRemainType, other.eRemainType));
	}

	@Override
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	@SuppressLint("Assert")
	public final Object clone() {
		try {
			Object o = super.clone();
			return o;
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return null;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		// Each nullable field is guarded, so a null value writes nothing for its tag and a reader
		// sees that tag as absent.
		if (this.sTitle != null) {
			_os.write(this.sTitle, 0);
		}
		if (this.sContent != null) {
			_os.write(this.sContent, 1);
		}
		if (this.sIconText != null) {
			_os.write(this.sIconText, 2);
		}
		if (this.vIcon != null) {
			_os.write(this.vIcon, 3);
		}
		if (this.sExt != null) {
			_os.write(this.sExt, 4);
		}
		if (this.sIconUrl != null) {
			_os.write(this.sIconUrl, 5);
		}
		// The int has no null state and is always written, even at 0.
		_os.write(this.eAction, 6);
		if (this.stActionParam != null) {
			_os.write(this.stActionParam, 7);
		}
		_os.write(this.eRemainType, 8);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// The false flag marks each tag as optional, so a stream that lacks a tag does not fail
		// the read.
		this.sTitle = _is.readString(0, false);
		this.sContent = _is.readString(1, false);
		this.sIconText = _is.readString(2, false);
		// The prototype must exist before the read below, which needs a non-null sample of the
		// type it is to decode.
		if (cache_vIcon == null) {
			cache_vIcon = new byte[] { 0 };
		}
		this.vIcon = _is.read(cache_vIcon, 3, false);
		this.sExt = _is.readString(4, false);
		this.sIconUrl = _is.readString(5, false);
		// Passing the current field as the default keeps it when tag 6 is absent, so a fresh
		// object keeps 0.
		this.eAction = _is.read(this.eAction, 6, false);
		// Same lazy prototype pattern as cache_vIcon; the fresh NotifyActionParam only guides
		// decoding, and the result is cast back to that type.
		if (cache_stActionParam == null) {
			cache_stActionParam = new NotifyActionParam();
		}
		this.stActionParam = ((NotifyActionParam) _is.read(
				cache_stActionParam, 7, false));
		this.eRemainType = _is.read(this.eRemainType, 8, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.sContent, "sContent");
		_ds.display(this.sIconText, "sIconText");
		_ds.display(this.vIcon, "vIcon");
		_ds.display(this.sExt, "sExt");
		_ds.display(this.sIconUrl, "sIconUrl");
		_ds.display(this.eAction, "eAction");
		_ds.display(this.stActionParam, "stActionParam");
		_ds.display(this.eRemainType, "eRemainType");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every field but the last passes true; eRemainType passes false to mark the end of the
		// record.
		_ds.displaySimple(this.sTitle, true);
		_ds.displaySimple(this.sContent, true);
		_ds.displaySimple(this.sIconText, true);
		_ds.displaySimple(this.vIcon, true);
		_ds.displaySimple(this.sExt, true);
		_ds.displaySimple(this.sIconUrl, true);
		_ds.displaySimple(this.eAction, true);
		_ds.displaySimple(this.stActionParam, true);
		_ds.displaySimple(this.eRemainType, false);
	}
}
