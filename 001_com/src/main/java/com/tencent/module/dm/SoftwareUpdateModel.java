/*
 * Holds one update entry and converts it into a SoftUpdate record.
 */
package com.tencent.module.dm;

import acs.SoftUpdate;

import java.io.Serializable;

public class SoftwareUpdateModel implements Serializable {
	public int updateVersionCode = 0;
	public String packageName = "";

	public String versionName = "";
	public String updateUrl = "";
	public String updateInfo = "";

	public static SoftUpdate toSoftUpdate(SoftwareUpdateModel m) {
		if (m == null)
			return null;

		SoftUpdate s = new SoftUpdate();
		s.updateVersionCode = m.updateVersionCode;
		// Each null string becomes an empty string, so these four fields of the returned
		// SoftUpdate are never null; the version code is copied as is.
		s.packageName = m.packageName == null ? "" : m.packageName;
		s.versionName = m.versionName == null ? "" : m.versionName;
		s.updateUrl = m.updateUrl == null ? "" : m.updateUrl;
		s.updateInfo = m.updateInfo == null ? "" : m.updateInfo;
		return s;
	}
}
