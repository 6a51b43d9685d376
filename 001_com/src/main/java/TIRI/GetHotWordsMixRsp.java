package TIRI;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Response with tags 0 to 5. Tag 4 is the int iHistoryHotWordsLength, placed between the two
 * templates, so tags follow declaration order, not type.
 */
public final class GetHotWordsMixRsp extends h implements Cloneable {

	/**
	 * Static and shared by every instance. The static block gives it one
	 * TerminalDomainHotWordData4Mix entry.
	 */
	static ArrayList cache_vecHotWords = new ArrayList();
	static DomainSearchUriTemplate cache_stKeywordSearchUriTemplate;
	static DomainSearchUriTemplate cache_stDomainSearchUriTemplate;

	
	public int iResult = 0;
	public String sTitle = "";
	public ArrayList vecHotWords = null;
	public DomainSearchUriTemplate stKeywordSearchUriTemplate = null;
	public int iHistoryHotWordsLength = 0;
	public DomainSearchUriTemplate stDomainSearchUriTemplate = null;

	
	static {
		cache_vecHotWords.add(new TerminalDomainHotWordData4Mix());
		// Tags 3 and 5 have the same type but get separate cache objects.
		cache_stKeywordSearchUriTemplate = new DomainSearchUriTemplate();
		cache_stDomainSearchUriTemplate = new DomainSearchUriTemplate();
	}
	

	/**
	 * Both names return the package-qualified class name. If the class is renamed or moved, change
	 * both strings together.
	 */
	public final String className() {
		return "TIRI.GetHotWordsMixRsp";
	}

	public final String fullClassName() {
		return "TIRI.GetHotWordsMixRsp";
	}

	
	public GetHotWordsMixRsp() {
	}

	
	/**
	 * Keeps the caller's references as given. Nothing is copied.
	 */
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

		return (i.a(this.iResult, other.iResult))
				&& (i.a((Object) this.sTitle, (Object) other.sTitle))
				&& (i.a(this.vecHotWords, other.vecHotWords))
				&& (i.a(this.stKeywordSearchUriTemplate, other.stKeywordSearchUriTemplate))
				&& (i.a(this.iHistoryHotWordsLength, other.iHistoryHotWordsLength))
				&& (i.a(this.stDomainSearchUriTemplate, other.stDomainSearchUriTemplate));
	}

	@Override
	public final int hashCode() {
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
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public final void writeTo(g _os) {
		// iResult and iHistoryHotWordsLength are always written. sTitle, vecHotWords and the
		// templates are written only when non-null, so setting sTitle to null drops tag 1 even
		// though it defaults to "".
		_os.a(iResult, 0);
		if (null != sTitle) {
			_os.a(sTitle, 1);
		}
		if (null != vecHotWords) {
			_os.a(vecHotWords, 2);
		}
		if (null != stKeywordSearchUriTemplate) {
			_os.a(stKeywordSearchUriTemplate, 3);
		}
		_os.a(iHistoryHotWordsLength, 4);
		if (null != stDomainSearchUriTemplate) {
			_os.a(stDomainSearchUriTemplate, 5);
		}
	}

	@Override
	public final void readFrom(e _is) {
		// Int reads pass the field's current value, 0 on a new object. String reads pass only the
		// tag and the flag.
		iResult = _is.a(iResult, 0, false);
		sTitle = _is.a(1, false);
		vecHotWords = (ArrayList) _is.a_5(cache_vecHotWords, 2, false);
		stKeywordSearchUriTemplate = (DomainSearchUriTemplate) _is.a(cache_stKeywordSearchUriTemplate, 3, false);
		iHistoryHotWordsLength = _is.a(iHistoryHotWordsLength, 4, false);
		stDomainSearchUriTemplate = (DomainSearchUriTemplate) _is.a(cache_stDomainSearchUriTemplate, 5, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(iResult, "iResult");
		_ds.a(sTitle, "sTitle");
		_ds.a(vecHotWords, "vecHotWords");
		_ds.a(stKeywordSearchUriTemplate, "stKeywordSearchUriTemplate");
		_ds.a(iHistoryHotWordsLength, "iHistoryHotWordsLength");
		_ds.a(stDomainSearchUriTemplate, "stDomainSearchUriTemplate");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(iResult, true);
		_ds.a(sTitle, true);
		_ds.a(vecHotWords, true);
		_ds.a(stKeywordSearchUriTemplate, true);
		_ds.a(iHistoryHotWordsLength, true);
		// Only this last call passes false. Keep it on whichever field is last.
		_ds.a(stDomainSearchUriTemplate, false);
	}
}
