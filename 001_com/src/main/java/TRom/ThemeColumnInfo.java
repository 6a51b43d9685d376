/*
 * Holds one theme column: id, name, icon, its list of theme categories and a view flag. It
 * converts the column to and from the Jce tagged format under tags 0 to 4, which writeTo and
 * readFrom must keep identical. Decoding the category list pulls in each ThemeClass with its own
 * nested theme and banner lists, using a shared static prototype list to name the element type.
 * display and displaySimple print the five fields in tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 主题栏目对象
 */
public final class ThemeColumnInfo extends JceStruct implements Cloneable
{
	/**
	 * 主题栏目id
	 */
	public int iColumnId = 0;
	/**
	 * 主题栏目标题
	 */
	public String sColumnName = "";
	/**
	 * 主题栏目图标
	 */
	public String sColumnIcon = "";
	/**
	 * 主题分类列表
	 */
	public ArrayList<ThemeClass> vThemeClassList = null;
	/**
	 * 展示标志位
	 */
	public int iViewFlag = 0;

	public ThemeColumnInfo()
	{
	}

	/**
	 * Takes every field in tag order and keeps vThemeClassList by reference, not as a copy.
	 */
	public ThemeColumnInfo(int iColumnId, String sColumnName, String sColumnIcon, ArrayList<ThemeClass> vThemeClassList, int iViewFlag)
	{
		this.iColumnId = iColumnId;
		this.sColumnName = sColumnName;
		this.sColumnIcon = sColumnIcon;
		this.vThemeClassList = vThemeClassList;
		this.iViewFlag = iViewFlag;
	}

	public final String className()
	{
		return "TRom.ThemeColumnInfo";
	}

	public final String fullClassName()
	{
		return "TRom.ThemeColumnInfo";
	}

	public final int getIColumnId()
	{
		return this.iColumnId;
	}

	public final void setIColumnId(int iColumnId)
	{
		this.iColumnId = iColumnId;
	}

	public final String getSColumnName()
	{
		return this.sColumnName;
	}

	public final void setSColumnName(String sColumnName)
	{
		this.sColumnName = sColumnName;
	}

	public final String getSColumnIcon()
	{
		return this.sColumnIcon;
	}

	public final void setSColumnIcon(String sColumnIcon)
	{
		this.sColumnIcon = sColumnIcon;
	}

	public final ArrayList<ThemeClass> getVThemeClassList()
	{
		return this.vThemeClassList;
	}

	public final void setVThemeClassList(ArrayList<ThemeClass> vThemeClassList)
	{
		this.vThemeClassList = vThemeClassList;
	}

	public final int getIViewFlag()
	{
		return this.iViewFlag;
	}

	public final void setIViewFlag(int iViewFlag)
	{
		this.iViewFlag = iViewFlag;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}
		ThemeColumnInfo other = (ThemeColumnInfo)obj;
		// All five fields must match; the category lists are compared element by element through
		// JceUtil, so nested ThemeClass equality decides the result.
		return JceUtil.equals(this.iColumnId, other.iColumnId) && JceUtil.equals(this.sColumnName, other.sColumnName) && JceUtil.equals(this.sColumnIcon, other.sColumnIcon) && JceUtil.equals(this.vThemeClassList, other.vThemeClassList) && JceUtil.equals(this.iViewFlag, other.iViewFlag);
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
		// The id at tag 0 and the view flag at tag 4 are always written. The name, icon and
		// category list are skipped when null, so a receiver sees those tags as absent.
		_os.write(this.iColumnId, 0);
		if (null != this.sColumnName)
		{
			_os.write(this.sColumnName, 1);
		}
		if (null != this.sColumnIcon)
		{
			_os.write(this.sColumnIcon, 2);
		}
		if (null != this.vThemeClassList)
		{
			_os.write(this.vThemeClassList, 3);
		}
		_os.write(this.iViewFlag, 4);
	}

	/**
	 * Shared static prototype list with one ThemeClass sample, created on the first readFrom and
	 * reused by every later decode.
	 */
	static ArrayList<ThemeClass> cache_vThemeClassList;

	@Override
	public final void readFrom(JceInputStream _is)
	{
		// The current iColumnId is passed as the fallback, so a missing tag 0 leaves the existing
		// value in place rather than forcing zero.
		this.iColumnId = _is.read(this.iColumnId, 0, false);
		this.sColumnName = _is.readString(1, false);
		this.sColumnIcon = _is.readString(2, false);
		if (null == cache_vThemeClassList)
		{
			cache_vThemeClassList = new ArrayList<ThemeClass>();
			ThemeClass tmp = new ThemeClass();
			cache_vThemeClassList.add(tmp);
		}
		// Tag 3 is decoded as a list of ThemeClass structs, each read through its own readFrom
		// with that class's tags 0 to 7.
		this.vThemeClassList = (ArrayList<ThemeClass>)_is.read(cache_vThemeClassList, 3, false);
		this.iViewFlag = _is.read(this.iViewFlag, 4, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iColumnId, "iColumnId");
		_ds.display(this.sColumnName, "sColumnName");
		_ds.display(this.sColumnIcon, "sColumnIcon");
		_ds.display(this.vThemeClassList, "vThemeClassList");
		_ds.display(this.iViewFlag, "iViewFlag");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.iColumnId, true);
		_ds.displaySimple(this.sColumnName, true);
		_ds.displaySimple(this.sColumnIcon, true);
		_ds.displaySimple(this.vThemeClassList, true);
		// Only the final field passes false, ending the row.
		_ds.displaySimple(this.iViewFlag, false);
	}
}
