/*
 * Builds the request that sends ROM base information, screen width and height, and a list of theme
 * ids in the Jce tagged format under tags 0 to 3. writeTo and readFrom must agree on those tags.
 * Tag 0 is the only required field on decode: readFrom marks it required and writeTo writes it
 * unconditionally. The static prototypes used while decoding are created once and shared across
 * instances.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取该主题ID列表的本地Native信息请求
 */
public final class ThemeDetailNativeReq extends JceStruct implements Cloneable
{
	/**
	 * ROM基本信息
	 */
	public RomBaseInfo stRomBaseInfo = null;
	/**
	 * 屏幕宽度
	 */
	public int iScreenWidth = 0;
	/**
	 * 屏幕高度
	 */
	public int iScreenHeight = 0;
	/**
	 * 主题ID列表
	 */
	public ArrayList<Integer> vThemeId = null;

	public ThemeDetailNativeReq()
	{
	}

	/**
	 * Keeps both the RomBaseInfo object and the id list by reference; neither is copied.
	 */
	public ThemeDetailNativeReq(RomBaseInfo stRomBaseInfo, int iScreenWidth, int iScreenHeight, ArrayList<Integer> vThemeId)
	{
		this.stRomBaseInfo = stRomBaseInfo;
		this.iScreenWidth = iScreenWidth;
		this.iScreenHeight = iScreenHeight;
		this.vThemeId = vThemeId;
	}

	public final String className()
	{
		return "TRom.ThemeDetailNativeReq";
	}

	public final String fullClassName()
	{
		return "TRom.ThemeDetailNativeReq";
	}

	public final RomBaseInfo getStRomBaseInfo()
	{
		return this.stRomBaseInfo;
	}

	public final void setStRomBaseInfo(RomBaseInfo stRomBaseInfo)
	{
		this.stRomBaseInfo = stRomBaseInfo;
	}

	public final int getIScreenWidth()
	{
		return this.iScreenWidth;
	}

	public final void setIScreenWidth(int iScreenWidth)
	{
		this.iScreenWidth = iScreenWidth;
	}

	public final int getIScreenHeight()
	{
		return this.iScreenHeight;
	}

	public final void setIScreenHeight(int iScreenHeight)
	{
		this.iScreenHeight = iScreenHeight;
	}

	public final ArrayList<Integer> getVThemeId()
	{
		return this.vThemeId;
	}

	public final void setVThemeId(ArrayList<Integer> vThemeId)
	{
		this.vThemeId = vThemeId;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}
		ThemeDetailNativeReq other = (ThemeDetailNativeReq)obj;
		// Equal only when the base info, both screen dimensions and the id list all match.
		return JceUtil.equals(this.stRomBaseInfo, other.stRomBaseInfo) && JceUtil.equals(this.iScreenWidth, other.iScreenWidth) && JceUtil.equals(this.iScreenHeight, other.iScreenHeight) && JceUtil.equals(this.vThemeId, other.vThemeId);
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
		// Unlike vThemeId, tag 0 has no null check, so callers set stRomBaseInfo before calling
		// writeTo. Width and height at tags 1 and 2 are always written, even when zero.
		_os.write(this.stRomBaseInfo, 0);
		_os.write(this.iScreenWidth, 1);
		_os.write(this.iScreenHeight, 2);
		// The id list is optional on the wire and is left out when null.
		if (null != this.vThemeId)
		{
			_os.write(this.vThemeId, 3);
		}
	}

	/**
	 * Static type samples shared by all instances: an empty RomBaseInfo for tag 0 and a
	 * one-element Integer list for tag 3.
	 */
	static RomBaseInfo cache_stRomBaseInfo;
	static ArrayList<Integer> cache_vThemeId;

	@Override
	public final void readFrom(JceInputStream _is)
	{
		if (null == cache_stRomBaseInfo)
		{
			cache_stRomBaseInfo = new RomBaseInfo();
		}
		// Passing true as the required flag makes decoding fail when tag 0 is absent, instead of
		// leaving stRomBaseInfo null.
		this.stRomBaseInfo = ((RomBaseInfo)_is.read(cache_stRomBaseInfo, 0, true));
		this.iScreenWidth = _is.read(this.iScreenWidth, 1, false);
		this.iScreenHeight = _is.read(this.iScreenHeight, 2, false);
		if (null == cache_vThemeId)
		{
			cache_vThemeId = new ArrayList<Integer>();
			// The sample value 0 only tells the decoder that tag 3 holds a list of ints; it never
			// appears in the decoded result.
			Integer tmp = Integer.valueOf(0);
			cache_vThemeId.add(tmp);
		}
		this.vThemeId = ((ArrayList<Integer>)_is.read(cache_vThemeId, 3, false));
	}

	@Override
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.stRomBaseInfo, "stRomBaseInfo");
		_ds.display(this.iScreenWidth, "iScreenWidth");
		_ds.display(this.iScreenHeight, "iScreenHeight");
		_ds.display(this.vThemeId, "vThemeId");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.stRomBaseInfo, true);
		_ds.displaySimple(this.iScreenWidth, true);
		_ds.displaySimple(this.iScreenHeight, true);
		// The id list is the last field, so it passes false to end the row.
		_ds.displaySimple(this.vThemeId, false);
	}
}
