/*
 * Turns characters of app titles into pinyin strings and index initials. getPinyin first checks a
 * polyphone map read from an asset text file. For CJK characters from 19968 to 40869 it then reads
 * a byte offset asset that gives an index into a string array resource. Each table loads on first
 * need and stays in static fields. getFirstLetter reduces the first usable character's pinyin to
 * an uppercase letter, '#' for a digit or '?' when none remains, while toPinyinList converts every
 * kept character.
 */
package com.tencent.qlauncher.allapps.index;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

public final class PinyinUtil {
	// true for characters outside the ranges allowed in XML text
	private static boolean isInvalidChar(char c) {
		return c != 0 && c != '\t' && c != '\n' && c != '\r'
				&& (c < ' ' || c > '\ud7ff') && (c < '\ue000' || c > '\ufffd')
				&& (c < 0x10000 || c > 0x10ffff);
	}

	public static void loadPinyinTable(Context context) {
		if (mPinyinTable == null) {
			mPinyinTable = context.getResources().getStringArray(
					R.array.t9_pinyin);
		}
	}

	// ASCII punctuation and its full-width counterparts (offset 65248)
	public static boolean isPunctuation(char c) {
		// Example: '!' is 33 and is punctuation; its full-width form 65281 also counts, because
		// 65281 - 65248 = 33.
		if ((c >= 32 && c < 48)
				|| (c > 57 && c < 65)
				|| (c > 90 && c < 97)
				|| c > 122
				&& c < 128
				|| (c - 65248 >= 32 && c - 65248 < 48)
				|| (c - 65248 > 57 && c - 65248 < 65)
				|| (c - 65248 > 90 && c - 65248 < 97)
				|| c - 65248 > 122 && c - 65248 < 128) {
			return true;
		}
		return false;
	}

	/**
	 * Characters that mean something in a regular expression and must be escaped to match
	 * themselves.
	 */
	public static boolean needsEscape(char c) {
		return "\\^$.|?*+()[]{}".indexOf(c) >= 0;
	}

	/**
	 * Gives one element per kept character: spaces and punctuation are dropped, and invalid
	 * characters become a star placeholder. Null or empty input returns an empty list.
	 */
	public static ArrayList toPinyinList(String string) {
		ArrayList pinyinList = new ArrayList();

		if (!TextUtils.isEmpty(string)) {
			final char[] chars = string.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] == ' ') {
					continue;
				}
				if (isPunctuation(chars[i])) {
					continue;
				} else if (isInvalidChar(chars[i])) {
					pinyinList.add("\u2606");
				} else {
					pinyinList.add(getPinyin(chars[i]));
				}
			}
		}
		return pinyinList;
	}

	private static String getPinyin(char c) {
		// The lowercased character serves both as the polyphone key and as the final fallback.
		String pinyin = String.valueOf(c).toLowerCase(Locale.CHINA);

		// Loading is retried on every call while the map stays empty, for example after an
		// IOException.
		if (mPolyphoneMap.isEmpty()) {
			try {
				loadPolyphones(LauncherApp.getInstance());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String value = (String) mPolyphoneMap.get(pinyin);
		if (TextUtils.isEmpty(value)) {

			if (mPinyinOffsets == null) {
				try {
					loadPinyinOffsets(LauncherApp.getInstance());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (mPinyinOffsets != null) {

				if (c >= 19968 && c <= 40869) {
					// two bytes per CJK character give the index into the pinyin table
					int offidx = 2 * (c - 19968);
					// The formula is the first byte times 256 plus the second byte read as
					// unsigned. For example, bytes 1 and 0x82 give 256 + 128 + 2 = 386.
					int index = 256 * mPinyinOffsets[offidx]
							+ 128
							* ((mPinyinOffsets[offidx + 1] & 128) >> 7)
							+ (mPinyinOffsets[offidx + 1] & 127);

					if (mPinyinTable == null) {
						mPinyinTable = LauncherApp.getInstance().getResources()
								.getStringArray(R.array.t9_pinyin);
					}
					value = mPinyinTable[index];
				}
				// When the table gives nothing or the character lies outside the range, the
				// lowercased character is used.
				if (TextUtils.isEmpty(value)) {
					value = pinyin;
				}
			}
		}
		return value;
	}

	private static void loadPinyinOffsets(Context context) throws IOException {
		InputStream in = context.getAssets().open("t9search/pinyinoffset.dat");
		try {
			// The buffer is sized by available() and filled by a single read call.
			mPinyinOffsets = new byte[in.available()];
			in.read(mPinyinOffsets);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Each line is split on spaces: the first token is the key and the rest are joined with
	 * CONTENT_SEPARATOR, so the line "k v1 v2" maps k to "v1?v2".
	 */
	private static void loadPolyphones(Context context) throws IOException {
		InputStream in = context.getAssets().open("t9search/polyphone.txt");
		BufferedReader bufReader = new BufferedReader(new InputStreamReader(in));
		try {
			String line = "";
			// a line without tokens keeps the key of the previous line
			String key = "";
			while ((line = bufReader.readLine()) != null) {
				StringTokenizer tokenizer = new StringTokenizer(line, " ");
				int cnt = 0;
				String value = "";
				while (tokenizer.hasMoreElements()) {
					if (cnt == 0) {
						key = tokenizer.nextElement().toString();
					} else {
						value += tokenizer.nextElement().toString()
								+ CONTENT_SEPARATOR;
					}
					cnt++;
				}
				if (value.endsWith(CONTENT_SEPARATOR)) {
					value = value.substring(0, value.length()
							- CONTENT_SEPARATOR.length());
				}
				mPolyphoneMap.put(key, value);
			}

		} finally {
			bufReader.close();
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Input must not be null. Whitespace is removed first; NULs, punctuation and invalid
	 * characters are skipped, and the scan stops at the first character with non-empty pinyin.
	 * Example: "(abc)" gives 'A', and "3D" gives '#'.
	 */
	public static char getFirstLetter(String input) {
		final char[] chars = input.replaceAll("\\s*", "").toCharArray();
		String pinyin = "";
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\0' || isPunctuation(chars[i])) {
				continue;
			} else if (isInvalidChar(chars[i])) {
				continue;
			} else {
				pinyin = getPinyin(chars[i]);
				if (!TextUtils.isEmpty(pinyin)) {
					break;
				}
			}
		}

		if (!TextUtils.isEmpty(pinyin)) {
			char[] pinyinChar = pinyin.toCharArray();
			if (pinyinChar[0] >= '0' && pinyinChar[0] <= '9') {
				return '#';
			}
			return Character.toUpperCase(pinyinChar[0]);
		}

		return '?';
	}

	/**
	 * The regex range U+4E00 to U+9FA5 is the same span as 19968 to 40869 in getPinyin.
	 */
	public static boolean containsChinese(String str) {
		boolean result = false;
		for (int i = 0; i < str.length(); i++) {
			String temp = str.substring(i, i + 1);
			if (temp.matches("[\\u4E00-\\u9FA5]+")) {
				result = true;
				break;
			}
		}
		return result;
	}

	private static final String CONTENT_SEPARATOR = "?";

	/**
	 * Static caches shared by all callers and filled lazily.
	 */
	private static String[] mPinyinTable = null;
	private static byte[] mPinyinOffsets = null;
	private static HashMap mPolyphoneMap = new HashMap();
}
