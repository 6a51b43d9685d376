/*
 * Orders hot-word records by the length of their word, shortest first. Equal lengths compare as 0,
 * so "ab" and "cd" tie and "abc" sorts after both.
 */
package com.tencent.tms.search.ui;

import java.util.Comparator;

import com.tencent.tms.search.main.HotWordRecord;

final class WordLengthComparator implements Comparator {
	final SearchHotCardViews views;

	WordLengthComparator(SearchHotCardViews views){
		this.views = views;
	}
	
	public final int compare(Object someWord, Object anotherWord) {
		HotWordRecord lhs = (HotWordRecord) someWord;
		HotWordRecord rhs = (HotWordRecord) anotherWord;

		return compareByLength(lhs, rhs);
	}

	private static int compareByLength(HotWordRecord lhs, HotWordRecord rhs) {
		return Integer.valueOf(lhs.getWord().length()).compareTo(
				rhs.getWord().length());
	}
}
