/*
 * Wraps a single RomBaseInfo as a Jce request, written and read under tag 0. writeTo omits the tag
 * when stRomInfo is null, and readFrom decodes it using the static prototype built when the class
 * loads.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class OnOffConfReq extends JceStruct implements Cloneable {

	/**
	 * Rom信息
	 */
	public RomBaseInfo stRomInfo = null;

	/**
	 * Sample RomBaseInfo, built once in the static block and shared by all instances; readFrom
	 * passes it to the stream so the stream knows which struct type to decode for tag 0.
	 */
	static RomBaseInfo cache_stRomInfo;

	public OnOffConfReq() {
	}

	public OnOffConfReq(RomBaseInfo stRomInfo) {
		this.stRomInfo = stRomInfo;
	}

	public final String className() {
		return "TRom.OnOffConfReq";
	}

	public final String fullClassName() {
		return "TRom.OnOffConfReq";
	}

	public final RomBaseInfo getStRomInfo() {
		return stRomInfo;
	}

	public final void setStRomInfo(RomBaseInfo stRomInfo) {
		this.stRomInfo = stRomInfo;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		OnOffConfReq other = (OnOffConfReq) o;
		return (JceUtil.equals(stRomInfo, other.stRomInfo));
	}

	@Override
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public final Object clone() {
		try {
			Object o = super.clone();
			return o;
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return null;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		if (this.stRomInfo != null) {
			_os.write(this.stRomInfo, 0);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// Tag 0 is read as optional, so a stream without it does not fail.
		this.stRomInfo = ((RomBaseInfo) _is.read(cache_stRomInfo, 0, false));
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		new JceDisplayer(_os, _level).display(this.stRomInfo, "stRomInfo");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		new JceDisplayer(_os, _level).displaySimple(this.stRomInfo, false);
	}

	static {
		cache_stRomInfo = new RomBaseInfo();
	}
}
