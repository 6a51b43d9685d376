/*
 * Request message carrying one RomBaseInfo, encoded as an optional struct at tag 0. Serialisation
 * writes the field only when it is set, and deserialisation reads it back from the same tag. A
 * static RomBaseInfo, shared by all instances and created on first use, serves as the decoding
 * template.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetFYPOperReq extends JceStruct implements Cloneable {

	/**
	 * Created lazily inside readFrom. The object only tells the reader which struct type to build
	 * for tag 0.
	 */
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
			// The copy is shallow: both objects share one RomBaseInfo, so changing its fields
			// through one is visible through the other.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}
	
	@Override
	public final void writeTo(JceOutputStream ios) {
		// Skipping a null field leaves tag 0 out of the stream. The matching read passes false, so
		// the missing tag is accepted.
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
