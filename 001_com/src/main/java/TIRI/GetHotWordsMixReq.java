/*
 * Carries a hot-words request as a JCE struct: a history list, two SearchCtrlInfo blocks, a
 * UserCommInfo block and an int request type. writeTo encodes the fields under tags 0 to 4 and
 * readFrom decodes the same tags in the same order, using the static cache_ objects as templates
 * for the nested structs and list entries. The tag numbers are the wire contract, so writeTo,
 * readFrom and the peer must agree on them. display and displaySimple render the same five fields
 * in tag order for logs.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetHotWordsMixReq extends JceStruct implements Cloneable {

	/**
	 * Template list shared by every instance: its single TerminalDomainHotWordData4Mix element
	 * tells readFrom what type to build for each history entry at tag 0. Changing its contents
	 * would affect every later decode.
	 */
	static ArrayList cache_vecHistoryData = new ArrayList();

	/**
	 * Templates for tags 1, 2 and 3. Both SearchCtrlInfo tags get their own template object.
	 */
	static SearchCtrlInfo cache_stSearchCtrlInfo;
	static UserCommInfo cache_stUserCommInfo;
	static SearchCtrlInfo cache_stDomainSearchCtrlInfo;

	
	public ArrayList vecHistoryData = null;
	public SearchCtrlInfo stSearchCtrlInfo = null;
	public UserCommInfo stUserCommInfo = null;
	public SearchCtrlInfo stDomainSearchCtrlInfo = null;
	/**
	 * Unlike the object fields, this int is always written at tag 4, so a receiver sees 0 whether
	 * the caller set 0 or never set it.
	 */
	public int iReqType = 0;

	
	static {
		// Runs once at class load, so the templates exist before any readFrom call.
		cache_vecHistoryData.add(new TerminalDomainHotWordData4Mix());
		cache_stSearchCtrlInfo = new SearchCtrlInfo();
		cache_stUserCommInfo = new UserCommInfo();
		cache_stDomainSearchCtrlInfo = new SearchCtrlInfo();
	}
	

	public final String className() {
		return "TIRI.GetHotWordsMixReq";
	}

	public final String fullClassName() {
		return "TIRI.GetHotWordsMixReq";
	}

	
	public GetHotWordsMixReq() {
	}

	
	public GetHotWordsMixReq(ArrayList vecHistoryData, SearchCtrlInfo stSearchCtrlInfo, UserCommInfo stUserCommInfo,
			SearchCtrlInfo stDomainSearchCtrlInfo, int iReqType) {
		this.vecHistoryData = vecHistoryData;
		this.stSearchCtrlInfo = stSearchCtrlInfo;
		this.stUserCommInfo = stUserCommInfo;
		this.stDomainSearchCtrlInfo = stDomainSearchCtrlInfo;
		this.iReqType = iReqType;
	}

	public final ArrayList getVecHistoryData() {
		return vecHistoryData;
	}

	public final void setVecHistoryData(ArrayList vecHistoryData) {
		this.vecHistoryData = vecHistoryData;
	}

	public final SearchCtrlInfo getStSearchCtrlInfo() {
		return stSearchCtrlInfo;
	}

	public final void setStSearchCtrlInfo(SearchCtrlInfo stSearchCtrlInfo) {
		this.stSearchCtrlInfo = stSearchCtrlInfo;
	}

	public final UserCommInfo getStUserCommInfo() {
		return stUserCommInfo;
	}

	public final void setStUserCommInfo(UserCommInfo stUserCommInfo) {
		this.stUserCommInfo = stUserCommInfo;
	}

	public final SearchCtrlInfo getStDomainSearchCtrlInfo() {
		return stDomainSearchCtrlInfo;
	}

	public final void setStDomainSearchCtrlInfo(SearchCtrlInfo stDomainSearchCtrlInfo) {
		this.stDomainSearchCtrlInfo = stDomainSearchCtrlInfo;
	}

	public final int getIReqType() {
		return iReqType;
	}

	public final void setIReqType(int iReqType) {
		this.iReqType = iReqType;
	}

	@Override
	public final boolean equals(Object o) {
		if (null == o)
			return false;
		GetHotWordsMixReq other = (GetHotWordsMixReq) o;

		// All five fields must match, and they are compared in tag order through JceUtil.equals.
		return (JceUtil.equals(this.vecHistoryData, other.vecHistoryData))
				&& (JceUtil.equals(this.stSearchCtrlInfo, other.stSearchCtrlInfo))
				&& (JceUtil.equals(this.stUserCommInfo, other.stUserCommInfo))
				&& (JceUtil.equals(this.stDomainSearchCtrlInfo, other.stDomainSearchCtrlInfo))
				&& (JceUtil.equals(this.iReqType, other.iReqType));
	}

	@Override
	public final int hashCode() {
		// Every call prints a stack trace and returns 0, so all instances share one hash value.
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
			// super.clone copies field by field, so the copy shares the same history list and
			// nested struct objects with the original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		// A null object field is left out of the stream entirely. For example, with only
		// stSearchCtrlInfo null, tags 0, 2, 3 and 4 are written.
		if (null != vecHistoryData) {
			_os.write(vecHistoryData, 0);
		}
		if (null != stSearchCtrlInfo) {
			_os.write(stSearchCtrlInfo, 1);
		}
		if (null != stUserCommInfo) {
			_os.write(stUserCommInfo, 2);
		}
		if (null != stDomainSearchCtrlInfo) {
			_os.write(stDomainSearchCtrlInfo, 3);
		}
		_os.write(iReqType, 4);
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// Each read passes false for "required", so a tag missing from the stream does not stop
		// the decode.
		vecHistoryData = (ArrayList) _is.read(cache_vecHistoryData, 0, false);
		stSearchCtrlInfo = (SearchCtrlInfo) _is.read(cache_stSearchCtrlInfo, 1, false);
		stUserCommInfo = (UserCommInfo) _is.read(cache_stUserCommInfo, 2, false);
		stDomainSearchCtrlInfo = (SearchCtrlInfo) _is.read(cache_stDomainSearchCtrlInfo, 3, false);
		// The current iReqType is passed as the fallback, so if tag 4 is absent the field keeps
		// its value, which is 0 on a fresh object.
		iReqType = _is.read(iReqType, 4, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vecHistoryData, "vecHistoryData");
		_ds.display(stSearchCtrlInfo, "stSearchCtrlInfo");
		_ds.display(stUserCommInfo, "stUserCommInfo");
		_ds.display(stDomainSearchCtrlInfo, "stDomainSearchCtrlInfo");
		_ds.display(iReqType, "iReqType");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The true flag appends a separator after each value, and the last field passes false so
		// the line does not end with one.
		_ds.displaySimple(vecHistoryData, true);
		_ds.displaySimple(stSearchCtrlInfo, true);
		_ds.displaySimple(stUserCommInfo, true);
		_ds.displaySimple(stDomainSearchCtrlInfo, true);
		_ds.displaySimple(iReqType, false);
	}
}
