package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Request with six fields numbered 0 to 5 in declaration order. The numbers in writeTo and
 * readFrom must stay paired; for example, stBannerInfo is 3 in both.
 */
public final class GetHomeBannerReq extends h implements Cloneable {

	static RomBaseInfo cache_stRomBaseInfo;
	public RomBaseInfo stRomBaseInfo = null;
	public int iScreenWidth = 0;
	public int iScreenHeight = 0;
	static HomeBannerInfo cache_stBannerInfo;
	public HomeBannerInfo stBannerInfo = null;
	/**
	 * iStartIndex and iCount pass through unchanged. No range check happens in this class, so a
	 * count of 0 or a negative start is sent as given.
	 */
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
			return (i.a(this.stRomBaseInfo,
					other.stRomBaseInfo)
					&& i.a(this.iScreenWidth,
							other.iScreenWidth)
					&& i.a(this.iScreenHeight,
							other.iScreenHeight) 
					&& i.a(this.stBannerInfo,
							other.stBannerInfo)
					&& i.a(this.iStartIndex,
							other.iStartIndex) 
					&& i.a(this.iCount, 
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
	public final void writeTo(g ios) {
		ios.a(this.stRomBaseInfo, 0);
		// The four int fields are always written, including when their value is 0.
		ios.a(this.iScreenWidth, 1);
		ios.a(this.iScreenHeight, 2);
		// Field 3 is the only one written conditionally; leaving stBannerInfo null omits it.
		if(null != this.stBannerInfo)
			ios.a(this.stBannerInfo, 3);
		ios.a(this.iStartIndex, 4);
		ios.a(this.iCount, 5);
	}
	
	@Override
	public final void readFrom(e iis) {
		if (cache_stRomBaseInfo == null) {
			cache_stRomBaseInfo = new RomBaseInfo();
		}
		// Field 0 is the only one in this class read with true; every other field passes false.
		this.stRomBaseInfo = (RomBaseInfo) iis.a(cache_stRomBaseInfo, 0, true);
		this.iScreenWidth = iis.a(this.iScreenWidth, 1, false);
		this.iScreenHeight = iis.a(this.iScreenHeight, 2, false);
		// A second static cache, also created on the first read and shared by every instance.
		if (cache_stBannerInfo == null) {
			cache_stBannerInfo = new HomeBannerInfo();
		}
		this.stBannerInfo = (HomeBannerInfo) iis.a(cache_stBannerInfo, 3, false);
		this.iStartIndex = iis.a(this.iStartIndex, 4, false);
		this.iCount = iis.a(this.iCount, 5, false);
	}
	
	@Override
	public final void display(StringBuilder sb, int l) {
		c ds = new c(sb, l);
		ds.a(this.stRomBaseInfo, "stRomBaseInfo");
		ds.a(this.iScreenWidth, "iScreenWidth");
		ds.a(this.iScreenHeight, "iScreenHeight");
		ds.a(this.stBannerInfo, "stBannerInfo");
		ds.a(this.iStartIndex, "iStartIndex");
		ds.a(this.iCount, "iCount");
	}
	
	@Override
	public final void displaySimple(StringBuilder sb, int l) {
		c ds = new c(sb, l);
		ds.a(this.stRomBaseInfo, true);
		ds.a(this.iScreenWidth, true);
		ds.a(this.iScreenHeight, true);
		ds.a(this.stBannerInfo, true);
		ds.a(this.iStartIndex, true);
		// The last entry passes false and all earlier entries pass true; keep that pattern when
		// adding fields.
		ds.a(this.iCount, false);
	}

}
