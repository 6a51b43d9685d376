package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Tagged struct: each field is written and read under a fixed numeric tag (0 to 10), so tags must
 * stay stable and new fields must take new tags.
 */
public final class WindBellInfo extends h implements Cloneable {

	/**
	 * 运营起始 *
	 */
	public long lBegTime = 0L;

	/**
	 * 运营结束 *
	 */
	public long lEndTime = 0L;

	/**
	 * 风铃icon *
	 */
	public String sWBIcon = "";

	/**
	 * 优先级 *
	 */
	public int iPri = 0;

	/**
	 * 提示类型 *
	 */
	public int iWindBellType = 0;

	public String sChannel = "";

	/**
	 * 默认为0 *
	 */
	public int iChFlag = 0;

	/**
	 * 消息类型 *
	 */
	public int eWBMsgType = TRom.E_WINDBELL_MSG_TYPE.EWBT_DEFAULT.value();

	/**
	 * 显示条件列表 *
	 */
	public ArrayList<WindBellCond> vShowWBCond = null;

	/**
	 * 字体颜色 *
	 */
	public int eWBWordColor = TRom.E_WINDBELL_WORD_COLOR.EWWC_WHITE.value();

	/**
	 * 通用消息条件 *
	 */
	public MsgCommCond stMsgCommCond = null;

	public String className() {
		return "TRom.WindBellInfo";
	}

	public String fullClassName() {
		return "TRom.WindBellInfo";
	}

	public WindBellInfo() {

	}

	/**
	 * Arguments are stored as given, so the caller's list stays shared with this object.
	 */
	public WindBellInfo(long lBegTime, long lEndTime, String sWBIcon,
			int iPri, int iWindBellType, String sChannel, int iChFlag,
			int eWBMsgType, ArrayList<WindBellCond> vShowWBCond,
			int eWBWordColor, MsgCommCond stMsgCommCond) {
		this.lBegTime = lBegTime;
		this.lEndTime = lEndTime;
		this.sWBIcon = sWBIcon;
		this.iPri = iPri;
		this.iWindBellType = iWindBellType;
		this.sChannel = sChannel;
		this.iChFlag = iChFlag;
		this.eWBMsgType = eWBMsgType;
		this.vShowWBCond = vShowWBCond;
		this.eWBWordColor = eWBWordColor;
		this.stMsgCommCond = stMsgCommCond;
	}

	/**
	 * This method returns the value of lBegTime.
	 * 
	 * @return long
	 */
	public long getLBegTime() {
		return lBegTime;
	}

	/**
	 * This method sets the value of lBegTime.
	 * 
	 * @param l
	 */
	public void setLBegTime(long l) {
		this.lBegTime = l;
	}

	/**
	 * This method returns the value of lEndTime.
	 * 
	 * @return long
	 */
	public long getLEndTime() {
		return lEndTime;
	}

	/**
	 * This method sets the value of lEndTime.
	 * 
	 * @param l
	 */
	public void setLEndTime(long l) {
		this.lEndTime = l;
	}

	/**
	 * This method returns the value of sWBIcon.
	 * 
	 * @return String
	 */
	public String getSWBIcon() {
		return sWBIcon;
	}

	/**
	 * This method sets the value of sWBIcon.
	 * 
	 * @param s
	 */
	public void setSWBIcon(String s) {
		this.sWBIcon = s;
	}

	/**
	 * This method returns the value of iPri.
	 * 
	 * @return int
	 */
	public int getIPri() {
		return iPri;
	}

	/**
	 * This method sets the value of iPri.
	 * 
	 * @param i
	 */
	public void setIPri(int i) {
		this.iPri = i;
	}

	/**
	 * This method returns the value of iWindBellType.
	 * 
	 * @return int
	 */
	public int getIWindBellType() {
		return iWindBellType;
	}

	/**
	 * This method sets the value of iWindBellType.
	 * 
	 * @param i
	 */
	public void setIWindBellType(int i) {
		this.iWindBellType = i;
	}

	/**
	 * This method returns the value of sChannel.
	 * 
	 * @return String
	 */
	public String getSChannel() {
		return sChannel;
	}

	/**
	 * This method sets the value of sChannel.
	 * 
	 * @param s
	 */
	public void setSChannel(String s) {
		this.sChannel = s;
	}

	/**
	 * This method returns the value of iChFlag.
	 * 
	 * @return int
	 */
	public int getIChFlag() {
		return iChFlag;
	}

	/**
	 * This method sets the value of iChFlag.
	 * 
	 * @param i
	 */
	public void setIChFlag(int i) {
		this.iChFlag = i;
	}

	/**
	 * This method returns the value of eWBMsgType.
	 * 
	 * @return int
	 */
	public int getEWBMsgType() {
		return eWBMsgType;
	}

	/**
	 * This method sets the value of eWBMsgType.
	 * 
	 * @param i
	 */
	public void setEWBMsgType(int i) {
		this.eWBMsgType = i;
	}

	/**
	 * This method returns the value of vShowWBCond.
	 * 
	 * @return ArrayList<WindBellCond>
	 */
	public ArrayList<WindBellCond> getVShowWBCond() {
		return vShowWBCond;
	}

	/**
	 * This method sets the value of vShowWBCond.
	 * 
	 * @param arraylist
	 */
	public void setVShowWBCond(ArrayList<WindBellCond> arraylist) {
		this.vShowWBCond = arraylist;
	}

	/**
	 * This method returns the value of eWBWordColor.
	 * 
	 * @return int
	 */
	public int getEWBWordColor() {
		return eWBWordColor;
	}

	/**
	 * This method sets the value of eWBWordColor.
	 * 
	 * @param i
	 */
	public void setEWBWordColor(int i) {
		this.eWBWordColor = i;
	}

	/**
	 * This method returns the value of stMsgCommCond.
	 * 
	 * @return MsgCommCond
	 */
	public MsgCommCond getStMsgCommCond() {
		return stMsgCommCond;
	}

	/**
	 * This method sets the value of stMsgCommCond.
	 * 
	 * @param msgcommcond
	 */
	public void setStMsgCommCond(MsgCommCond msgcommcond) {
		this.stMsgCommCond = msgcommcond;
	}

	/**
	 * Compares all eleven fields in tag order; the cast throws ClassCastException when given
	 * another type.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		WindBellInfo other = (WindBellInfo) o;
		return (i.a(this.lBegTime, other.lBegTime))
				&& (i.a(this.lEndTime, other.lEndTime))
				&& (i.a(this.sWBIcon, other.sWBIcon))
				&& (i.a(this.iPri, other.iPri))
				&& (i.a(this.iWindBellType, other.iWindBellType))
				&& (i.a(this.sChannel, other.sChannel))
				&& (i.a(this.iChFlag, other.iChFlag))
				&& (i.a(this.eWBMsgType, other.eWBMsgType))
				&& (i.a(this.vShowWBCond, other.vShowWBCond))
				&& (i.a(this.eWBWordColor, other.eWBWordColor))
				&& (i.a(this.stMsgCommCond, other.stMsgCommCond));
	}

	/**
	 * Always returns 0 after printing a stack trace, so every instance hashes alike in hash-based
	 * collections.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shallow copy: the condition list and the nested struct are shared with the clone.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	/**
	 * Null references are skipped rather than written, so a null field produces no tag; primitives
	 * are always written.
	 */
	public void writeTo(g _os) {
		_os.a(lBegTime, 0);
		_os.a(lEndTime, 1);
		if (null != sWBIcon) {
			_os.a(sWBIcon, 2);
		}
		_os.a(iPri, 3);
		_os.a(iWindBellType, 4);
		if (null != sChannel) {
			_os.a(sChannel, 5);
		}
		_os.a(iChFlag, 6);
		_os.a(eWBMsgType, 7);
		if (null != vShowWBCond) {
			_os.a(vShowWBCond, 8);
		}
		_os.a(eWBWordColor, 9);
		if (null != stMsgCommCond) {
			_os.a(stMsgCommCond, 10);
		}
	}

	/**
	 * Shared across all instances; created lazily on first read and not synchronized.
	 */
	static int cache_eWBMsgType;
	static ArrayList<WindBellCond> cache_vShowWBCond;
	static int cache_eWBWordColor;
	static MsgCommCond cache_stMsgCommCond;

	/**
	 * Every field is optional on read; a tag absent from the stream leaves the current value for
	 * primitives.
	 */
	public void readFrom(e _is) {
		this.lBegTime = _is.a(this.lBegTime, 0, false);
		this.lEndTime = _is.a(this.lEndTime, 1, false);
		this.sWBIcon = _is.a(2, false);
		this.iPri = _is.a(this.iPri, 3, false);
		this.iWindBellType = _is.a(this.iWindBellType, 4, false);
		this.sChannel = _is.a(5, false);
		this.iChFlag = _is.a(this.iChFlag, 6, false);
		this.eWBMsgType = _is
				.a(this.eWBMsgType, 7, false);
		// The prototype list holds one element so the reader knows the element type; it is built
		// once and shared by all instances.
		if (cache_vShowWBCond == null) {
			cache_vShowWBCond = new ArrayList<WindBellCond>();
			WindBellCond tmpWindBellCond = new WindBellCond();
			cache_vShowWBCond.add(tmpWindBellCond);
		}
		// The prototype is passed only as a type template; the result is assigned as returned.
		this.vShowWBCond = (ArrayList<TRom.WindBellCond>) _is.a_5(
				cache_vShowWBCond, 8, false);
		this.eWBWordColor = _is.a(this.eWBWordColor,
				9, false);
		// Lazily built prototype that tells the reader which struct type to decode for tag 10.
		if (cache_stMsgCommCond == null) {
			cache_stMsgCommCond = new MsgCommCond();
		}
		this.stMsgCommCond = (MsgCommCond) _is.a(
				cache_stMsgCommCond, 10, false);
	}

	public void display(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(lBegTime, "lBegTime");
		_ds.a(lEndTime, "lEndTime");
		_ds.a(sWBIcon, "sWBIcon");
		_ds.a(iPri, "iPri");
		_ds.a(iWindBellType, "iWindBellType");
		_ds.a(sChannel, "sChannel");
		_ds.a(iChFlag, "iChFlag");
		_ds.a(eWBMsgType, "eWBMsgType");
		_ds.a(vShowWBCond, "vShowWBCond");
		_ds.a(eWBWordColor, "eWBWordColor");
		_ds.a(stMsgCommCond, "stMsgCommCond");
	}

	/**
	 * Only the last field passes false, which ends the compact output without a trailing
	 * separator.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(lBegTime, true);
		_ds.a(lEndTime, true);
		_ds.a(sWBIcon, true);
		_ds.a(iPri, true);
		_ds.a(iWindBellType, true);
		_ds.a(sChannel, true);
		_ds.a(iChFlag, true);
		_ds.a(eWBMsgType, true);
		_ds.a(vShowWBCond, true);
		_ds.a(eWBWordColor, true);
		_ds.a(stMsgCommCond, false);
	}

}
