/*
 * Wraps a single timestamp; ThemeInfo keeps one in its stamp field.
 */
package com.tencent.qlauncher.theme.db.model;

public final class ThemeStamp {
	public long timestamp;
}
