package com.tencent.tms.search.ui;

import java.util.Comparator;

import com.tencent.tms.search.main.HotWordRecord;

/**
 * Orders hot-word records by word length, shortest first. A null word throws.
 */
final class WordLengthComparator implements Comparator {
	final SearchHotCardViews views;

	WordLengthComparator(SearchHotCardViews views){
		this.views = views;
	}
	
	/**
	 * Both arguments must be HotWordRecord or the cast throws.
	 */
	public final int compare(Object someWord, Object anotherWord) {
		HotWordRecord word1 = (HotWordRecord) someWord;
		HotWordRecord word2 = (HotWordRecord) anotherWord;

		return compareByLength(word1, word2);
	}

	private static int compareByLength(HotWordRecord word1, HotWordRecord word2) {
		return Integer.valueOf(word1.getWord().length()).compareTo(
				word2.getWord().length());
	}
}
