/*
 * Holds the layout-update response and converts it to and from the JCE binary format under tags 0
 * to 7. writeTo skips any null field, and readFrom reads each tag with a static cache_ sample as
 * its type template. The display methods render the fields as text. Five fields are maps and two
 * are lists, and their samples fix the key, value and element types the reader builds. Writer and
 * reader must keep the same tag for every field.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WHLayoutUpdateRsp extends JceStruct implements Cloneable {

	public String className() {
		return "TRom.WHLayoutUpdateRsp";
	}
	
	public String fullClassName() {
		return "TRom.WHLayoutUpdateRsp";
	}

	public WHLayoutUpdateRsp() {
	}

	/**
	 * Keeps every map, list and the ext info by reference, exactly as passed.
	 */
	public WHLayoutUpdateRsp(Map mFolderAdv, ArrayList vAddFolder, Map mId2AdvSeat, Map mId2OptInfo, ArrayList vLayOutChange, WHLayoutExtInfo stExtInfo, Map mFolderFastlink, Map mFastlinkStat) {
		this.mFolderAdv = mFolderAdv;
		this.vAddFolder = vAddFolder;
		this.mId2AdvSeat = mId2AdvSeat;
		this.mId2OptInfo = mId2OptInfo;
		this.vLayOutChange = vLayOutChange;
		this.stExtInfo = stExtInfo;
		this.mFolderFastlink = mFolderFastlink;
		this.mFastlinkStat = mFastlinkStat;
	}

	public Map getMFolderAdv() {
		return mFolderAdv;
	}

	public void setMFolderAdv(Map mFolderAdv) {
		this.mFolderAdv = mFolderAdv;
	}

	public ArrayList getVAddFolder() {
		return vAddFolder;
	}

	public void setVAddFolder(ArrayList vAddFolder) {
		this.vAddFolder = vAddFolder;
	}

	public Map getMId2AdvSeat() {
		return mId2AdvSeat;
	}

	public void setMId2AdvSeat(Map mId2AdvSeat) {
		this.mId2AdvSeat = mId2AdvSeat;
	}

	public Map getMId2OptInfo() {
		return mId2OptInfo;
	}

	public void setMId2OptInfo(Map mId2OptInfo) {
		this.mId2OptInfo = mId2OptInfo;
	}

	public ArrayList getVLayOutChange() {
		return vLayOutChange;
	}

	public void setVLayOutChange(ArrayList vLayOutChange) {
		this.vLayOutChange = vLayOutChange;
	}

	public WHLayoutExtInfo getStExtInfo() {
		return stExtInfo;
	}

	public void setStExtInfo(WHLayoutExtInfo stExtInfo) {
		this.stExtInfo = stExtInfo;
	}

	public Map getMFolderFastlink() {
		return mFolderFastlink;
	}

	public void setMFolderFastlink(Map mFolderFastlink) {
		this.mFolderFastlink = mFolderFastlink;
	}

	public Map getMFastlinkStat() {
		return mFastlinkStat;
	}

	public void setMFastlinkStat(Map mFastlinkStat) {
		this.mFastlinkStat = mFastlinkStat;
	}

	/**
	 * Checks the eight fields in order through JceUtil.equals, returning false at the first
	 * difference or when the argument is null.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
		{
			return false;
		}
		WHLayoutUpdateRsp t = (WHLayoutUpdateRsp) o;
		return (JceUtil.equals(this.mFolderAdv, t.mFolderAdv) && JceUtil.equals(this.vAddFolder, t.vAddFolder) && JceUtil.equals(this.mId2AdvSeat, t.mId2AdvSeat) && JceUtil.equals(this.mId2OptInfo, t.mId2OptInfo) && JceUtil.equals(this.vLayOutChange, t.vLayOutChange) && JceUtil.equals(this.stExtInfo, t.stExtInfo) && JceUtil.equals(this.mFolderFastlink, t.mFolderFastlink) && JceUtil.equals(this.mFastlinkStat, t.mFastlinkStat));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // should not happen
		}
		return o;
	}

	/**
	 * Every field here is a reference type, so each write is guarded. A response with all fields
	 * null, as after the no-arg constructor, writes no tags at all.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		if (this.mFolderAdv != null) {
			_os.write(this.mFolderAdv, 0);
		}
		if (this.vAddFolder != null) {
			_os.write(this.vAddFolder, 1);
		}
		if (this.mId2AdvSeat != null) {
			_os.write(this.mId2AdvSeat, 2);
		}
		if (this.mId2OptInfo != null) {
			_os.write(this.mId2OptInfo, 3);
		}
		if (this.vLayOutChange != null) {
			_os.write(this.vLayOutChange, 4);
		}
		if (this.stExtInfo != null) {
			_os.write(this.stExtInfo, 5);
		}
		if (this.mFolderFastlink != null) {
			_os.write(this.mFolderFastlink, 6);
		}
		if (this.mFastlinkStat != null) {
			_os.write(this.mFastlinkStat, 7);
		}
	}

	/**
	 * Samples shared by all instances and filled once at class load; readFrom reads through these
	 * rather than through the instance fields.
	 */
	static Map cache_mFolderAdv;
	static ArrayList cache_vAddFolder;
	static Map cache_mId2AdvSeat;
	static Map cache_mId2OptInfo;
	static ArrayList cache_vLayOutChange;
	static WHLayoutExtInfo cache_stExtInfo;
	static Map cache_mFolderFastlink;
	static Map cache_mFastlinkStat;
	
	/**
	 * Each field is read from the tag writeTo used, in the same order, and false marks it
	 * optional. The map reads are assigned directly, while the list and struct reads are cast to
	 * their field types.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		this.mFolderAdv = _is.read(cache_mFolderAdv, 0, false);
		this.vAddFolder = (ArrayList) _is.read(cache_vAddFolder, 1, false);
		this.mId2AdvSeat = _is.read(cache_mId2AdvSeat, 2, false);
		this.mId2OptInfo = _is.read(cache_mId2OptInfo, 3, false);
		this.vLayOutChange = (ArrayList) _is.read(cache_vLayOutChange, 4, false);
		this.stExtInfo = (WHLayoutExtInfo) _is.read(cache_stExtInfo, 5, false);
		this.mFolderFastlink = _is.read(cache_mFolderFastlink, 6, false);
		this.mFastlinkStat = _is.read(cache_mFastlinkStat, 7, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.mFolderAdv, "mFolderAdv");
		_ds.display(this.vAddFolder, "vAddFolder");
		_ds.display(this.mId2AdvSeat, "mId2AdvSeat");
		_ds.display(this.mId2OptInfo, "mId2OptInfo");
		_ds.display(this.vLayOutChange, "vLayOutChange");
		_ds.display(this.stExtInfo, "stExtInfo");
		_ds.display(this.mFolderFastlink, "mFolderFastlink");
		_ds.display(this.mFastlinkStat, "mFastlinkStat");
	}

	/**
	 * Prints the values without names; only the last field passes false.
	 */
	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.mFolderAdv, true);
		_ds.displaySimple(this.vAddFolder, true);
		_ds.displaySimple(this.mId2AdvSeat, true);
		_ds.displaySimple(this.mId2OptInfo, true);
		_ds.displaySimple(this.vLayOutChange, true);
		_ds.displaySimple(this.stExtInfo, true);
		_ds.displaySimple(this.mFolderFastlink, true);
		_ds.displaySimple(this.mFastlinkStat, false);
	}

	/**
	 * All eight fields start as null, so a fresh response serializes to nothing until something is
	 * set.
	 */
	public Map mFolderAdv = null;
	public ArrayList vAddFolder = null;
	public Map mId2AdvSeat = null;
	public Map mId2OptInfo = null;
	public ArrayList vLayOutChange = null;
	public WHLayoutExtInfo stExtInfo = null;
	public Map mFolderFastlink = null;
	public Map mFastlinkStat = null;

	static {
		// The mFolderAdv sample maps an Integer key to an inner map that also maps Integer to
		// Integer. The outer put has to come first because the next line fetches that inner map to
		// add its entry.
		cache_mFolderAdv = new HashMap();
		cache_mFolderAdv.put(Integer.valueOf(0), new HashMap());
		((Map) cache_mFolderAdv.get(Integer.valueOf(0))).put(Integer.valueOf(0), Integer.valueOf(0));
		cache_vAddFolder = new ArrayList();
		cache_vAddFolder.add(new CateFolderPos());
		// For mId2AdvSeat the sample maps Integer keys to AdvSeatInfo values.
		cache_mId2AdvSeat = new HashMap();
		cache_mId2AdvSeat.put(Integer.valueOf(0), new AdvSeatInfo());
		// For mId2OptInfo the sample maps Integer keys to OptMsgCommInfo values.
		cache_mId2OptInfo = new HashMap();
		cache_mId2OptInfo.put(Integer.valueOf(0), new OptMsgCommInfo());
		cache_vLayOutChange = new ArrayList();
		cache_vLayOutChange.add(new LayoutUnit());
		cache_stExtInfo = new WHLayoutExtInfo();
		// Nested like mFolderAdv, but the inner map holds String values, so mFolderFastlink reads
		// as Integer to (Integer to String).
		cache_mFolderFastlink = new HashMap();
		cache_mFolderFastlink.put(Integer.valueOf(0), new HashMap());
		((Map) cache_mFolderFastlink.get(Integer.valueOf(0))).put(Integer.valueOf(0), "");
		// The only String-keyed sample: mFastlinkStat maps String keys to Integer values.
		cache_mFastlinkStat = new HashMap();
		cache_mFastlinkStat.put("", Integer.valueOf(0));
	}
}
