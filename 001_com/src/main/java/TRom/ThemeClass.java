/*
 * Holds one theme category: id, icon URL, title, brief text, hidden flag, its theme and banner
 * lists, and a total count. It converts the category to and from the Jce tagged binary format.
 * writeTo emits the fields under tags 0 to 7 and readFrom reads them back under the same tags, so
 * both methods, and any peer decoding this struct, must keep that numbering in step. readFrom
 * relies on two static prototype lists, shared by every instance, to tell the stream what element
 * type each list holds. display and displaySimple render the same eight fields in tag order for
 * logging.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 主题分类对象
 */
public final class ThemeClass extends JceStruct implements Cloneable
{
	/**
	 * 分类id
	 */
	public int iClassId = 0;
	/**
	 * 分类图标url
	 */
	public String sPicUrl = "";
	/**
	 * 分类标题
	 */
	public String sTitle = "";
	/**
	 * 分类简介
	 */
	public String sBrief = "";
	/**
	 * 是否隐藏
	 */
	public boolean bIsHide = true;
	/**
	 * 主题列表
	 */
	public ArrayList<Theme> vThemeList = null;
	/**
	 * 本地Banner列表
	 */
	public ArrayList<NativeThemeBanner> vBannerList = null;
	/**
	 * 该分类主题总数量
	 */
	public int iTotal = 0;

	public ThemeClass()
	{
	}

	/**
	 * Stores every argument directly, with no checks; both lists are kept by reference, so later
	 * changes the caller makes to them show through this object.
	 */
	public ThemeClass(int iClassId, String sPicUrl, String sTitle, String sBrief, boolean bIsHide, ArrayList<Theme> vThemeList, ArrayList<NativeThemeBanner> vBannerList, int iTotal)
	{
		this.iClassId = iClassId;
		this.sPicUrl = sPicUrl;
		this.sTitle = sTitle;
		this.sBrief = sBrief;
		this.bIsHide = bIsHide;
		this.vThemeList = vThemeList;
		this.vBannerList = vBannerList;
		this.iTotal = iTotal;
	}

	public final String className()
	{
		return "TRom.ThemeClass";
	}

	public final String fullClassName()
	{
		return "TRom.ThemeClass";
	}

	public final int getIClassId()
	{
		return this.iClassId;
	}

	public final void setIClassId(int iClassId)
	{
		this.iClassId = iClassId;
	}

	public final String getSPicUrl()
	{
		return this.sPicUrl;
	}

	public final void setSPicUrl(String sPicUrl)
	{
		this.sPicUrl = sPicUrl;
	}

	public final String getSTitle()
	{
		return this.sTitle;
	}

	public final void setSTitle(String sTitle)
	{
		this.sTitle = sTitle;
	}

	public final String getSBrief()
	{
		return this.sBrief;
	}

	public final void setSBrief(String sBrief)
	{
		this.sBrief = sBrief;
	}

	public final boolean getBIsHide()
	{
		return this.bIsHide;
	}

	public final void setBIsHide(boolean bIsHide)
	{
		this.bIsHide = bIsHide;
	}

	public final ArrayList<Theme> getVThemeList()
	{
		return this.vThemeList;
	}

	public final void setVThemeList(ArrayList<Theme> vThemeList)
	{
		this.vThemeList = vThemeList;
	}

	public final ArrayList<NativeThemeBanner> getVBannerList()
	{
		return this.vBannerList;
	}

	public final void setVBannerList(ArrayList<NativeThemeBanner> vBannerList)
	{
		this.vBannerList = vBannerList;
	}

	public final int getITotal()
	{
		return this.iTotal;
	}

	public final void setITotal(int iTotal)
	{
		this.iTotal = iTotal;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}
		ThemeClass other = (ThemeClass)obj;
		// Two categories are equal only when all eight fields match, the two lists and the total
		// count included; the chain of && stops at the first field that differs.
		return JceUtil.equals(this.iClassId, other.iClassId) && JceUtil.equals(this.sPicUrl, other.sPicUrl) && JceUtil.equals(this.sTitle, other.sTitle) && JceUtil.equals(this.sBrief, other.sBrief) && JceUtil.equals(this.bIsHide, other.bIsHide) && JceUtil.equals(this.vThemeList, other.vThemeList) && JceUtil.equals(this.vBannerList, other.vBannerList) && JceUtil.equals(this.iTotal, other.iTotal);
	}

	@Override
	public final int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public final Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}

	@Override
	public final void writeTo(JceOutputStream _os)
	{
		// The int and boolean fields are always written, even when zero or false. The three
		// strings and two lists are written only when non-null, so a null field is absent on the
		// wire rather than sent as an empty value.
		_os.write(this.iClassId, 0);
		if (null != this.sPicUrl)
		{
			_os.write(this.sPicUrl, 1);
		}
		if (null != this.sTitle)
		{
			_os.write(this.sTitle, 2);
		}
		if (null != this.sBrief)
		{
			_os.write(this.sBrief, 3);
		}
		_os.write(this.bIsHide, 4);
		if (null != this.vThemeList)
		{
			_os.write(this.vThemeList, 5);
		}
		if (null != this.vBannerList)
		{
			_os.write(this.vBannerList, 6);
		}
		// Tag 7 goes out last; readFrom reads it last as well, and a new field needs the next free
		// tag on both sides.
		_os.write(this.iTotal, 7);
	}

	/**
	 * Static prototypes shared by all instances. Each holds one sample element that tells
	 * JceInputStream which element type to decode for tag 5 or tag 6.
	 */
	static ArrayList<Theme> cache_vThemeList;
	static ArrayList<NativeThemeBanner> cache_vBannerList;

	@Override
	public final void readFrom(JceInputStream _is)
	{
		// Each primitive read passes the field's current value as the fallback for a missing tag.
		// A freshly constructed object whose stream lacks tag 4 therefore keeps bIsHide at its
		// default of true.
		this.iClassId = _is.read(this.iClassId, 0, false);
		this.sPicUrl = _is.readString(1, false);
		this.sTitle = _is.readString(2, false);
		this.sBrief = _is.readString(3, false);
		this.bIsHide = _is.read(this.bIsHide, 4, false);
		// Built lazily on the first decode and reused after that; the single Theme inside serves
		// only as a type sample for the decoder.
		if (null == cache_vThemeList)
		{
			cache_vThemeList = new ArrayList<Theme>();
			Theme tmp = new Theme();
			cache_vThemeList.add(tmp);
		}
		// The unchecked cast matches the prototype's element type, so each element of tag 5 comes
		// back as a Theme.
		this.vThemeList = (ArrayList<Theme>)_is.read(cache_vThemeList, 5, false);
		if (null == cache_vBannerList)
		{
			cache_vBannerList = new ArrayList<NativeThemeBanner>();
			NativeThemeBanner tmp = new NativeThemeBanner();
			cache_vBannerList.add(tmp);
		}
		this.vBannerList = (ArrayList<NativeThemeBanner>)_is.read(cache_vBannerList, 6, false);
		this.iTotal = _is.read(this.iTotal, 7, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iClassId, "iClassId");
		_ds.display(this.sPicUrl, "sPicUrl");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.sBrief, "sBrief");
		_ds.display(this.bIsHide, "bIsHide");
		_ds.display(this.vThemeList, "vThemeList");
		_ds.display(this.vBannerList, "vBannerList");
		_ds.display(this.iTotal, "iTotal");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every field except iTotal passes true and the last one passes false, which closes the
		// row; a field appended after iTotal needs these flags moved.
		_ds.displaySimple(this.iClassId, true);
		_ds.displaySimple(this.sPicUrl, true);
		_ds.displaySimple(this.sTitle, true);
		_ds.displaySimple(this.sBrief, true);
		_ds.displaySimple(this.bIsHide, true);
		_ds.displaySimple(this.vThemeList, true);
		_ds.displaySimple(this.vBannerList, true);
		_ds.displaySimple(this.iTotal, false);
	}
}
