/*
 * Copies a server software-detail response into a serializable model, converting the nested
 * software record with SoftwareModel.fromSoftware and keeping the other collections and the extras
 * map by reference.
 */
package com.tencent.module.dm;

import acs.ResGetSoftDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class SoftwareDetailModel implements Serializable {
	public int score = 0;
	public String summary = "";
	public ArrayList comments = null;
	public byte type;
	public SoftwareModel software = null;
	public ArrayList relatedList = null;
	public boolean hasScreenshots;
	public Map extras = null;

	public static SoftwareDetailModel fromDetail(ResGetSoftDetail detail) {
		if (detail == null)
			return null;

		SoftwareDetailModel m = new SoftwareDetailModel();
		m.type = detail.type;
		m.summary = detail.summary;
		m.score = detail.score;
		m.comments = detail.comments;
		m.software = SoftwareModel.fromSoftware(detail.software);
		m.extras = detail.extras;
		// A null or empty screenshot list gives false; only a list with at least one entry sets
		// the flag.
		m.hasScreenshots = detail.screenshots != null && detail.screenshots.size() > 0 ? true : false;
		m.relatedList = detail.relatedList;
		return m;
	}

}
