package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Same layout as GetFYPIconReq: one RomBaseInfo at field number 0, read with false and written
 * only when non-null.
 */
public final class GetFYPOperReq extends h implements Cloneable {

	static RomBaseInfo cache_stRomBaseInfo;
	public RomBaseInfo stRomBaseInfo = null;
	
	public final String className() {
		return "TRom.GetFYPOperReq";
	}
	
	public final String fullClassName() {
		return "TRom.GetFYPOperReq";
	}
	
	public GetFYPOperReq() {
		
	}
	
	public GetFYPOperReq(RomBaseInfo romBaseInfo) {
		this.stRomBaseInfo = romBaseInfo;
	}
	
	public final RomBaseInfo getStRomBaseInfo() {
		return this.stRomBaseInfo;
	}

	public final void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
		this.stRomBaseInfo = stRomBaseInfo;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (null == obj)
			return false;
		GetFYPOperReq other = (GetFYPOperReq) obj;
		return i.a(this.stRomBaseInfo, other.stRomBaseInfo);
	}
	
	/**
	 * Always prints a stack trace and returns 0 for every instance.
	 */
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
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}
	
	@Override
	public final void writeTo(g ios) {
		if (null != this.stRomBaseInfo) {
			ios.a(this.stRomBaseInfo, 0);
		}
	}
	
	@Override
	public final void readFrom(e iis) {
		// Static and created lazily on the first read, then reused by every later read in any
		// instance.
		if (cache_stRomBaseInfo == null) {
			cache_stRomBaseInfo = new RomBaseInfo();
		}
		this.stRomBaseInfo = (RomBaseInfo) iis.a(cache_stRomBaseInfo, 0, false);
	}
	
	@Override
	public final void display(StringBuilder sb, int l) {
		c ds = new c(sb, l);
		ds.a(this.stRomBaseInfo, "stRomBaseInfo");
	}
	
	@Override
	public final void displaySimple(StringBuilder sb, int l) {
		c ds = new c(sb, l);
		ds.a(this.stRomBaseInfo, false);
	}

}
