/*
 * Describes one notification message: type, banner picture, remain type, whether to show it in the
 * title bar and for how long, whether to show it on the lock screen, and a shared condition
 * object. It converts the message to and from the Jce tagged format under tags 0 to 6, and writeTo
 * and readFrom must keep those tags in step. Only the banner string and the condition are optional
 * on the wire; every int and boolean is always written. readFrom reuses a static MsgCommCond
 * prototype shared across instances to decode tag 6.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * TMS通知消息
 */
public final class TmsNoticeMsg extends JceStruct implements Cloneable
{
	/**
	 * 消息类型
	 */
	public int eMsgType = 0;
	/**
	 * banner图片
	 */
	public String sBannerPic = "";
	/**
	 * remain类型
	 */
	public int iRemainType = 0;
	/**
	 * 是否显示标题栏消息
	 */
	public boolean bShowTitleMsg = false;
	/**
	 * 标题栏消息展示时间，默认为5
	 */
	public int iShowTitleMsgTime = 5;
	/**
	 * 是否在锁屏页展示
	 */
	public boolean bShowLockMsg = false;
	/**
	 * 消息通用条件
	 */
	public MsgCommCond stMsgCommCond = null;

	public TmsNoticeMsg()
	{
	}

	/**
	 * Sets all seven fields in tag order; the condition object is kept by reference.
	 */
	public TmsNoticeMsg(int eMsgType, String sBannerPic, int iRemainType, boolean bShowTitleMsg, int iShowTitleMsgTime, boolean bShowLockMsg, MsgCommCond stMsgCommCond)
	{
		this.eMsgType = eMsgType;
		this.sBannerPic = sBannerPic;
		this.iRemainType = iRemainType;
		this.bShowTitleMsg = bShowTitleMsg;
		this.iShowTitleMsgTime = iShowTitleMsgTime;
		this.bShowLockMsg = bShowLockMsg;
		this.stMsgCommCond = stMsgCommCond;
	}

	public final String className()
	{
		return "TRom.TmsNoticeMsg";
	}

	public final String fullClassName()
	{
		return "TRom.TmsNoticeMsg";
	}

	public final int getEMsgType()
	{
		return this.eMsgType;
	}

	public final void setEMsgType(int eMsgType)
	{
		this.eMsgType = eMsgType;
	}

	public final String getSBannerPic()
	{
		return this.sBannerPic;
	}

	public final void setSBannerPic(String sBannerPic)
	{
		this.sBannerPic = sBannerPic;
	}

	public final int getIRemainType()
	{
		return this.iRemainType;
	}

	public final void setIRemainType(int iRemainType)
	{
		this.iRemainType = iRemainType;
	}

	public final boolean getBShowTitleMsg()
	{
		return this.bShowTitleMsg;
	}

	public final void setBShowTitleMsg(boolean bShowTitleMsg)
	{
		this.bShowTitleMsg = bShowTitleMsg;
	}

	public final int getIShowTitleMsgTime()
	{
		return this.iShowTitleMsgTime;
	}

	public final void setIShowTitleMsgTime(int iShowTitleMsgTime)
	{
		this.iShowTitleMsgTime = iShowTitleMsgTime;
	}

	public final boolean getBShowLockMsg()
	{
		return this.bShowLockMsg;
	}

	public final void setBShowLockMsg(boolean bShowLockMsg)
	{
		this.bShowLockMsg = bShowLockMsg;
	}

	public final MsgCommCond getStMsgCommCond()
	{
		return this.stMsgCommCond;
	}

	public final void setStMsgCommCond(MsgCommCond stMsgCommCond)
	{
		this.stMsgCommCond = stMsgCommCond;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}
		TmsNoticeMsg other = (TmsNoticeMsg)obj;
		// All seven fields must match, with the nested condition compared through JceUtil.
		return JceUtil.equals(this.eMsgType, other.eMsgType) && JceUtil.equals(this.sBannerPic, other.sBannerPic) && JceUtil.equals(this.iRemainType, other.iRemainType) && JceUtil.equals(this.bShowTitleMsg, other.bShowTitleMsg) && JceUtil.equals(this.iShowTitleMsgTime, other.iShowTitleMsgTime) && JceUtil.equals(this.bShowLockMsg, other.bShowLockMsg) && JceUtil.equals(this.stMsgCommCond, other.stMsgCommCond);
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
		// eMsgType is written as a plain int at tag 0, so any value, including ones outside the
		// expected type set, passes through unchanged.
		_os.write(this.eMsgType, 0);
		if (null != this.sBannerPic)
		{
			_os.write(this.sBannerPic, 1);
		}
		_os.write(this.iRemainType, 2);
		_os.write(this.bShowTitleMsg, 3);
		// The display time always goes out, even when it equals the default of 5.
		_os.write(this.iShowTitleMsgTime, 4);
		_os.write(this.bShowLockMsg, 5);
		// The condition object is optional: when null, tag 6 is omitted.
		if (null != this.stMsgCommCond)
		{
			_os.write(this.stMsgCommCond, 6);
		}
	}

	static int cache_eMsgType;
	/**
	 * Shared type sample for tag 6, built on the first decode.
	 */
	static MsgCommCond cache_stMsgCommCond;

	@Override
	public final void readFrom(JceInputStream _is)
	{
		// Each primitive read passes the current field value as the fallback for a missing tag.
		this.eMsgType = _is.read(this.eMsgType, 0, false);
		this.sBannerPic = _is.readString(1, false);
		this.iRemainType = _is.read(this.iRemainType, 2, false);
		this.bShowTitleMsg = _is.read(this.bShowTitleMsg, 3, false);
		// For example, decoding into a new object from a stream without tag 4 leaves
		// iShowTitleMsgTime at 5, not 0.
		this.iShowTitleMsgTime = _is.read(this.iShowTitleMsgTime, 4, false);
		this.bShowLockMsg = _is.read(this.bShowLockMsg, 5, false);
		if (null == cache_stMsgCommCond)
		{
			cache_stMsgCommCond = new MsgCommCond();
		}
		// Tag 6 is optional, so a stream without it still decodes.
		this.stMsgCommCond = ((MsgCommCond)_is.read(cache_stMsgCommCond, 6, false));
	}

	@Override
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.eMsgType, "eMsgType");
		_ds.display(this.sBannerPic, "sBannerPic");
		_ds.display(this.iRemainType, "iRemainType");
		_ds.display(this.bShowTitleMsg, "bShowTitleMsg");
		_ds.display(this.iShowTitleMsgTime, "iShowTitleMsgTime");
		_ds.display(this.bShowLockMsg, "bShowLockMsg");
		_ds.display(this.stMsgCommCond, "stMsgCommCond");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.eMsgType, true);
		_ds.displaySimple(this.sBannerPic, true);
		_ds.displaySimple(this.iRemainType, true);
		_ds.displaySimple(this.bShowTitleMsg, true);
		_ds.displaySimple(this.iShowTitleMsgTime, true);
		_ds.displaySimple(this.bShowLockMsg, true);
		// The condition is the final field and passes false to end the row.
		_ds.displaySimple(this.stMsgCommCond, false);
	}
}
