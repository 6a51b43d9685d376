/*
 * Holds a layout-update request and converts it to and from the JCE binary format. writeTo emits
 * each field under a fixed tag from 0 to 6, and readFrom reads the same tags back, using the
 * static cache_ objects as type samples. display and displaySimple render the fields as text.
 * Writer and reader share the tag numbers, so any change to them must be made in both methods.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class WHLayoutUpdateReq extends JceStruct implements Cloneable {

	public String className() {
		return "TRom.WHLayoutUpdateReq";
	}
	
	public String fullClassName() {
		return "TRom.WHLayoutUpdateReq";
	}

	public WHLayoutUpdateReq() {
	}

	/**
	 * Stores each argument as given. The two lists are kept by reference, not copied, so later
	 * edits by the caller show through here.
	 */
	public WHLayoutUpdateReq(RomBaseInfo stTRomInfo, int eLayType, ArrayList vApp, ArrayList vFolderId, WHThemeUse stThemeUse, WHLayoutExtInfo stExtInfo, int iFlatLayout) {
		this.stTRomInfo = stTRomInfo;
		this.eLayType = eLayType;
		this.vApp = vApp;
		this.vFolderId = vFolderId;
		this.stThemeUse = stThemeUse;
		this.stExtInfo = stExtInfo;
		this.iFlatLayout = iFlatLayout;
	}

	public RomBaseInfo getStTRomInfo() {
		return stTRomInfo;
	}

	public void setStTRomInfo(RomBaseInfo stTRomInfo) {
		this.stTRomInfo = stTRomInfo;
	}

	public int getELayType() {
		return eLayType;
	}

	public void setELayType(int eLayType) {
		this.eLayType = eLayType;
	}

	public ArrayList getVApp() {
		return vApp;
	}

	public void setVApp(ArrayList vApp) {
		this.vApp = vApp;
	}

	public ArrayList getVFolderId() {
		return vFolderId;
	}

	public void setVFolderId(ArrayList vFolderId) {
		this.vFolderId = vFolderId;
	}

	public WHThemeUse getStThemeUse() {
		return stThemeUse;
	}

	public void setStThemeUse(WHThemeUse stThemeUse) {
		this.stThemeUse = stThemeUse;
	}

	public WHLayoutExtInfo getStExtInfo() {
		return stExtInfo;
	}

	public void setStExtInfo(WHLayoutExtInfo stExtInfo) {
		this.stExtInfo = stExtInfo;
	}

	public int getIFlatLayout() {
		return iFlatLayout;
	}

	public void setIFlatLayout(int iFlatLayout) {
		this.iFlatLayout = iFlatLayout;
	}

	/**
	 * Compares the seven fields in declaration order with JceUtil.equals and stops at the first
	 * mismatch; a null argument gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
		{
			return false;
		}
		WHLayoutUpdateReq t = (WHLayoutUpdateReq) o;
		return (JceUtil.equals(this.stTRomInfo, t.stTRomInfo) && JceUtil.equals(this.eLayType, t.eLayType) && JceUtil.equals(this.vApp, t.vApp) && JceUtil.equals(this.vFolderId, t.vFolderId) && JceUtil.equals(this.stThemeUse, t.stThemeUse) && JceUtil.equals(this.stExtInfo, t.stExtInfo) && JceUtil.equals(this.iFlatLayout, t.iFlatLayout));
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
	 * Null reference fields are left out entirely, but the two ints at tags 1 and 6 are always
	 * written, even when 0. For example, an instance from the no-arg constructor writes only tags
	 * 1 and 6.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		if (this.stTRomInfo != null) {
			_os.write(this.stTRomInfo, 0);
		}
		_os.write(this.eLayType, 1);
		if (this.vApp != null) {
			_os.write(this.vApp, 2);
		}
		if (this.vFolderId != null) {
			_os.write(this.vFolderId, 3);
		}
		if (this.stThemeUse != null) {
			_os.write(this.stThemeUse, 4);
		}
		if (this.stExtInfo != null) {
			_os.write(this.stExtInfo, 5);
		}
		_os.write(this.iFlatLayout, 6);
	}

	/**
	 * Static samples shared by every instance and filled once in the static block; readFrom passes
	 * them to the stream so it knows which type to build for each tag.
	 */
	static RomBaseInfo cache_stTRomInfo;
	static int cache_eLayType;
	static ArrayList cache_vApp;
	static ArrayList cache_vFolderId;
	static WHThemeUse cache_stThemeUse;
	static WHLayoutExtInfo cache_stExtInfo;
	
	/**
	 * Reads tags 0 to 6 in the order writeTo wrote them, passing false for each so none is
	 * required. The int fields pass their own current value as the sample.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		this.stTRomInfo = (RomBaseInfo) _is.read(cache_stTRomInfo, 0, false);
		this.eLayType = _is.read(this.eLayType, 1, false);
		this.vApp = (ArrayList) _is.read(cache_vApp, 2, false);
		this.vFolderId = (ArrayList) _is.read(cache_vFolderId, 3, false);
		this.stThemeUse = (WHThemeUse) _is.read(cache_stThemeUse, 4, false);
		this.stExtInfo = (WHLayoutExtInfo) _is.read(cache_stExtInfo, 5, false);
		this.iFlatLayout = _is.read(this.iFlatLayout, 6, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.stTRomInfo, "stTRomInfo");
		_ds.display(this.eLayType, "eLayType");
		_ds.display(this.vApp, "vApp");
		_ds.display(this.vFolderId, "vFolderId");
		_ds.display(this.stThemeUse, "stThemeUse");
		_ds.display(this.stExtInfo, "stExtInfo");
		_ds.display(this.iFlatLayout, "iFlatLayout");
	}

	/**
	 * Prints the values without field names; only the last field passes false, the others pass
	 * true.
	 */
	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.stTRomInfo, true);
		_ds.displaySimple(this.eLayType, true);
		_ds.displaySimple(this.vApp, true);
		_ds.displaySimple(this.vFolderId, true);
		_ds.displaySimple(this.stThemeUse, true);
		_ds.displaySimple(this.stExtInfo, true);
		_ds.displaySimple(this.iFlatLayout, false);
	}

	/**
	 * Defaults are null for the objects and lists and 0 for the ints, which is what writeTo sees
	 * when nothing has been set.
	 */
	public RomBaseInfo stTRomInfo = null;
	public int eLayType = 0;
	public ArrayList vApp = null;
	public ArrayList vFolderId = null;
	public WHThemeUse stThemeUse = null;
	public WHLayoutExtInfo stExtInfo = null;
	public int iFlatLayout = 0;

	static {
		// Each list sample gets exactly one element, an AppBasic for vApp and an Integer for
		// vFolderId, so the reader can tell what element type the list holds.
		cache_stTRomInfo = new RomBaseInfo();
		cache_eLayType = 0;
		cache_vApp = new ArrayList();
		cache_vApp.add(new AppBasic());
		cache_vFolderId = new ArrayList();
		cache_vFolderId.add(Integer.valueOf(0));
		cache_stThemeUse = new WHThemeUse();
		cache_stExtInfo = new WHLayoutExtInfo();
	}
}
