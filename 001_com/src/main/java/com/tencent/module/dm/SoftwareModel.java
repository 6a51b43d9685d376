/*
 * Serializable model of one software entry, built from a server Software record by a
 * field-by-field copy in fromSoftware.
 */
package com.tencent.module.dm;

import acs.Software;

import java.io.Serializable;

public class SoftwareModel implements Serializable {
	public int softwareId = 0;
	public String name = "";
	public String developer = "";
	public String packageName = "";
	public String iconUrl = "";
	public String description = "";
	public int flags = 0;
	public int size = 0;
	public String sourceUrl = "";
	public String md5 = "";
	public String downloadUrl = "";
	public int downloadCount = 0;
	public byte status = 0;
	public int rating = 0;
	public int versionCode = 0;
	public String category = "";
	public String signature = "";

	/**
	 * Returns null for null input; otherwise each of the 17 fields is copied straight across, so a
	 * null string in the source replaces the empty-string default with null.
	 */
	public static SoftwareModel fromSoftware(Software soft) {
		if (soft == null)
			return null;

		SoftwareModel m = new SoftwareModel();
		m.softwareId = soft.softwareId;
		m.name = soft.name;
		m.packageName = soft.packageName;
		m.size = soft.size;
		m.downloadUrl = soft.downloadUrl;
		m.iconUrl = soft.iconUrl;
		m.description = soft.description;
		m.downloadCount = soft.downloadCount;
		m.rating = soft.rating;
		m.category = soft.category;
		m.status = soft.status;
		m.versionCode = soft.versionCode;
		m.flags = soft.flags;
		m.md5 = soft.md5;
		m.developer = soft.developer;
		m.signature = soft.signature;
		m.sourceUrl = soft.sourceUrl;
		return m;
	}
}
