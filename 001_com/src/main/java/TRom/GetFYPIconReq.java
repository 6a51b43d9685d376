/*
 * Request message carrying one RomBaseInfo under tag 0 of the JCE tag-based format. writeTo and
 * readFrom mirror each other over that single tag. display and displaySimple render the field as
 * text. The static cache instance is shared by every object of the class and serves as the
 * decoding template.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetFYPIconReq extends JceStruct implements Cloneable {

	/**
	 * Built on the first readFrom and reused by every later read. The reader uses it as a template
	 * for the struct type it decodes at tag 0.
	 */
	static RomBaseInfo cache_stRomBaseInfo;
	public RomBaseInfo stRomBaseInfo = null;
	
	public final String className() {
		return "TRom.GetFYPIconReq";
	}
	
	public final String fullClassName() {
		return "TRom.GetFYPIconReq";
	}
	
	public GetFYPIconReq() {
		
	}
	
	public GetFYPIconReq(RomBaseInfo romBaseInfo) {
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
		GetFYPIconReq other = (GetFYPIconReq) obj;
		return JceUtil.equals(this.stRomBaseInfo, other.stRomBaseInfo);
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
			// Object.clone makes a shallow copy, so the copy and this object point at the same
			// RomBaseInfo instance.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}
	
	@Override
	public final void writeTo(JceOutputStream ios) {
		// A null field writes no tag at all. readFrom treats tag 0 as optional, so such a message
		// still decodes without error.
		if (null != this.stRomBaseInfo) {
			ios.write(this.stRomBaseInfo, 0);
		}
	}
	
	@Override
	public final void readFrom(JceInputStream iis) {
		if (cache_stRomBaseInfo == null) {
			cache_stRomBaseInfo = new RomBaseInfo();
		}
		this.stRomBaseInfo = (RomBaseInfo) iis.read(cache_stRomBaseInfo, 0, false);
	}
	
	@Override
	public final void display(StringBuilder sb, int l) {
		JceDisplayer ds = new JceDisplayer(sb, l);
		ds.display(this.stRomBaseInfo, "stRomBaseInfo");
	}
	
	@Override
	public final void displaySimple(StringBuilder sb, int l) {
		JceDisplayer ds = new JceDisplayer(sb, l);
		ds.displaySimple(this.stRomBaseInfo, false);
	}

}
