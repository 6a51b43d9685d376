/*
 * Holds one daily selection: two strings, a group id and a list of WallPaperInfo items, encoded
 * under tags 0 to 3 through the JceStruct read and write methods. writeTo skips a null string or
 * list but always writes the group id. readFrom reads every tag as optional. The list template is
 * created on the first readFrom and stored in the static cache_vBestPics field at the end of the
 * class, shared by all instances.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 每日精选壁纸组
 */

@SuppressWarnings("unchecked")
public final class WpDailyBest  extends JceStruct implements Cloneable  {
	
	public WpDailyBest() {
		this.sShowDate = "";
		this.sTitle = "";
		this.iGroupId = 0;
		// The list starts null, so a new instance encodes only tags 0 to 2 until a list is set.
		this.vBestPics = null;
	}
	
	public WpDailyBest(String sShowDate, String sTitle, int iGroupId, ArrayList vBestPics) {
		this.sShowDate = sShowDate;
		this.sTitle = sTitle;
		this.iGroupId = iGroupId;
		this.vBestPics = vBestPics;
	}

	/**
	 * 日期
	 */
	public String sShowDate = "";
	public final void setSShowDate(String pSShowDate) {
		this.sShowDate = pSShowDate;
	}
	public final String getSShowDate() {
		return sShowDate;
	}
	
	/**
	 * 标题
	 */
	public String sTitle = "";
	public final void setSTitle(String pSTitle) {
		this.sTitle = pSTitle;
	}
	public final String getSTitle() {
		return sTitle;
	}
	
	/**
	 * 对应的壁纸组 ID
	 */
	public int iGroupId = 0;
	public final void setIGroupId(int pIGroupId) {
		this.iGroupId = pIGroupId;
	}
	public final int getIGroupId() {
		return this.iGroupId;
	}
	
	/**
	 * 壁纸列表
	 */
	public ArrayList vBestPics = null;
	/**
	 * Stores the list as given. Its items should be WallPaperInfo, the type readFrom decodes them
	 * as under tag 3.
	 */
	public final void setVBestPics(ArrayList idList) {
		this.vBestPics = idList;
	}
	public final ArrayList getVBestPics() {
		return this.vBestPics;
	}
	
	
	public final String className() {
		return "OPT.WpDailyBest";
	}

	public final String fullClassName() {
		return "OPT.WpDailyBest";
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null)
			return false;
		
		WpDailyBest p = (WpDailyBest) o;
		return (JceUtil.equals(this.sShowDate, p.sShowDate) &&
				JceUtil.equals(this.sTitle, p.sTitle) &&
				JceUtil.equals(this.iGroupId, p.iGroupId) &&
				JceUtil.equals(this.vBestPics, p.vBestPics));
	}

	@Override
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return 0;
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		
		return o;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		if (null != this.sShowDate) {
			_os.write(this.sShowDate, 0);
		}
		
		if (null != this.sTitle) {
			_os.write(this.sTitle, 1);
		}
		_os.write(this.iGroupId, 2);
		
		if (null != this.vBestPics) {
			_os.write(this.vBestPics, 3);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// Strings come from readString, which takes no fallback, so sShowDate and sTitle are
		// always replaced. iGroupId, by contrast, keeps its earlier value when its tag is missing.
		this.sShowDate = _is.readString(0, false);
		this.sTitle = _is.readString(1, false);
		this.iGroupId = _is.read(this.iGroupId, 2, false);
		
		// Lazy setup of the one-item template that tells the decoder tag 3 holds WallPaperInfo
		// elements. It is built once and reused by every later call.
		if (null == cache_vBestPics) {
			cache_vBestPics = new ArrayList();
			WallPaperInfo wallPaperInfo = new WallPaperInfo();
			cache_vBestPics.add(wallPaperInfo);
		}
		
		this.vBestPics = (ArrayList) _is.read(cache_vBestPics, 3, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sShowDate, "sShowDate");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.iGroupId, "iGroupId");
		_ds.display(this.vBestPics, "vBestPics");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sShowDate, true);
		_ds.displaySimple(this.sTitle, true);
		_ds.displaySimple(this.iGroupId, true);
		_ds.displaySimple(this.vBestPics, false);
	}
	
	static ArrayList cache_vBestPics;
}
