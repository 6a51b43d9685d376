/*
 * Copies the fields of a TRom OptMsgAction message into a plain object. The action type, package,
 * class, url, parameter type, parameters and action string can be read back through getters.
 * Values are set only in the constructor, so an instance does not change after it is built.
 */
package com.tencent.qlauncher.beautify.banner.model;

import TRom.OptMsgAction;

public final class ActionInfo {
	private int priority;
	private int actionType;
	private String packageName;
	private String className;
	private String url;
	private String channel;
	private String imageUrls;
	private String title;
	private String subtitle;
	private String buttonText;
	private int paramType;
	private String params;
	private int minVersion;
	private int maxVersion;
	private int actionId;
	private String action;
	private int apkSize;
	private String wifiButtonText;

	
	public ActionInfo(OptMsgAction action) {
		priority = action.iPri;
		actionType = action.eActionType;
		packageName = action.sPackage;
		className = action.sClassName;
		url = action.sUrl;
		channel = action.sChannel;

		// Image urls are joined with "|" in list order, so ["a","b","c"] gives "a|b|c". A null or
		// empty list leaves imageUrls null.
		if (action.vImgUrl != null && !action.vImgUrl.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			int i = 0;
			int size = action.vImgUrl.size();
			for (; i < size; i++) {
				builder.append((String) action.vImgUrl.get(i));
				if (i < size - 1) {
					builder.append("|");
				}
			}
			imageUrls = builder.toString().trim();
		}
		title = action.sTitle;
		subtitle = action.sTitle;
		buttonText = action.sBtnText;
		
		paramType = action.eParamType;
		this.params = action.sParams;
		minVersion = action.iMinVersion;
		maxVersion = action.iMaxVersion;
		actionId = action.iActionId;
		this.action = action.sAction;
		apkSize = action.iApkSize;
		wifiButtonText = action.sBtnTextWifi;

	}
	
	public final int getActionType() {
		return actionType;
	}

	public final String getPackageName() {
		return packageName;
	}
	
	public final String getClassName() {
		return className;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final int getParamType() {
		return paramType;
	}
	
	public final String getParams() {
		return params;
	}
	
	public final String getAction() {
		return action;
	}
}
