/*
 * Request for home banner data under tags 0 to 5: a RomBaseInfo, screen width and height, an
 * optional HomeBannerInfo, a start index and a count. writeTo writes the fields in tag order, and
 * readFrom reads them back in the same order. Tag 0 is the only field read as required, so a
 * stream lacking it fails to decode. Two static prototype objects, shared by every instance, serve
 * as decoding templates for the struct fields.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetHomeBannerReq extends JceStruct implements Cloneable {

	static RomBaseInfo cache_stRomBaseInfo;
	public RomBaseInfo stRomBaseInfo = null;
	/**
	 * The integer fields default to 0. writeTo writes them with no check, so 0 is sent whenever
	 * the caller leaves them unset.
	 */
	public int iScreenWidth = 0;
	public int iScreenHeight = 0;
	static HomeBannerInfo cache_stBannerInfo;
	public HomeBannerInfo stBannerInfo = null;
	public int iStartIndex = 0;
	public int iCount = 0;
	
	public final String className() {
		return "TRom.GetHomeBannerReq";
	}
	
	public final String fullClassName() {
		return "TRom.GetHomeBannerReq";
	}
	
	public GetHomeBannerReq() {
		
	}
	
	public GetHomeBannerReq(RomBaseInfo romBaseInfo, int iScreenWidth_, 
			int iScreenHeight_, HomeBannerInfo homeBannerInfo, 
			int startIndex, int count) {
		this.stRomBaseInfo = romBaseInfo;
		this.iScreenWidth = iScreenWidth_;
		this.iScreenHeight = iScreenHeight_;
		this.stBannerInfo = homeBannerInfo;
		this.iStartIndex = startIndex;
		this.iCount = count;
	}
	
	public final RomBaseInfo getStRomBaseInfo() {
		return this.stRomBaseInfo;
	}
	
	public final void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) { 
		this.stRomBaseInfo = stRomBaseInfo;
	}
	
	public final int getIScreenWidth() {
		return this.iScreenWidth;
	}
	
	public final void setIScreenWidth(int iScreenWidth_) {
		this.iScreenWidth = iScreenWidth_;
	}
	
	public final int getIScreenHeight() {
		return this.iScreenHeight;
	}
	
	public final void setIScreenHeight(int iScreenHeight_) {
		this.iScreenHeight = iScreenHeight_;
	}
	
	public final HomeBannerInfo getStBannerInfo() {
		return this.stBannerInfo;
	}
	
	public final void setStBannerInfo(HomeBannerInfo homeBannerInfo) {
		this.stBannerInfo = homeBannerInfo;
	}
	
	public final int getIStartIndex() {
		return this.iStartIndex;
	}
	
	public final void setIStartIndex(int startIndex) {
		this.iStartIndex = startIndex;
	}
	
	public final int getICount() {
		return this.iCount;
	}
	
	public final void setICount(int count) {
		this.iCount = count;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (null == obj) {
			return false;
		} else {
			GetHomeBannerReq other = (GetHomeBannerReq) obj;
			// All six fields are compared, so two requests that differ only in start index or
			// count are unequal.
			return (JceUtil.equals(this.stRomBaseInfo,
					other.stRomBaseInfo)
					&& JceUtil.equals(this.iScreenWidth,
							other.iScreenWidth)
					&& JceUtil.equals(this.iScreenHeight,
							other.iScreenHeight) 
					&& JceUtil.equals(this.stBannerInfo,
							other.stBannerInfo)
					&& JceUtil.equals(this.iStartIndex,
							other.iStartIndex) 
					&& JceUtil.equals(this.iCount, 
							other.iCount));
		}
	}
	
	@Override
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}
	
	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}
	
	@Override
	public final void writeTo(JceOutputStream ios) {
		// Unlike tag 3, this is written with no null guard. readFrom demands tag 0, so a message
		// without it cannot be decoded, and callers must set stRomBaseInfo before serialising.
		ios.write(this.stRomBaseInfo, 0);
		ios.write(this.iScreenWidth, 1);
		ios.write(this.iScreenHeight, 2);
		// stBannerInfo may be left null. Tag 3 is then omitted, and readFrom treats it as
		// optional.
		if(null != this.stBannerInfo)
			ios.write(this.stBannerInfo, 3);
		ios.write(this.iStartIndex, 4);
		ios.write(this.iCount, 5);
	}
	
	@Override
	public final void readFrom(JceInputStream iis) {
		if (cache_stRomBaseInfo == null) {
			cache_stRomBaseInfo = new RomBaseInfo();
		}
		// The true argument makes tag 0 required, so decoding fails when it is absent instead of
		// leaving stRomBaseInfo unset.
		this.stRomBaseInfo = (RomBaseInfo) iis.read(cache_stRomBaseInfo, 0, true);
		// The current field value is passed as the fallback, so a missing optional tag leaves the
		// integer unchanged. On a fresh object that value is 0.
		this.iScreenWidth = iis.read(this.iScreenWidth, 1, false);
		this.iScreenHeight = iis.read(this.iScreenHeight, 2, false);
		if (cache_stBannerInfo == null) {
			cache_stBannerInfo = new HomeBannerInfo();
		}
		// The banner template is built lazily, like the RomBaseInfo one, just before the tag that
		// needs it.
		this.stBannerInfo = (HomeBannerInfo) iis.read(cache_stBannerInfo, 3, false);
		this.iStartIndex = iis.read(this.iStartIndex, 4, false);
		this.iCount = iis.read(this.iCount, 5, false);
	}
	
	@Override
	public final void display(StringBuilder sb, int l) {
		JceDisplayer ds = new JceDisplayer(sb, l);
		ds.display(this.stRomBaseInfo, "stRomBaseInfo");
		ds.display(this.iScreenWidth, "iScreenWidth");
		ds.display(this.iScreenHeight, "iScreenHeight");
		ds.display(this.stBannerInfo, "stBannerInfo");
		ds.display(this.iStartIndex, "iStartIndex");
		ds.display(this.iCount, "iCount");
	}
	
	@Override
	public final void displaySimple(StringBuilder sb, int l) {
		JceDisplayer ds = new JceDisplayer(sb, l);
		// Every field but iCount passes true, so only the last value is written without a
		// following separator.
		ds.displaySimple(this.stRomBaseInfo, true);
		ds.displaySimple(this.iScreenWidth, true);
		ds.displaySimple(this.iScreenHeight, true);
		ds.displaySimple(this.stBannerInfo, true);
		ds.displaySimple(this.iStartIndex, true);
		ds.displaySimple(this.iCount, false);
	}

}
