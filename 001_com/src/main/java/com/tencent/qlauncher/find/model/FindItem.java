/*
 * Result entry holding a title, a subtitle and an integer score.
 */
package com.tencent.qlauncher.find.model;

public final class FindItem {

	public String title;
	public String subtitle;
	public int score;
}
