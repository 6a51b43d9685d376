/*
 * Wraps a single RomBaseInfo as a Jce request struct under tag 0, encoding it only when it is set
 * and decoding it with a RomBaseInfo template built on the first read.
 */
package TRom;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WhitelistReq extends JceStruct implements Cloneable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until the first readFrom, which creates it as the decoding template for tag 0.
	 */
	static RomBaseInfo cache_stTRomInfo;
	public RomBaseInfo stTRomInfo = null;

	public WhitelistReq() {
	}

	public WhitelistReq(RomBaseInfo stTRomInfo) {
		this.stTRomInfo = stTRomInfo;
	}

	public final String className() {
		return "TRom.WhitelistReq";
	}

	public final String fullClassName() {
		return "TRom.WhitelistReq";
	}

	public final RomBaseInfo getStTRomInfo() {
		return this.stTRomInfo;
	}
	public final void setStTRomInfo(RomBaseInfo stTRomInfo) {
		this.stTRomInfo = stTRomInfo;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		WhitelistReq other = (WhitelistReq) obj;

		return JceUtil.equals(this.stTRomInfo, other.stTRomInfo);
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
	@SuppressLint({ "Assert" })
	public final Object clone() {
		Object result = null;
		try {
			// Object.clone gives a shallow copy, so the clone shares stTRomInfo with this object.
			result = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return result;
	}

	@Override
	public final void writeTo(JceOutputStream output) {
		// When stTRomInfo is null, writeTo writes nothing at all.
		if (this.stTRomInfo != null)
			output.write(this.stTRomInfo, 0);
	}

	@Override
	public final void readFrom(JceInputStream input)
	{
		// The template is created on the first decode and reused afterwards.
		if (cache_stTRomInfo == null) {
			cache_stTRomInfo = new RomBaseInfo();
		}
		this.stTRomInfo = ((RomBaseInfo) input.read(cache_stTRomInfo, 0, false));
	}

	@Override
	public final void display(StringBuilder sb, int level)
	{
		new JceDisplayer(sb, level).display(this.stTRomInfo, "stTRomInfo");
	}

	@Override
	public final void displaySimple(StringBuilder sb, int level) {
		// The only field is also the last, so it is passed false.
		new JceDisplayer(sb, level).displaySimple(this.stTRomInfo, false);
	}
}
