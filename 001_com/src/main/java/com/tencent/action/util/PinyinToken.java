/*
 * Mutable holder pairing a piece of text with its pinyin and an integer type.
 */
package com.tencent.action.util;

public final class PinyinToken {
	public int type;
	public String text;
	public String pinyin;

	public PinyinToken() {
	}

	public PinyinToken(int type, String text, String pinyin) {
		this.type = type;
		this.text = text;
		this.pinyin = pinyin;
	}
}
