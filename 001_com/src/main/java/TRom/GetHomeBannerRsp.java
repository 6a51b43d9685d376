/*
 * Response to a home banner request, under tags 0 to 7. It holds a return code, a banner type and
 * subtype, three lists whose elements are Theme, WallPaperInfo and HomeThemeTopic, a total count
 * and a banner name. writeTo always writes the integers and skips null lists and a null name.
 * readFrom reads every tag as optional, in the same order. Each list field has a static
 * one-element prototype list, shared across instances and built on the first read, that tells the
 * decoder which element type to produce.
 */
package TRom;

import OPT.WallPaperInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetHomeBannerRsp extends JceStruct implements Cloneable {

	static int cache_eBannerType;
	public int iRet = 0;
	public int eBannerType = 0;
	public int iSubType = 0;
	static ArrayList cache_vThemeInfo;
	public ArrayList vThemeInfo = null;
	static ArrayList cache_vWallPaperInfo;
	public ArrayList vWallPaperInfo = null;
	static ArrayList cache_vHomeTopic;
	public ArrayList vHomeTopic = null;
	public int iTotalCount = 0;
	/**
	 * The name starts as an empty string, so a default response still writes tag 7. The list
	 * fields start null and are left out until set.
	 */
	public String sBannerName = "";
	
	public final String className() {
		return "TRom.GetHomeBannerRsp";
	}
	
	public final String fullClassName() {
		return "TRom.GetHomeBannerRsp";
	}
	
	public GetHomeBannerRsp() {
		
	}
	
	public GetHomeBannerRsp(int iRet_, int eBannerType_, int iSubType_, ArrayList vThemeInfo_,
			ArrayList vWallPaperInfo_, ArrayList vHomeTopic_, int iTotalCount_, String sBannerName_) {
		this.iRet = iRet_;
		this.eBannerType = eBannerType_;
		this.iSubType = iSubType_;
		this.vThemeInfo = vThemeInfo_;
		this.vWallPaperInfo = vWallPaperInfo_;
		this.vHomeTopic = vHomeTopic_;
		this.iTotalCount = iTotalCount_;
		this.sBannerName = sBannerName_;
	}
	
	public final int getIRet() {
		return this.iRet;
	}

	public final void setIRet(int ret) {
		this.iRet = ret;
	}
	
	public final int getEBannerType() {
		return this.eBannerType;
	} 
	
	public final void setEBannerType(int bannerType) {
		this.eBannerType = bannerType;
	}
	
	public final int getISubType() {
		return this.iSubType;
	}
	
	public final void setISubType(int subType) {
		this.iSubType = subType;
	}
	
	public final ArrayList getVThemeInfo() {
		return this.vThemeInfo;
	}
	
	public final void setVThemeInfo(ArrayList themeInfo) {
		this.vThemeInfo = themeInfo;
	}
	
	public final ArrayList getVWallPaperInfo() {
		return this.vWallPaperInfo;
	} 
	
	public final void setVWallPaperInfo(ArrayList wallPaperInfo) {
		this.vWallPaperInfo = wallPaperInfo;
	}
	
	public final ArrayList getVHomeTopic() {
		return this.vHomeTopic;
	} 
	
	public final void setVHomeTopic(ArrayList homeTopic) {
		this.vHomeTopic = homeTopic;
	}
	
	public final int getITotalCount() {
		return this.iTotalCount;
	} 
	
	public final void setITotalCount(int totalCount) {
		this.iTotalCount = totalCount;
	}
	
	public final String getSBannerName() {
		return this.sBannerName;
	} 
	
	public final void setSBannerName(String bannerName) {
		this.sBannerName = bannerName;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (null == obj) {
			return false;
		} else {
			GetHomeBannerRsp other = (GetHomeBannerRsp) obj;
			// JceUtil.equals is applied field by field, including the three lists, so two
			// responses match only when all eight fields match.
			return (JceUtil.equals(this.iRet, other.iRet)
					&& JceUtil.equals(this.eBannerType, other.eBannerType)
					&& JceUtil.equals(this.iSubType, other.iSubType) 
					&& JceUtil.equals(this.vThemeInfo, other.vThemeInfo)
					&& JceUtil.equals(this.vWallPaperInfo,
							other.vWallPaperInfo)
					&& JceUtil.equals(this.vHomeTopic,
							other.vHomeTopic)
					&& JceUtil.equals(this.iTotalCount, other.iTotalCount) 
					&& JceUtil.equals(this.sBannerName, other.sBannerName));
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
			// super.clone copies field references only, so the copy and the original share the
			// three lists.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}
	
	@Override
	public final void writeTo(JceOutputStream ios) {
		// Integer tags 0, 1, 2 and 6 are always written, even when they are 0. Tags 3, 4, 5 and 7
		// appear only when their field is non-null.
		ios.write(this.iRet, 0);
		ios.write(this.eBannerType, 1);
		ios.write(this.iSubType, 2);
		if (null != this.vThemeInfo) {
			ios.write(this.vThemeInfo, 3);
		} 
		if (null != this.vWallPaperInfo) {
			ios.write(this.vWallPaperInfo, 4);
		} 
		if (null != this.vHomeTopic) {
			ios.write(this.vHomeTopic, 5);
		} 
		ios.write(this.iTotalCount, 6);
		if (null != this.sBannerName) {
			ios.write(this.sBannerName, 7);
		}
	}
	
	@Override
	public final void readFrom(JceInputStream iis) {
		// Each integer read passes the current value as its fallback, so a missing tag keeps what
		// the object already holds, such as 0 for a new instance.
		this.iRet = iis.read(this.iRet, 0, false);
		this.eBannerType = iis.read(this.eBannerType, 1, false);
		this.iSubType = iis.read(this.iSubType, 2, false);
		if (cache_vThemeInfo == null) {
			// The theme prototype list holds one Theme so the reader can decode the elements of
			// tag 3. It is built only once.
			cache_vThemeInfo = new ArrayList();
			cache_vThemeInfo.add(new Theme());
		}
		this.vThemeInfo = (ArrayList) iis.read(cache_vThemeInfo, 3, false);
		if (cache_vWallPaperInfo == null) {
			cache_vWallPaperInfo = new ArrayList();
			// WallPaperInfo comes from the OPT package rather than TRom, but it is decoded the
			// same way, through its own one-element template.
			cache_vWallPaperInfo.add(new WallPaperInfo());
		}
		this.vWallPaperInfo = (ArrayList) iis.read(cache_vWallPaperInfo, 4, false);
		if (cache_vHomeTopic == null) {
			cache_vHomeTopic = new ArrayList();
			// The same pattern applies to tag 5, with HomeThemeTopic as the element template.
			cache_vHomeTopic.add(new HomeThemeTopic());
		}
		this.vHomeTopic = (ArrayList) iis.read(cache_vHomeTopic, 5, false);
		this.iTotalCount = iis.read(this.iTotalCount, 6, false);
		// The name is read last, at tag 7, matching the order writeTo uses.
		this.sBannerName = iis.readString(7, false);
	}
	
	@Override
	public final void display(StringBuilder sb, int indent) {
		JceDisplayer ds = new JceDisplayer(sb, indent);
		// Each line labels a field with its name, in the same order as the tags.
		ds.display(this.iRet, "iRet");
		ds.display(this.eBannerType, "eBannerType");
		ds.display(this.iSubType, "iSubType");
		ds.display(this.vThemeInfo, "vThemeInfo");
		ds.display(this.vWallPaperInfo, "vWallPaperInfo");
		ds.display(this.vHomeTopic, "vHomeTopic");
		ds.display(this.iTotalCount, "iTotalCount");
		ds.display(this.sBannerName, "sBannerName");
	}
	
	@Override
	public final void displaySimple(StringBuilder sb, int indent) {
		JceDisplayer ds = new JceDisplayer(sb, indent);
		// Every field but sBannerName passes true, so only the last value is written without a
		// following separator.
		ds.displaySimple(this.iRet, true);
		ds.displaySimple(this.eBannerType, true);
		ds.displaySimple(this.iSubType, true);
		ds.displaySimple(this.vThemeInfo, true);
		ds.displaySimple(this.vWallPaperInfo, true);
		ds.displaySimple(this.vHomeTopic, true);
		ds.displaySimple(this.iTotalCount, true);
		ds.displaySimple(this.sBannerName, false);
	}

}
