/*
 * Describes one desktop item together with its source: the package and version, the
 * ContentProvider authority and table, item-type codes and placement, with the item's own fields
 * kept in an OrderItemColumns. The copy constructor duplicates the columns object but keeps the
 * same folderItems list, so a copy and its source see each other's folder changes.
 */
package com.tencent.qlauncher.order;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述桌面单项桌面项
 */
public final class OrderItemInfo {

	public String packageName;// 注册的包名
	public String versionName;// 版本名
	public String authority;// 注册的ContentProvider
	public String table;// 数据表名
	/**
	 * These int fields start at -1, and flags starts at 0, until a caller assigns them.
	 */
	public int startPage = -1; // 起始页
	public int itemTypeApplication = -1; // 应用程序快捷键类型
	public int itemTypeShortcut = -1; // 快捷键类型
	public int container = -1;
	public int screen = -1;
	public List folderItems = new ArrayList();

	// 标记
	public int flags = 0;
	
	public OrderItemColumns itemColumns = new OrderItemColumns();
	
	public OrderItemInfo() {

	}
	
	public OrderItemInfo(OrderItemInfo parent) {
		
		packageName = parent.packageName;
		versionName = parent.versionName;
		authority = parent.authority;
		table = parent.table;
		startPage = parent.startPage;
		itemTypeApplication = parent.itemTypeApplication;
		itemTypeShortcut = parent.itemTypeShortcut;
		// Only the list reference is copied, so adding or removing folder items through either
		// object affects both.
		folderItems = parent.folderItems;
		flags = parent.flags;
		container = parent.container;
		screen = parent.screen;
		itemColumns = OrderItemColumns.copy(parent.itemColumns);
	}
	
	@Override
	public final String toString() {
		
		StringBuilder retVal = new StringBuilder();
		retVal.append("OrderItemInfo{");
		retVal.append("packageName=");
		retVal.append(packageName);
		retVal.append(",versionName=");
		retVal.append(versionName);
		retVal.append(",authority=");
		retVal.append(authority);
		retVal.append(",table=");
		retVal.append(table);
		retVal.append(",startPage=");
		retVal.append(startPage);
		retVal.append(",itemTypeApplication=");
		retVal.append(itemTypeApplication);
		retVal.append(",itemTypeShortcut=");
		retVal.append(itemTypeShortcut);
		// The folderItems list is printed under the label itemTypeFolder, using the list's own
		// toString.
		retVal.append(",itemTypeFolder=");
		retVal.append(folderItems);
		retVal.append(",");
		retVal.append(itemColumns.toString());
		retVal.append("}");
		
		return retVal.toString();
	}

}
