/*
 * Plain holder pairing a gesture row's label with its configured action text.
 */
package com.tencent.settings.fragment;

/**
 * 桌面手势设置项
 */
final class GestureItemInfo {

	public String label;
	public String configValue;

}
