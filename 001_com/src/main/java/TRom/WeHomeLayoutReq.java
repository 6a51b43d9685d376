/*
 * Holds a home-layout request with five fields and converts it to and from the JCE format under
 * tags 0 to 4. writeTo and readFrom must agree on those tags, and static cache_ samples tell
 * readFrom which types to build. The field set matches WHLayoutUpdateReq without the folder ids
 * and ext info, so the tags shift: stThemeUse is 3 and iFlatLayout is 4 here, not 4 and 6.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class WeHomeLayoutReq extends JceStruct implements Cloneable {

	public String className() {
		return "TRom.WeHomeLayoutReq";
	}
	
	public String fullClassName() {
		return "TRom.WeHomeLayoutReq";
	}

	public WeHomeLayoutReq() {
	}

	/**
	 * Stores each argument as given; vApp is kept by reference, not copied.
	 */
	public WeHomeLayoutReq(RomBaseInfo stTRomInfo, int eLayType, ArrayList vApp, WHThemeUse stThemeUse, int iFlatLayout) {
		this.stTRomInfo = stTRomInfo;
		this.eLayType = eLayType;
		this.vApp = vApp;
		this.stThemeUse = stThemeUse;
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

	public WHThemeUse getStThemeUse() {
		return stThemeUse;
	}

	public void setStThemeUse(WHThemeUse stThemeUse) {
		this.stThemeUse = stThemeUse;
	}

	public int getIFlatLayout() {
		return iFlatLayout;
	}

	public void setIFlatLayout(int iFlatLayout) {
		this.iFlatLayout = iFlatLayout;
	}

	/**
	 * Compares the five fields in order with JceUtil.equals; a null argument gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
		{
			return false;
		}
		WeHomeLayoutReq t = (WeHomeLayoutReq) o;
		return (JceUtil.equals(this.stTRomInfo, t.stTRomInfo) && JceUtil.equals(this.eLayType, t.eLayType) && JceUtil.equals(this.vApp, t.vApp) && JceUtil.equals(this.stThemeUse, t.stThemeUse) && JceUtil.equals(this.iFlatLayout, t.iFlatLayout));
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
	 * Null reference fields are skipped, while eLayType and iFlatLayout are always written. For
	 * example, a default instance writes only tags 1 and 4.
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
		if (this.stThemeUse != null) {
			_os.write(this.stThemeUse, 3);
		}
		_os.write(this.iFlatLayout, 4);
	}

	static RomBaseInfo cache_stTRomInfo;
	static int cache_eLayType;
	static ArrayList cache_vApp;
	static WHThemeUse cache_stThemeUse;
	
	/**
	 * Reads tags 0 to 4 in writeTo's order, each one optional.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		this.stTRomInfo = (RomBaseInfo) _is.read(cache_stTRomInfo, 0, false);
		this.eLayType = _is.read(this.eLayType, 1, false);
		this.vApp = (ArrayList) _is.read(cache_vApp, 2, false);
		this.stThemeUse = (WHThemeUse) _is.read(cache_stThemeUse, 3, false);
		this.iFlatLayout = _is.read(this.iFlatLayout, 4, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.stTRomInfo, "stTRomInfo");
		_ds.display(this.eLayType, "eLayType");
		_ds.display(this.vApp, "vApp");
		_ds.display(this.stThemeUse, "stThemeUse");
		_ds.display(this.iFlatLayout, "iFlatLayout");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.stTRomInfo, true);
		_ds.displaySimple(this.eLayType, true);
		_ds.displaySimple(this.vApp, true);
		_ds.displaySimple(this.stThemeUse, true);
		_ds.displaySimple(this.iFlatLayout, false);
	}

	/**
	 * Defaults are null for the references and 0 for the ints.
	 */
	public RomBaseInfo stTRomInfo = null;
	public int eLayType = 0;
	public ArrayList vApp = null;
	public WHThemeUse stThemeUse = null;
	public int iFlatLayout = 0;

	static {
		// Filled once at class load; the vApp sample holds one AppBasic so the reader knows the
		// list's element type.
		cache_stTRomInfo = new RomBaseInfo();
		cache_eLayType = 0;
		cache_vApp = new ArrayList();
		cache_vApp.add(new AppBasic());
		cache_stThemeUse = new WHThemeUse();
	}
}
