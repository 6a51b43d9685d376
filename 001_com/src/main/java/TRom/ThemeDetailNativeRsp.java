/*
 * Carries the response to a theme-detail request: a map from theme id to Theme, a return code and
 * a total size, all in the Jce tagged format under tags 0 to 2. writeTo skips the map when it is
 * null but always writes the two ints. readFrom decodes the map using a shared static prototype
 * whose single entry tells the stream the key and value types.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取该主题ID列表的本地Native信息响应
 */
public final class ThemeDetailNativeRsp extends JceStruct implements Cloneable
{
	/**
	 * 主题详细信息(key:ThemeId，value:Theme对象)
	 */
	public Map<Integer,Theme> mThemeDetail = null;
	/**
	 * 返回码
	 */
	public int iRet = 0;
	/**
	 * Tag 2, always written; on decode the current value serves as the fallback when the tag is
	 * missing.
	 */
	public int iTotalSize = 0;

	public ThemeDetailNativeRsp()
	{
	}

	public ThemeDetailNativeRsp(Map<Integer,Theme> mThemeDetail, int iRet, int iTotalSize)
	{
		this.mThemeDetail = mThemeDetail;
		this.iRet = iRet;
		this.iTotalSize = iTotalSize;
	}

	public final String className()
	{
		return "TRom.ThemeDetailNativeRsp";
	}

	public final String fullClassName()
	{
		return "TRom.ThemeDetailNativeRsp";
	}

	public final Map<Integer,Theme> getMThemeDetail()
	{
		return this.mThemeDetail;
	}

	public final void setMThemeDetail(Map<Integer,Theme> mThemeDetail)
	{
		this.mThemeDetail = mThemeDetail;
	}

	public final int getIRet()
	{
		return this.iRet;
	}

	public final void setIRet(int iRet)
	{
		this.iRet = iRet;
	}

	public final int getITotalSize()
	{
		return this.iTotalSize;
	}

	public final void setITotalSize(int iTotalSize)
	{
		this.iTotalSize = iTotalSize;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}
		ThemeDetailNativeRsp other = (ThemeDetailNativeRsp)obj;
		// Equal only when the map, the return code and the total size all match.
		return JceUtil.equals(this.mThemeDetail, other.mThemeDetail) && JceUtil.equals(this.iRet, other.iRet) && JceUtil.equals(this.iTotalSize, other.iTotalSize);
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
		// A null map is left out entirely, so a receiver cannot tell a null map from a missing
		// one; the ints at tags 1 and 2 always follow.
		if (null != this.mThemeDetail)
		{
			_os.write(this.mThemeDetail, 0);
		}
		_os.write(this.iRet, 1);
		_os.write(this.iTotalSize, 2);
	}

	/**
	 * Static prototype map, created on the first readFrom and shared by every later decode.
	 */
	static Map<Integer,Theme> cache_mThemeDetail;

	@Override
	public final void readFrom(JceInputStream _is)
	{
		if (null == cache_mThemeDetail)
		{
			cache_mThemeDetail = new HashMap<Integer,Theme>();
			// The entry 0 to an empty Theme is a type sample only: it tells the decoder that keys
			// are ints and values are Theme structs.
			Integer themeId = Integer.valueOf(0);
			Theme theme = new Theme();
			cache_mThemeDetail.put(themeId, theme);
		}
		this.mThemeDetail = _is.read(cache_mThemeDetail, 0, false);
		this.iRet = _is.read(this.iRet, 1, false);
		// Both ints keep their current values when their tags are missing, so a new object reads
		// them as 0.
		this.iTotalSize = _is.read(this.iTotalSize, 2, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.mThemeDetail, "mThemeDetail");
		_ds.display(this.iRet, "iRet");
		_ds.display(this.iTotalSize, "iTotalSize");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.mThemeDetail, true);
		_ds.displaySimple(this.iRet, true);
		// The last field passes false to close the row.
		_ds.displaySimple(this.iTotalSize, false);
	}
}
