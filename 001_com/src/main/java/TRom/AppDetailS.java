package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * There are seven fields, numbered 0 to 6, and writeTo and readFrom must keep the same number for
 * each field.
 */
public final class AppDetailS extends h implements Cloneable {
	public java.lang.String pkgName = "";
	public java.lang.String appName = "";
	public java.lang.String iconUrl = "";
	public java.lang.String apkUrl  = "";
	public long fileSize = 0L;
	public int versionCode = 0;
	public java.lang.String versionName = "";

	public AppDetailS() {
	}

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
			// All seven fields take part in equality, while hashCode still returns 0 for every
			// instance.
			AppDetailS that = (AppDetailS) obj;
			return (i.a((Object) this.pkgName, (Object) that.pkgName))
					&& (i.a((Object) this.appName, (Object) that.appName))
					&& (i.a((Object) this.iconUrl, (Object) that.iconUrl))
					&& (i.a((Object) this.apkUrl, (Object) that.apkUrl))
					&& (i.a(this.fileSize, that.fileSize))
					&& (i.a(this.versionCode, that.versionCode))
					&& (i.a((Object) this.versionName, (Object) that.versionName));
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
		// With assertions disabled, a failed clone returns null.
		o= super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return o;
	}

	public final void writeTo(g _os) {
		// All seven fields are written unconditionally, strings included, with no null check
		// before the call.
		_os.a(this.pkgName, 0);
		_os.a(this.appName, 1);
		_os.a(this.iconUrl, 2);
		_os.a(this.apkUrl, 3);
		_os.a(this.fileSize, 4);
		_os.a(this.versionCode, 5);
		_os.a(this.versionName, 6);
	}

	public final void readFrom(e _is) {
		// Every read here passes true, whereas AdvSeatInfo, AppDetailReq and BackUpSAGDataReq pass
		// false.
		this.pkgName = _is.a(0, true);
		this.appName = _is.a(1, true);
		this.iconUrl = _is.a(2, true);
		this.apkUrl = _is.a(3, true);
		// The current fileSize and versionCode are passed with their numbers, while the string
		// reads take only the number.
		this.fileSize = (long)(_is.a(this.fileSize, 4,true));
		this.versionCode = _is.a(this.versionCode, 5, true);
		this.versionName = _is.a(6, true);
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
		c _ds = new c(_os, _level);
		_ds.a(this.pkgName, "pkgName");
		_ds.a(this.appName, "appName");
		_ds.a(this.iconUrl, "iconUrl");
		_ds.a(this.apkUrl, "apkUrl");
		_ds.a(this.fileSize, "fileSize");
		_ds.a(this.versionCode, "versionCode");
		_ds.a(this.versionName, "versionName");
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
		c _ds = new c(_os, _level);
		_ds.a(this.pkgName, true);
		_ds.a(this.appName, true);
		_ds.a(this.iconUrl, true);
		_ds.a(this.apkUrl, true);
		_ds.a(this.fileSize, true);
		_ds.a(this.versionCode, true);
		// Only the last field passes false; move the false along if a field is appended.
		_ds.a(this.versionName, false);
	}

	public final String className() {
		// This must match the package-qualified name, and both name methods return the same
		// string.
		return "TRom.AppDetailS";
	}

	public final String fullClassName() {
		return "TRom.AppDetailS";
	}
}
