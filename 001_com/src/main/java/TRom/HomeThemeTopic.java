/*
 * Carries one topic record across a JCE/TAF exchange. writeTo encodes thirteen fields to a
 * JceOutputStream under numeric tags 0 to 12, and readFrom decodes them back using the same tags,
 * so the two methods must keep their tag numbers and types in step. Nested data travels as a list
 * of Theme entries, a list of WallPaperInfo entries and one WallPaperInfo. readFrom relies on
 * static prototype objects, created on first use and shared by all instances, to tell the stream
 * which element types to build. display and displaySimple render the same fields in tag order.
 */
package TRom;

import OPT.WallPaperInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class HomeThemeTopic extends JceStruct implements Cloneable {

	/**
	 * Scalars start at 0 and strings start empty. The two lists and stBannerWP start null, and
	 * writeTo leaves out any of them that is still null.
	 */
	public int iTopicID = 0;
	public String sBannerIcon = "";
	public String sTopicDesc = "";
	public String sName = "";
	public int eType = 0;
	public String sBGIcon = "";
	public ArrayList vThemeIDInfo = null;
	public String sThemeTitle = "";
	public String sThemeDesc = "";
	public ArrayList vWallPaperIDInfo = null;
	public String sWPTitle = "";
	public String sWallPaperDesc = "";
	public WallPaperInfo stBannerWP = null;

	public HomeThemeTopic() {
	}

	/**
	 * Assigns each argument as given, so the lists and stBannerWP are shared with the caller
	 * rather than copied. Passing null for a reference field means writeTo will omit its tag.
	 */
	public HomeThemeTopic(int iTopicID, String sBannerIcon, String sTopicDesc,
			String sName, int eType, String sBGIcon, ArrayList vThemeIDInfo,
			String sThemeTitle, String sThemeDesc, ArrayList vWallPaperIDInfo,
			String sWPTitle, String sWallPaperDesc, WallPaperInfo stBannerWP) {
		this.iTopicID = iTopicID;
		this.sBannerIcon = sBannerIcon;
		this.sTopicDesc = sTopicDesc;
		this.sName = sName;
		this.eType = eType;
		this.sBGIcon = sBGIcon;
		this.vThemeIDInfo = vThemeIDInfo;
		this.sThemeTitle = sThemeTitle;
		this.sThemeDesc = sThemeDesc;
		this.vWallPaperIDInfo = vWallPaperIDInfo;
		this.sWPTitle = sWPTitle;
		this.sWallPaperDesc = sWallPaperDesc;
		this.stBannerWP = stBannerWP;
	}

	/**
	 * Compares all thirteen fields with JceUtil.equals in tag order and stops at the first one
	 * that differs. A null argument gives false.
	 */
	public boolean equals(Object o) {
		if (null == o) {
			return false;
		}
		HomeThemeTopic t = (HomeThemeTopic) o;
		return (JceUtil.equals(this.iTopicID, t.iTopicID))
				&& (JceUtil.equals(this.sBannerIcon, t.sBannerIcon))
				&& (JceUtil.equals(this.sTopicDesc, t.sTopicDesc))
				&& (JceUtil.equals(this.sName, t.sName)) && (JceUtil.equals(this.eType, t.eType))
				&& (JceUtil.equals(this.sBGIcon, t.sBGIcon))
				&& (JceUtil.equals(this.vThemeIDInfo, t.vThemeIDInfo))
				&& (JceUtil.equals(this.sThemeTitle, t.sThemeTitle))
				&& (JceUtil.equals(this.sThemeDesc, t.sThemeDesc))
				&& (JceUtil.equals(this.vWallPaperIDInfo, t.vWallPaperIDInfo))
				&& (JceUtil.equals(this.sWPTitle, t.sWPTitle))
				&& (JceUtil.equals(this.sWallPaperDesc, t.sWallPaperDesc))
				&& (JceUtil.equals(this.stBannerWP, t.stBannerWP));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Object.clone makes a shallow copy: the copy and the original share the same list and
	 * WallPaperInfo objects, so a change to a list through one shows in the other.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * Ints are written unconditionally, while each reference field is written only when non-null.
	 * For example, with sName and vThemeIDInfo null the stream holds tags 0, 1, 2, 4, 5 and 7 to
	 * 12, and readFrom then finds tags 3 and 6 absent.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.iTopicID, 0);
		if (null != this.sBannerIcon) {
			_os.write(this.sBannerIcon, 1);
		}
		if (null != this.sTopicDesc) {
			_os.write(this.sTopicDesc, 2);
		}
		if (null != this.sName) {
			_os.write(this.sName, 3);
		}
		_os.write(this.eType, 4);
		if (null != this.sBGIcon) {
			_os.write(this.sBGIcon, 5);
		}
		if (null != this.vThemeIDInfo) {
			_os.write(this.vThemeIDInfo, 6);
		}
		if (null != this.sThemeTitle) {
			_os.write(this.sThemeTitle, 7);
		}
		if (null != this.sThemeDesc) {
			_os.write(this.sThemeDesc, 8);
		}
		if (null != this.vWallPaperIDInfo) {
			_os.write(this.vWallPaperIDInfo, 9);
		}
		if (null != this.sWPTitle) {
			_os.write(this.sWPTitle, 10);
		}
		if (null != this.sWallPaperDesc) {
			_os.write(this.sWallPaperDesc, 11);
		}
		if (null != this.stBannerWP) {
			_os.write(this.stBannerWP, 12);
		}
	}

	static int cache_eType;
	/**
	 * The list and struct prototypes are built on the first readFrom and kept for every later call
	 * across all instances. The stream uses them as type templates for decoding.
	 */
	static ArrayList cache_vThemeIDInfo;
	static ArrayList cache_vWallPaperIDInfo;
	static WallPaperInfo cache_stBannerWP;

	/**
	 * Every tag is read as optional, so a stream that lacks a tag does not fail here. The tag
	 * numbers must match those in writeTo.
	 */
	public void readFrom(JceInputStream _is) {
		// For an int the current value is passed as the fallback, so a missing tag 0 leaves
		// iTopicID unchanged (0 on a fresh object).
		this.iTopicID = _is.read(this.iTopicID, 0, false);
		this.sBannerIcon = _is.readString(1, false);
		this.sTopicDesc = _is.readString(2, false);
		this.sName = _is.readString(3, false);
		this.eType = _is.read(this.eType, 4, false);
		this.sBGIcon = _is.readString(5, false);
		// A one-element list holding a blank Theme tells the stream that tag 6 holds a list of
		// Theme structs. It is built only once.
		if (cache_vThemeIDInfo == null) {
			cache_vThemeIDInfo = new ArrayList();
			Theme vtmp_vThemeIDInfo = new Theme();
			cache_vThemeIDInfo.add(vtmp_vThemeIDInfo);
		}
		this.vThemeIDInfo = (ArrayList) _is.read(cache_vThemeIDInfo, 6, false);
		this.sThemeTitle = _is.readString(7, false);
		this.sThemeDesc = _is.readString(8, false);
		// Same prototype scheme for tag 9, with WallPaperInfo as the element type.
		if (cache_vWallPaperIDInfo == null) {
			cache_vWallPaperIDInfo = new ArrayList();
			WallPaperInfo vtmp_vWallPaperIDInfo = new WallPaperInfo();
			cache_vWallPaperIDInfo.add(vtmp_vWallPaperIDInfo);
		}
		this.vWallPaperIDInfo = (ArrayList) _is.read(cache_vWallPaperIDInfo, 9,
				false);
		this.sWPTitle = _is.readString(10, false);
		this.sWallPaperDesc = _is.readString(11, false);
		// A blank WallPaperInfo serves as the template for decoding the single struct at tag 12.
		if (cache_stBannerWP == null) {
			cache_stBannerWP = new WallPaperInfo();
		}
		this.stBannerWP = (WallPaperInfo) _is.read(cache_stBannerWP, 12, false);
	}

	/**
	 * Appends each field with its name at the given nesting level, in the same order as the tags.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iTopicID, "iTopicID");
		_ds.display(this.sBannerIcon, "sBannerIcon");
		_ds.display(this.sTopicDesc, "sTopicDesc");
		_ds.display(this.sName, "sName");
		_ds.display(this.eType, "eType");
		_ds.display(this.sBGIcon, "sBGIcon");
		_ds.display(this.vThemeIDInfo, "vThemeIDInfo");
		_ds.display(this.sThemeTitle, "sThemeTitle");
		_ds.display(this.sThemeDesc, "sThemeDesc");
		_ds.display(this.vWallPaperIDInfo, "vWallPaperIDInfo");
		_ds.display(this.sWPTitle, "sWPTitle");
		_ds.display(this.sWallPaperDesc, "sWallPaperDesc");
		_ds.display(this.stBannerWP, "stBannerWP");
	}

	/**
	 * Appends the values only, without names.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.iTopicID, true);
		_ds.displaySimple(this.sBannerIcon, true);
		_ds.displaySimple(this.sTopicDesc, true);
		_ds.displaySimple(this.sName, true);
		_ds.displaySimple(this.eType, true);
		_ds.displaySimple(this.sBGIcon, true);
		_ds.displaySimple(this.vThemeIDInfo, true);
		_ds.displaySimple(this.sThemeTitle, true);
		_ds.displaySimple(this.sThemeDesc, true);
		_ds.displaySimple(this.vWallPaperIDInfo, true);
		_ds.displaySimple(this.sWPTitle, true);
		_ds.displaySimple(this.sWallPaperDesc, true);
		// The last field passes false, so no separator follows the final value.
		_ds.displaySimple(this.stBannerWP, false);
	}

	/**
	 * className and fullClassName return the same package-qualified name.
	 */
	public String className() {
		return "TRom.HomeThemeTopic";
	}

	public String fullClassName() {
		return "TRom.HomeThemeTopic";
	}

	public int getITopicID() {
		return this.iTopicID;
	}

	public void setITopicID(int iTopicID) {
		this.iTopicID = iTopicID;
	}

	public String getSBannerIcon() {
		return this.sBannerIcon;
	}

	public void setSBannerIcon(String sBannerIcon) {
		this.sBannerIcon = sBannerIcon;
	}

	public String getSTopicDesc() {
		return this.sTopicDesc;
	}

	public void setSTopicDesc(String sTopicDesc) {
		this.sTopicDesc = sTopicDesc;
	}

	public String getSName() {
		return this.sName;
	}

	public void setSName(String sName) {
		this.sName = sName;
	}

	public int getEType() {
		return this.eType;
	}

	public void setEType(int eType) {
		this.eType = eType;
	}

	public String getSBGIcon() {
		return this.sBGIcon;
	}

	public void setSBGIcon(String sBGIcon) {
		this.sBGIcon = sBGIcon;
	}

	/**
	 * Returns the held list itself. After readFrom its elements are Theme objects.
	 */
	public ArrayList getVThemeIDInfo() {
		return this.vThemeIDInfo;
	}

	public void setVThemeIDInfo(ArrayList vThemeIDInfo) {
		this.vThemeIDInfo = vThemeIDInfo;
	}

	public String getSThemeTitle() {
		return this.sThemeTitle;
	}

	public void setSThemeTitle(String sThemeTitle) {
		this.sThemeTitle = sThemeTitle;
	}

	public String getSThemeDesc() {
		return this.sThemeDesc;
	}

	public void setSThemeDesc(String sThemeDesc) {
		this.sThemeDesc = sThemeDesc;
	}

	public ArrayList getVWallPaperIDInfo() {
		return this.vWallPaperIDInfo;
	}

	public void setVWallPaperIDInfo(ArrayList vWallPaperIDInfo) {
		this.vWallPaperIDInfo = vWallPaperIDInfo;
	}

	public String getSWPTitle() {
		return this.sWPTitle;
	}

	public void setSWPTitle(String sWPTitle) {
		this.sWPTitle = sWPTitle;
	}

	public String getSWallPaperDesc() {
		return this.sWallPaperDesc;
	}

	public void setSWallPaperDesc(String sWallPaperDesc) {
		this.sWallPaperDesc = sWallPaperDesc;
	}

	public WallPaperInfo getStBannerWP() {
		return this.stBannerWP;
	}

	public void setStBannerWP(WallPaperInfo stBannerWP) {
		this.stBannerWP = stBannerWP;
	}
}
