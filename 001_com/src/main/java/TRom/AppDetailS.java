/*
 * Describes one installable package through seven values and converts it to and from the JCE
 * tagged form, under tags 0 through 6 in declaration order. readFrom marks every tag as required,
 * so a stream that lacks any of them fails to decode and does not fall back to defaults. writeTo
 * always writes all seven tags, which matches that requirement. display and displaySimple print
 * the same fields in the same order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppDetailS extends JceStruct implements Cloneable {
	public java.lang.String pkgName = "";
	public java.lang.String appName = "";
	public java.lang.String iconUrl = "";
	public java.lang.String apkUrl  = "";
	public long fileSize = 0L;
	public int versionCode = 0;
	public java.lang.String versionName = "";

	public AppDetailS() {
	}

	/**
	 * The parameters come in the same order as the tags, 0 through 6.
	 */
	public AppDetailS(String pkgName, String appName, String iconUrl , String apkUrl, long fileSize , int versionCode, String versionName) {
		this.pkgName = pkgName;
		this.appName = appName;
		this.iconUrl = iconUrl;
		this.apkUrl  = apkUrl;
		this.fileSize = fileSize;
		this.versionCode = versionCode;
		this.versionName = versionName;
	}

	public final String getPkgName() {
		return this.pkgName;
	}

	public final void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public final String getAppName() {
		return this.appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getIconUrl() {
		return this.iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final String getApkUrl() {
		return this.apkUrl;
	}

	public final void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public final long getFileSize() {
		return this.fileSize;
	}

	public final void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	
	public final int getVersionCode() {
		return this.versionCode;
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	
	public final String getVersionName() {
		return this.versionName;
	}

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else {
			AppDetailS that = (AppDetailS) obj;
			return (JceUtil.equals(this.pkgName, that.pkgName))
					&& (JceUtil.equals(this.appName, that.appName))
					&& (JceUtil.equals(this.iconUrl, that.iconUrl))
					&& (JceUtil.equals(this.apkUrl, that.apkUrl))
					&& (JceUtil.equals(this.fileSize, that.fileSize))
					&& (JceUtil.equals(this.versionCode, that.versionCode))
					&& (JceUtil.equals(this.versionName, that.versionName));
		}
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
		Object o=null;
		try {
		// Every field is either a primitive or an immutable String, so the shallow copy does not
		// share mutable state.
		o= super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return o;
	}

	public final void writeTo(JceOutputStream _os) {
		// Fields are written in ascending tag order, the same order readFrom reads them; if a tag
		// number changes on one side only, decoding breaks.
		_os.write(this.pkgName, 0);
		_os.write(this.appName, 1);
		_os.write(this.iconUrl, 2);
		_os.write(this.apkUrl, 3);
		_os.write(this.fileSize, 4);
		_os.write(this.versionCode, 5);
		_os.write(this.versionName, 6);
	}

	public final void readFrom(JceInputStream _is) {
		// The true flag makes each tag mandatory, so the stream throws on a missing tag and does
		// not leave the field's default.
		this.pkgName = _is.readString(0, true);
		this.appName = _is.readString(1, true);
		this.iconUrl = _is.readString(2, true);
		this.apkUrl = _is.readString(3, true);
		// The current value is passed here to select the long and int overloads; because the tag
		// is required, it never serves as a fallback.
		this.fileSize = _is.read(this.fileSize, 4,true);
		this.versionCode = _is.read(this.versionCode, 5, true);
		this.versionName = _is.readString(6, true);
	}

	/**
	 * "display" method, printing all of the fields
	 * 
	 * @param _os
	 *            StringBuilder
	 * 
	 * @param _level
	 *            display level
	 */
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.pkgName, "pkgName");
		_ds.display(this.appName, "appName");
		_ds.display(this.iconUrl, "iconUrl");
		_ds.display(this.apkUrl, "apkUrl");
		_ds.display(this.fileSize, "fileSize");
		_ds.display(this.versionCode, "versionCode");
		_ds.display(this.versionName, "versionName");
	}

	/**
	 * "displaySimple" method, printing all of the field values without names
	 * 
	 * @param _os
	 *            StringBuilder
	 * 
	 * @param _level
	 *            display level
	 */

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The first six values pass true to mark that more follow; versionName, written last,
		// passes false.
		_ds.displaySimple(this.pkgName, true);
		_ds.displaySimple(this.appName, true);
		_ds.displaySimple(this.iconUrl, true);
		_ds.displaySimple(this.apkUrl, true);
		_ds.displaySimple(this.fileSize, true);
		_ds.displaySimple(this.versionCode, true);
		_ds.displaySimple(this.versionName, false);
	}

	/**
	 * Both name methods return the same package-qualified name.
	 */
	public final String className() {
		return "TRom.AppDetailS";
	}

	public final String fullClassName() {
		return "TRom.AppDetailS";
	}
}
