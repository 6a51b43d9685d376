/*
 * Plain holder of a named string value with an int type, carrying no logic.
 */
package com.tencent.qlauncher.item;

public final class ItemExtra {
	public String name;
	public String value;
	public int    type;
}
