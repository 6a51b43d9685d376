/*
 * Carries the hot-words reply as a JCE struct: a result code, a title, a list of hot-word entries,
 * two DomainSearchUriTemplate blocks and an int history length. writeTo emits tags 0 to 5 and
 * readFrom reads them back in the same order, with the static cache_ objects acting as decode
 * templates for the list and the two nested structs. The two int fields are always written, while
 * the string, list and struct fields are skipped when null. display and displaySimple print the
 * six fields in tag order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetHotWordsMixRsp extends JceStruct implements Cloneable {

	/**
	 * Shared decode template: its single TerminalDomainHotWordData4Mix element tells readFrom what
	 * to build for each entry of vecHotWords at tag 2. This is the same entry type the request's
	 * history list uses.
	 */
	static ArrayList cache_vecHotWords = new ArrayList();
	/**
	 * Separate templates for tags 3 and 5, both of type DomainSearchUriTemplate.
	 */
	static DomainSearchUriTemplate cache_stKeywordSearchUriTemplate;
	static DomainSearchUriTemplate cache_stDomainSearchUriTemplate;

	
	/**
	 * Always written at tag 0, so a receiver can't tell the default 0 from an explicit 0.
	 */
	public int iResult = 0;
	public String sTitle = "";
	public ArrayList vecHotWords = null;
	public DomainSearchUriTemplate stKeywordSearchUriTemplate = null;
	/**
	 * Written unconditionally at tag 4, between the keyword template at 3 and the domain template
	 * at 5.
	 */
	public int iHistoryHotWordsLength = 0;
	public DomainSearchUriTemplate stDomainSearchUriTemplate = null;

	
	static {
		// Fills the templates once at class load, before readFrom can use them.
		cache_vecHotWords.add(new TerminalDomainHotWordData4Mix());
		cache_stKeywordSearchUriTemplate = new DomainSearchUriTemplate();
		cache_stDomainSearchUriTemplate = new DomainSearchUriTemplate();
	}
	

	public final String className() {
		return "TIRI.GetHotWordsMixRsp";
	}

	public final String fullClassName() {
		return "TIRI.GetHotWordsMixRsp";
	}

	
	public GetHotWordsMixRsp() {
	}

	
	public GetHotWordsMixRsp(int iResult, String sTitle, ArrayList vecHotWords,
			DomainSearchUriTemplate stKeywordSearchUriTemplate, int iHistoryHotWordsLength,
			DomainSearchUriTemplate stDomainSearchUriTemplate) {
		this.iResult = iResult;
		this.sTitle = sTitle;
		this.vecHotWords = vecHotWords;
		this.stKeywordSearchUriTemplate = stKeywordSearchUriTemplate;
		this.iHistoryHotWordsLength = iHistoryHotWordsLength;
		this.stDomainSearchUriTemplate = stDomainSearchUriTemplate;
	}

	public final int getIResult() {
		return iResult;
	}

	public final void setIResult(int iResult) {
		this.iResult = iResult;
	}

	public final String getSTitle() {
		return sTitle;
	}

	public final void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public final ArrayList getVecHotWords() {
		return vecHotWords;
	}

	public final void setVecHotWords(ArrayList vecHotWords) {
		this.vecHotWords = vecHotWords;
	}

	public final DomainSearchUriTemplate getStKeywordSearchUriTemplate() {
		return stKeywordSearchUriTemplate;
	}

	public final void setStKeywordSearchUriTemplate(DomainSearchUriTemplate stKeywordSearchUriTemplate) {
		this.stKeywordSearchUriTemplate = stKeywordSearchUriTemplate;
	}

	public final int getIHistoryHotWordsLength() {
		return iHistoryHotWordsLength;
	}

	public final void setIHistoryHotWordsLength(int iHistoryHotWordsLength) {
		this.iHistoryHotWordsLength = iHistoryHotWordsLength;
	}

	public final DomainSearchUriTemplate getStDomainSearchUriTemplate() {
		return stDomainSearchUriTemplate;
	}

	public final void setStDomainSearchUriTemplate(DomainSearchUriTemplate stDomainSearchUriTemplate) {
		this.stDomainSearchUriTemplate = stDomainSearchUriTemplate;
	}

	@Override
	public final boolean equals(Object o) {
		if (null == o)
			return false;
		GetHotWordsMixRsp other = (GetHotWordsMixRsp) o;

		// Six fields must all match, and they are compared in tag order with JceUtil.equals.
		return (JceUtil.equals(this.iResult, other.iResult))
				&& (JceUtil.equals(this.sTitle, other.sTitle))
				&& (JceUtil.equals(this.vecHotWords, other.vecHotWords))
				&& (JceUtil.equals(this.stKeywordSearchUriTemplate, other.stKeywordSearchUriTemplate))
				&& (JceUtil.equals(this.iHistoryHotWordsLength, other.iHistoryHotWordsLength))
				&& (JceUtil.equals(this.stDomainSearchUriTemplate, other.stDomainSearchUriTemplate));
	}

	@Override
	public final int hashCode() {
		// Each call logs a stack trace and returns 0, so every instance gets the same hash.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			// The copy is shallow: vecHotWords and both template objects are shared with the
			// original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		// Ints go out first and unconditionally. Null fields are omitted, so a reply with only
		// iResult 5 set and sTitle cleared to null still writes tag 0 with 5 and tag 4 with 0,
		// plus tags 2, 3 and 5 only if non-null.
		_os.write(iResult, 0);
		if (null != sTitle) {
			_os.write(sTitle, 1);
		}
		if (null != vecHotWords) {
			_os.write(vecHotWords, 2);
		}
		if (null != stKeywordSearchUriTemplate) {
			_os.write(stKeywordSearchUriTemplate, 3);
		}
		_os.write(iHistoryHotWordsLength, 4);
		if (null != stDomainSearchUriTemplate) {
			_os.write(stDomainSearchUriTemplate, 5);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// Passing the current value as the fallback means a missing tag leaves that int unchanged
		// rather than failing.
		iResult = _is.read(iResult, 0, false);
		// The title is decoded directly from tag 1, with no template, and the false flag allows
		// the tag to be absent.
		sTitle = _is.readString(1, false);
		vecHotWords = (ArrayList) _is.read(cache_vecHotWords, 2, false);
		stKeywordSearchUriTemplate = (DomainSearchUriTemplate) _is.read(cache_stKeywordSearchUriTemplate, 3, false);
		iHistoryHotWordsLength = _is.read(iHistoryHotWordsLength, 4, false);
		// Reads tag 5 after tag 4, matching writeTo's order.
		stDomainSearchUriTemplate = (DomainSearchUriTemplate) _is.read(cache_stDomainSearchUriTemplate, 5, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iResult, "iResult");
		_ds.display(sTitle, "sTitle");
		_ds.display(vecHotWords, "vecHotWords");
		_ds.display(stKeywordSearchUriTemplate, "stKeywordSearchUriTemplate");
		_ds.display(iHistoryHotWordsLength, "iHistoryHotWordsLength");
		_ds.display(stDomainSearchUriTemplate, "stDomainSearchUriTemplate");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(iResult, true);
		_ds.displaySimple(sTitle, true);
		_ds.displaySimple(vecHotWords, true);
		_ds.displaySimple(stKeywordSearchUriTemplate, true);
		_ds.displaySimple(iHistoryHotWordsLength, true);
		// The last field passes false so no separator follows it.
		_ds.displaySimple(stDomainSearchUriTemplate, false);
	}
}
