/*
 * Describes one wallpaper entry with nine fields, encoded under tags 0 to 8 through the JceStruct
 * read and write methods. Every tag is optional on read. Number and boolean fields keep their
 * current value when their tag is missing, while string fields come from readString, which takes
 * no fallback value. writeTo skips any null string field but always writes the numeric and boolean
 * ones, so which fields a decoded entry carries depends on which tags the sender included.
 * Instances also serve as list-element templates for WPListByIdRsp and WpDailyBest.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 壁纸信息
 */

@SuppressWarnings("unchecked")
public final class WallPaperInfo extends JceStruct implements Cloneable {
	
	public final String className() {
		return "OPT.WallPaperInfo";
	}

	public final String fullClassName() {
		return "OPT.WallPaperInfo";
	}

	static int cache_eAdaptedColor = 0;

	public int iId = 0;

	public final void setIId(int pIId) {
		this.iId = pIId;
	}

	public final int getIId() {
		return this.iId;
	}

	public String sName = "";

	public final void setSName(String pSName) {
		this.sName = pSName;
	}

	public final String getSName() {
		return this.sName;
	}

	public int iSize = 0;

	public final void setISize(int pISize) {
		this.iSize = pISize;
	}

	public final int getISize() {
		return this.iSize;
	}

	public String sAuthor = "";

	public final void setSAuthor(String pSAuthor) {
		this.sAuthor = pSAuthor;
	}

	public final String getSAuthor() {
		return this.sAuthor;
	}

	public String sThumbnailsUrl = "";

	public final void setSThumbnailsUrl(String pSThumbnailsUrl) {
		this.sThumbnailsUrl = pSThumbnailsUrl;
	}

	public final String getSThumbnailsUrl() {
		return this.sThumbnailsUrl;
	}

	public String sProtoUrl = "";

	public final void setSProtoUrl(String pSProtoUrl) {
		this.sProtoUrl = pSProtoUrl;
	}

	public final String getSProtoUrl() {
		return this.sProtoUrl;
	}

	public int eAdaptedColor = 0;

	public final void setEAdaptedColor(int pEAdaptedColor) {
		this.eAdaptedColor = pEAdaptedColor;
	}

	public final int getEAdaptedColor() {
		return this.eAdaptedColor;
	}

	/**
	 * The only field whose default is true. Both the initializer and the no-arg constructor set
	 * it, so an entry decoded from a message lacking tag 7 reports true.
	 */
	public boolean isProcessed = true;

	public final void setIsProcessed(boolean pIsProcessed) {
		this.isProcessed = pIsProcessed;
	}

	public final boolean getIsProcessed() {
		return this.isProcessed;
	}

	public String sPreviewUrl = "";

	public final void setSPreviewUrl(String pSPreviewUrl) {
		this.sPreviewUrl = pSPreviewUrl;
	}

	public final String getSPreviewUrl() {
		return this.sPreviewUrl;
	}

	public WallPaperInfo() {
		this.iId = 0;
		this.sName = "";
		this.iSize = 0;
		this.sAuthor = "";
		this.sThumbnailsUrl = "";
		this.sProtoUrl = "";
		this.eAdaptedColor = 0;
		this.isProcessed = true;
		this.sPreviewUrl = "";
	}

	/**
	 * Stores the arguments as given, including null strings. writeTo later leaves out any null
	 * string instead of writing it.
	 */
	public WallPaperInfo(int iId, String sName, int iSize, String sAuthor, String sThumbnailsUrl, String sProtoUrl,
			int eAdaptedColor, boolean isProcessed, String sPreviewUrl) {
		this.iId = iId;
		this.sName = sName;
		this.iSize = iSize;
		this.sAuthor = sAuthor;
		this.sThumbnailsUrl = sThumbnailsUrl;
		this.sProtoUrl = sProtoUrl;
		this.eAdaptedColor = eAdaptedColor;
		this.isProcessed = isProcessed;
		this.sPreviewUrl = sPreviewUrl;
	}

	/**
	 * Two entries are equal only when all nine fields match, including isProcessed and every URL
	 * string.
	 */
	public final boolean equals(Object o) {
		if (o == null)
			return false;
		WallPaperInfo p = (WallPaperInfo) o;
		return (JceUtil.equals(this.iId, p.iId) && JceUtil.equals(this.sName, p.sName)
				&& JceUtil.equals(this.iSize, p.iSize) && JceUtil.equals(this.sAuthor, p.sAuthor)
				&& JceUtil.equals(this.sThumbnailsUrl, p.sThumbnailsUrl) && JceUtil.equals(this.sProtoUrl, p.sProtoUrl)
				&& JceUtil.equals(this.eAdaptedColor, p.eAdaptedColor) && JceUtil.equals(this.isProcessed, p.isProcessed) && JceUtil
				.equals(this.sPreviewUrl, p.sPreviewUrl));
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

	/**
	 * Fields are written in ascending tag order. iId, iSize, eAdaptedColor and isProcessed are
	 * written unconditionally, while null strings are skipped. For example, an entry whose only
	 * null field is sPreviewUrl encodes tags 0 to 7.
	 */
	public final void writeTo(JceOutputStream _os) {
		_os.write(this.iId, 0);
		if (null != this.sName) {
			_os.write(this.sName, 1);
		}
		_os.write(this.iSize, 2);
		if (null != this.sAuthor) {
			_os.write(this.sAuthor, 3);
		}
		if (null != this.sThumbnailsUrl) {
			_os.write(this.sThumbnailsUrl, 4);
		}
		if (null != this.sProtoUrl) {
			_os.write(this.sProtoUrl, 5);
		}
		_os.write(this.eAdaptedColor, 6);
		_os.write(this.isProcessed, 7);
		if (null != this.sPreviewUrl) {
			_os.write(this.sPreviewUrl, 8);
		}
	}

	/**
	 * Reads in the same ascending tag order that writeTo uses. The int and boolean reads pass each
	 * field's current value as the fallback, so decoding into a fresh instance leaves 0 or true
	 * for absent numeric or boolean tags.
	 */
	public final void readFrom(JceInputStream _is) {
		this.iId = _is.read(this.iId, 0, false);
		this.sName = _is.readString(1, false);
		this.iSize = _is.read(this.iSize, 2, false);
		this.sAuthor = _is.readString(3, false);
		this.sThumbnailsUrl = _is.readString(4, false);
		this.sProtoUrl = _is.readString(5, false);
		this.eAdaptedColor = _is.read(this.eAdaptedColor, 6, false);
		this.isProcessed = _is.read(this.isProcessed, 7, false);
		this.sPreviewUrl = _is.readString(8, false);
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iId, "iId");
		_ds.display(this.sName, "sName");
		_ds.display(this.iSize, "iSize");
		_ds.display(this.sAuthor, "sAuthor");
		_ds.display(this.sThumbnailsUrl, "sThumbnailsUrl");
		_ds.display(this.sProtoUrl, "sProtoUrl");
		_ds.display(this.eAdaptedColor, "eAdaptedColor");
		_ds.display(this.isProcessed, "isProcessed");
		_ds.display(this.sPreviewUrl, "sPreviewUrl");
	}

	/**
	 * Like display but without field names, passing true after every value except sPreviewUrl, the
	 * last one.
	 */
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.iId, true);
		_ds.displaySimple(this.sName, true);
		_ds.displaySimple(this.iSize, true);
		_ds.displaySimple(this.sAuthor, true);
		_ds.displaySimple(this.sThumbnailsUrl, true);
		_ds.displaySimple(this.sProtoUrl, true);
		_ds.displaySimple(this.eAdaptedColor, true);
		_ds.displaySimple(this.isProcessed, true);
		_ds.displaySimple(this.sPreviewUrl, false);
	}

}
