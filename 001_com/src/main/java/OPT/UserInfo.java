/*
 * Carries client device and app details and encodes them as Jce tags 0 to 12: two GUID byte
 * arrays, several identification strings, ROM and core versions, screen width and height, a
 * package name and a language code. readFrom reads tag 0 (vGUID) and tag 1 (sQUA) as required and
 * every other tag as optional. writeTo uses the same tags, always writes the int fields, and skips
 * null optional strings and a null vOtherGUID. The static byte-array caches are created once, on
 * the first decode, and tell the stream to decode tags 0 and 11 as byte arrays.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserInfo extends JceStruct implements Cloneable {
	private static final long serialVersionUID = 1L;
	/**
	 * Template for decoding tag 0. Only its type matters to the stream; its single zero byte just
	 * makes it a non-empty byte array.
	 */
	static byte[] cache_vGUID;
	public byte[] vGUID = null;
	public String sQUA = "";
	public String sIMEI = "";
	public String sLC = "";
	public int iRomVersion = 0;
	public String sUA = "";
	public int iCoreVersion = 0;
	public int iScreenWidth = 0;
	public int iScreenHeight = 0;
	public String sQIMEI = "";
	public String sPackageName = "";
	/**
	 * Template for tag 11, built the same way as cache_vGUID.
	 */
	static byte[] cache_vOtherGUID;
	public byte[] vOtherGUID = null;
	static int cache_eQubeLang;
	/**
	 * The default language code comes from the QubeLang constant. It is written under tag 12
	 * unless it is changed.
	 */
	public int eQubeLang = QubeLang.E_QUBE_LANG_ZH.value();

	public final String className() {
		return "OPT.UserInfo";
	}

	public final String fullClassName() {
		return "OPT.UserInfo";
	}

	/**
	 * The setters are plain assignments, so this constructor keeps the field defaults declared
	 * above: null arrays, empty strings, zero ints and the default language.
	 */
	public UserInfo() {
		setVGUID(this.vGUID);
		setSQUA(this.sQUA);
		setSIMEI(this.sIMEI);
		setSLC(this.sLC);
		setIRomVersion(this.iRomVersion);
		setSUA(this.sUA);
		setICoreVersion(this.iCoreVersion);
		setIScreenWidth(this.iScreenWidth);
		setIScreenHeight(this.iScreenHeight);
		setSQIMEI(this.sQIMEI);
		setSPackageName(this.sPackageName);
		setVOtherGUID(this.vOtherGUID);
		setEQubeLang(this.eQubeLang);
	}

	/**
	 * The parameters follow the tag order 0 to 12 used by writeTo and readFrom.
	 */
	public UserInfo(byte[] vGUID, String sQUA, String sIMEI, String sLC,
			int iRomVersion, String sUA, int iCoreVersion, int iScreenWidth,
			int iScreenHeight, String sQIMEI, String sPackageName,
			byte[] vOtherGUID, int eQubeLang) {
		setVGUID(vGUID);
		setSQUA(sQUA);
		setSIMEI(sIMEI);
		setSLC(sLC);
		setIRomVersion(iRomVersion);
		setSUA(sUA);
		setICoreVersion(iCoreVersion);
		setIScreenWidth(iScreenWidth);
		setIScreenHeight(iScreenHeight);
		setSQIMEI(sQIMEI);
		setSPackageName(sPackageName);
		setVOtherGUID(vOtherGUID);
		setEQubeLang(eQubeLang);
	}

	public final byte[] getVGUID() {
		return this.vGUID;
	}

	public final void setVGUID(byte[] vGUID) {
		this.vGUID = vGUID;
	}

	public final String getSQUA() {
		return this.sQUA;
	}

	public final void setSQUA(String sQUA) {
		this.sQUA = sQUA;
	}

	public final String getSIMEI() {
		return this.sIMEI;
	}

	public final void setSIMEI(String sIMEI) {
		this.sIMEI = sIMEI;
	}

	public final String getSLC() {
		return this.sLC;
	}

	public final void setSLC(String sLC) {
		this.sLC = sLC;
	}

	public final int getIRomVersion() {
		return this.iRomVersion;
	}

	public final void setIRomVersion(int iRomVersion) {
		this.iRomVersion = iRomVersion;
	}

	public final String getSUA() {
		return this.sUA;
	}

	public final void setSUA(String sUA) {
		this.sUA = sUA;
	}

	public final int getICoreVersion() {
		return this.iCoreVersion;
	}

	public final void setICoreVersion(int iCoreVersion) {
		this.iCoreVersion = iCoreVersion;
	}

	public final int getIScreenWidth() {
		return this.iScreenWidth;
	}

	public final void setIScreenWidth(int iScreenWidth) {
		this.iScreenWidth = iScreenWidth;
	}

	public final int getIScreenHeight() {
		return this.iScreenHeight;
	}

	public final void setIScreenHeight(int iScreenHeight) {
		this.iScreenHeight = iScreenHeight;
	}

	public final String getSQIMEI() {
		return this.sQIMEI;
	}

	public final void setSQIMEI(String sQIMEI) {
		this.sQIMEI = sQIMEI;
	}

	public final String getSPackageName() {
		return this.sPackageName;
	}

	public final void setSPackageName(String sPackageName) {
		this.sPackageName = sPackageName;
	}

	public final byte[] getVOtherGUID() {
		return this.vOtherGUID;
	}

	public final void setVOtherGUID(byte[] vOtherGUID) {
		this.vOtherGUID = vOtherGUID;
	}

	public final int getEQubeLang() {
		return this.eQubeLang;
	}

	public final void setEQubeLang(int eQubeLang) {
		this.eQubeLang = eQubeLang;
	}

	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		UserInfo t = (UserInfo) o;
		return (JceUtil.equals(this.vGUID, t.vGUID))
				&& (JceUtil.equals(this.sQUA, t.sQUA))
				&& (JceUtil.equals(this.sIMEI, t.sIMEI))
				&& (JceUtil.equals(this.sLC, t.sLC))
				&& (JceUtil.equals(this.iRomVersion, t.iRomVersion))
				&& (JceUtil.equals(this.sUA, t.sUA))
				&& (JceUtil.equals(this.iCoreVersion, t.iCoreVersion))
				&& (JceUtil.equals(this.iScreenWidth, t.iScreenWidth))
				&& (JceUtil.equals(this.iScreenHeight, t.iScreenHeight))
				&& (JceUtil.equals(this.sQIMEI, t.sQIMEI))
				&& (JceUtil.equals(this.sPackageName, t.sPackageName))
				&& (JceUtil.equals(this.vOtherGUID, t.vOtherGUID))
				&& (JceUtil.equals(this.eQubeLang, t.eQubeLang));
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
	 * vGUID and sQUA are written without a null check, in line with tags 0 and 1 being required in
	 * readFrom. The optional strings and vOtherGUID are skipped when they are null.
	 */
	public final void writeTo(JceOutputStream _os) {
		_os.write(this.vGUID, 0);
		_os.write(this.sQUA, 1);
		if (this.sIMEI != null)
			_os.write(this.sIMEI, 2);
		if (this.sLC != null)
			_os.write(this.sLC, 3);
		// Int fields are always written, so a reader receives tags 4, 6, 7, 8 and 12 even when
		// their values are 0.
		_os.write(this.iRomVersion, 4);
		if (this.sUA != null)
			_os.write(this.sUA, 5);
		_os.write(this.iCoreVersion, 6);
		_os.write(this.iScreenWidth, 7);
		_os.write(this.iScreenHeight, 8);
		if (this.sQIMEI != null)
			_os.write(this.sQIMEI, 9);
		if (this.sPackageName != null)
			_os.write(this.sPackageName, 10);
		if (this.vOtherGUID != null)
			_os.write(this.vOtherGUID, 11);
		_os.write(this.eQubeLang, 12);
	}

	public final void readFrom(JceInputStream _is) {
		// Lazily builds the one-byte template on the first decode. It is shared by every UserInfo
		// instance.
		if (cache_vGUID == null) {
			cache_vGUID = new byte[1];
			byte[] guidCache = cache_vGUID;
			guidCache[0] = 0;
		}
		// Tag 0 is required, so the stream raises an error if the message lacks it.
		setVGUID(_is.read(cache_vGUID, 0, true));
		// Tag 1 is also required. Tags 2 onward are read as optional.
		setSQUA(_is.readString(1, true));
		setSIMEI(_is.readString(2, false));
		setSLC(_is.readString(3, false));
		// Optional ints receive the current field value as their fallback. On a fresh object, for
		// example, a missing tag 4 leaves iRomVersion at 0.
		setIRomVersion(_is.read(this.iRomVersion, 4, false));
		setSUA(_is.readString(5, false));
		setICoreVersion(_is.read(this.iCoreVersion, 6, false));
		setIScreenWidth(_is.read(this.iScreenWidth, 7, false));
		setIScreenHeight(_is.read(this.iScreenHeight, 8, false));
		setSQIMEI(_is.readString(9, false));
		setSPackageName(_is.readString(10, false));
		// Same lazy template setup as for tag 0, kept in a separate static field.
		if (cache_vOtherGUID == null) {
			cache_vOtherGUID = new byte[1];
			byte[] otherGuidCache = cache_vOtherGUID;
			otherGuidCache[0] = 0;
		}
		setVOtherGUID(_is.read(cache_vOtherGUID, 11, false));
		// A missing tag 12 keeps the language value set at construction.
		setEQubeLang(_is.read(this.eQubeLang, 12, false));
	}

	/**
	 * Fields are listed in tag order, 0 to 12.
	 */
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vGUID, "vGUID");
		_ds.display(this.sQUA, "sQUA");
		_ds.display(this.sIMEI, "sIMEI");
		_ds.display(this.sLC, "sLC");
		_ds.display(this.iRomVersion, "iRomVersion");
		_ds.display(this.sUA, "sUA");
		_ds.display(this.iCoreVersion, "iCoreVersion");
		_ds.display(this.iScreenWidth, "iScreenWidth");
		_ds.display(this.iScreenHeight, "iScreenHeight");
		_ds.display(this.sQIMEI, "sQIMEI");
		_ds.display(this.sPackageName, "sPackageName");
		_ds.display(this.vOtherGUID, "vOtherGUID");
		_ds.display(this.eQubeLang, "eQubeLang");
	}
}
