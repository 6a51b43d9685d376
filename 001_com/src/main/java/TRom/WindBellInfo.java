package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Tagged struct: each field is written and read under a fixed numeric tag (0 to 10), so tags must
 * stay stable and new fields must take new tags.
 */
public final class WindBellInfo extends JceStruct implements Cloneable {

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
		return (JceUtil.equals(this.lBegTime, other.lBegTime))
				&& (JceUtil.equals(this.lEndTime, other.lEndTime))
				&& (JceUtil.equals(this.sWBIcon, other.sWBIcon))
				&& (JceUtil.equals(this.iPri, other.iPri))
				&& (JceUtil.equals(this.iWindBellType, other.iWindBellType))
				&& (JceUtil.equals(this.sChannel, other.sChannel))
				&& (JceUtil.equals(this.iChFlag, other.iChFlag))
				&& (JceUtil.equals(this.eWBMsgType, other.eWBMsgType))
				&& (JceUtil.equals(this.vShowWBCond, other.vShowWBCond))
				&& (JceUtil.equals(this.eWBWordColor, other.eWBWordColor))
				&& (JceUtil.equals(this.stMsgCommCond, other.stMsgCommCond));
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
	public void writeTo(JceOutputStream _os) {
		_os.write(lBegTime, 0);
		_os.write(lEndTime, 1);
		if (null != sWBIcon) {
			_os.write(sWBIcon, 2);
		}
		_os.write(iPri, 3);
		_os.write(iWindBellType, 4);
		if (null != sChannel) {
			_os.write(sChannel, 5);
		}
		_os.write(iChFlag, 6);
		_os.write(eWBMsgType, 7);
		if (null != vShowWBCond) {
			_os.write(vShowWBCond, 8);
		}
		_os.write(eWBWordColor, 9);
		if (null != stMsgCommCond) {
			_os.write(stMsgCommCond, 10);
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
	public void readFrom(JceInputStream _is) {
		this.lBegTime = _is.read(this.lBegTime, 0, false);
		this.lEndTime = _is.read(this.lEndTime, 1, false);
		this.sWBIcon = _is.readString(2, false);
		this.iPri = _is.read(this.iPri, 3, false);
		this.iWindBellType = _is.read(this.iWindBellType, 4, false);
		this.sChannel = _is.readString(5, false);
		this.iChFlag = _is.read(this.iChFlag, 6, false);
		this.eWBMsgType = _is
				.read(this.eWBMsgType, 7, false);
		// The prototype list holds one element so the reader knows the element type; it is built
		// once and shared by all instances.
		if (cache_vShowWBCond == null) {
			cache_vShowWBCond = new ArrayList<WindBellCond>();
			WindBellCond tmpWindBellCond = new WindBellCond();
			cache_vShowWBCond.add(tmpWindBellCond);
		}
		// The prototype is passed only as a type template; the result is assigned as returned.
		this.vShowWBCond = (ArrayList<TRom.WindBellCond>) _is.read(
				cache_vShowWBCond, 8, false);
		this.eWBWordColor = _is.read(this.eWBWordColor,
				9, false);
		// Lazily built prototype that tells the reader which struct type to decode for tag 10.
		if (cache_stMsgCommCond == null) {
			cache_stMsgCommCond = new MsgCommCond();
		}
		this.stMsgCommCond = (MsgCommCond) _is.read(
				cache_stMsgCommCond, 10, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lBegTime, "lBegTime");
		_ds.display(lEndTime, "lEndTime");
		_ds.display(sWBIcon, "sWBIcon");
		_ds.display(iPri, "iPri");
		_ds.display(iWindBellType, "iWindBellType");
		_ds.display(sChannel, "sChannel");
		_ds.display(iChFlag, "iChFlag");
		_ds.display(eWBMsgType, "eWBMsgType");
		_ds.display(vShowWBCond, "vShowWBCond");
		_ds.display(eWBWordColor, "eWBWordColor");
		_ds.display(stMsgCommCond, "stMsgCommCond");
	}

	/**
	 * Only the last field passes false, which ends the compact output without a trailing
	 * separator.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(lBegTime, true);
		_ds.displaySimple(lEndTime, true);
		_ds.displaySimple(sWBIcon, true);
		_ds.displaySimple(iPri, true);
		_ds.displaySimple(iWindBellType, true);
		_ds.displaySimple(sChannel, true);
		_ds.displaySimple(iChFlag, true);
		_ds.displaySimple(eWBMsgType, true);
		_ds.displaySimple(vShowWBCond, true);
		_ds.displaySimple(eWBWordColor, true);
		_ds.displaySimple(stMsgCommCond, false);
	}

}
