/*
 * Holds one desktop item's fields as strings and offers three views of them: a compact array of
 * only the filled-in values, a readable dump, and a field-by-field duplicate. Implementing
 * BaseColumns adds the _ID and _COUNT column name constants to the type; callers read and write
 * the public instance fields directly.
 */
package com.tencent.qlauncher.order;

import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述单个字段的数据
 */
public final class OrderItemColumns implements BaseColumns {
	
	/**
	 * Every field is a String, including numeric-looking ones such as screen, cellX and cellY, and
	 * any of them may be null.
	 */
	public String id;
	public String title;
	public String intent;
	public String container;
	public String screen;
	public String cellX;
	public String cellY;
	public String itemType;
	public String packageName;
	public String className;
	public String appType;
	public String deviceAppType;
	public String iconType;
	public String iconPackage;
	public String iconResource;
	
	/**
	 * Walks the fields in declaration order and keeps only those that are neither null nor empty,
	 * so an index in the result does not name a fixed field: with title empty, intent lands at
	 * index 1 instead of 2. If every field is empty, the result is a zero-length array, never
	 * null.
	 */
	public final String[] getNonEmptyValues() {
		
		List values = new ArrayList();
		
		if (!TextUtils.isEmpty(id))
			values.add(id);
		if (!TextUtils.isEmpty(title))
			values.add(title);
		if (!TextUtils.isEmpty(intent))
			values.add(intent);
		if (!TextUtils.isEmpty(container))
			values.add(container);
		if (!TextUtils.isEmpty(screen))
			values.add(screen);
		if (!TextUtils.isEmpty(cellX))
			values.add(cellX);
		if (!TextUtils.isEmpty(cellY))
			values.add(cellY);
		if (!TextUtils.isEmpty(itemType))
			values.add(itemType);
		if (!TextUtils.isEmpty(packageName))
			values.add(packageName);
		if (!TextUtils.isEmpty(className))
			values.add(className);
		if (!TextUtils.isEmpty(appType))
			values.add(appType);
		if (!TextUtils.isEmpty(deviceAppType))
			values.add(deviceAppType);
		if (!TextUtils.isEmpty(iconType))
			values.add(iconType);
		if (!TextUtils.isEmpty(iconPackage))
			values.add(iconPackage);
		if (!TextUtils.isEmpty(iconResource))
			values.add(iconResource);
		
		// Because the target array is sized to the list, toArray fills and returns that same
		// array.
		return (String[])values.toArray(new String[values.size()]);
	}
	
	@Override
	public final String toString() {
		// A null field prints as "null", since StringBuilder.append(String) writes that text for a
		// null reference.
		StringBuilder retVal = new StringBuilder();
		retVal.append("id=");
		retVal.append(id);
		retVal.append(", title=");
		retVal.append(title);
		retVal.append(", intent=");
		retVal.append(intent);
		retVal.append(",container=");
		retVal.append(container);
		retVal.append(",screen=");
		retVal.append(screen);
		retVal.append(",cellX=");
		retVal.append(cellX);
		retVal.append(",cellY=");
		retVal.append(cellY);
		retVal.append(",itemType=");
		retVal.append(itemType);
		retVal.append(",packageName=");
		retVal.append(packageName);
		retVal.append(",className=");
		retVal.append(className);
		retVal.append("appType=");
		retVal.append(appType);
		retVal.append(",deviceAppType=");
		retVal.append(deviceAppType);
		retVal.append(",iconType=");
		retVal.append(iconType);
		retVal.append(",iconResource=");
		retVal.append(iconResource);
		
		return retVal.toString();
	}
	
	/**
	 * Each field of the new instance is assigned from parent; the Strings are shared, which is
	 * harmless because String is immutable. A null parent throws NullPointerException on the first
	 * read.
	 */
	public static OrderItemColumns copy(OrderItemColumns parent) {
		OrderItemColumns date = new OrderItemColumns();
		
		date.id = parent.id;
		date.title = parent.title;
		date.intent = parent.intent;
		date.container = parent.container;
		date.screen = parent.screen;
		date.cellX = parent.cellX;
		date.cellY = parent.cellY;
		date.itemType = parent.itemType;
		date.packageName = parent.packageName;
		date.className = parent.className;
		date.appType = parent.appType;
		date.deviceAppType = parent.deviceAppType;
		date.iconType = parent.iconType;
		date.iconPackage = parent.iconPackage; 
		date.iconResource = parent.iconResource;
		return date;
		
	}
	
}
