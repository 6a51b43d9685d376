/*
 * Carries a response of a total count and a list of WallPaperInfo entries, encoded under tags 0
 * and 1 through the JceStruct read and write methods. The list is optional on both sides. writeTo
 * drops tag 1 when the list is null. readFrom decodes tag 1 as a list whose element type comes
 * from a one-item prototype, built once when the class loads.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 列举壁纸回包
 */

@SuppressWarnings("unchecked")
public final class WPListByIdRsp extends JceStruct implements Cloneable {
	
	public final String className() {
		return "OPT.WPListByIdRsp";
	}

	public final String fullClassName() {
		return "OPT.WPListByIdRsp";
	}

	public int iTotal = 0;

	public final void setITotal(int pITotal) {
		this.iTotal = pITotal;
	}

	public final int getITotal() {
		return this.iTotal;
	}

	/**
	 * Raw list. readFrom fills it with WallPaperInfo items, matching the element type in
	 * cache_vWallPaper.
	 */
	public ArrayList vWallPaper = null;

	public final void setVWallPaper(ArrayList pVWallPaper) {
		this.vWallPaper = pVWallPaper;
	}

	public final ArrayList getVWallPaper() {
		return this.vWallPaper;
	}

	public WPListByIdRsp() {
		this.iTotal = 0;
		this.vWallPaper = null;
	}

	public WPListByIdRsp(int iTotal, ArrayList vWallPaper) {
		this.iTotal = iTotal;
		this.vWallPaper = vWallPaper;
	}

	public final boolean equals(Object o) {
		if (o == null)
			return false;
		WPListByIdRsp p = (WPListByIdRsp) o;
		return (JceUtil.equals(this.iTotal, p.iTotal) && 
				JceUtil.equals(this.vWallPaper, p.vWallPaper));
	}

	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public final void writeTo(JceOutputStream _os) {
		_os.write(this.iTotal, 0);
		// A null list writes nothing under tag 1, so a response with iTotal 5 and no list encodes
		// only tag 0.
		if (null != this.vWallPaper) {
			_os.write(this.vWallPaper, 1);
		}
	}

	static ArrayList cache_vWallPaper = new ArrayList();

	static {
		// This single element serves only as the type sample the decoder uses for tag 1.
		WallPaperInfo wallPaperInfo = new WallPaperInfo();
		cache_vWallPaper.add(wallPaperInfo);
	}

	public final void readFrom(JceInputStream _is) {
		this.iTotal = _is.read(this.iTotal, 0, false);
		this.vWallPaper = (ArrayList) _is.read(cache_vWallPaper, 1, false);
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iTotal, "iTotal");
		_ds.display(this.vWallPaper, "vWallPaper");
	}

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.iTotal, true);
		_ds.displaySimple(this.vWallPaper, false);
	}

}
