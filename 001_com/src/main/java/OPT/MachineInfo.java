/*
 * Records four integer device figures: CPU speed, core count and two memory sizes. It serializes
 * them under JCE tags 1 to 4, and tag 0 is not used. All fields are ints, so writeTo writes every
 * tag with no null checks. readFrom treats every tag as optional and keeps the current value when
 * one is missing. The type keeps no static prototype fields.
 */
package OPT;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MachineInfo extends JceStruct implements Cloneable {
	public int iCpuHz;
	public int iCoreCount;
	public int iMaxMemForApp;
	public int iDeviceMemCanUse;

	/**
	 * Each setter is passed its field's own just-assigned value, so every field stays 0.
	 */
	public MachineInfo() {
		this.iCpuHz = 0;
		this.iCoreCount = 0;
		this.iMaxMemForApp = 0;
		this.iDeviceMemCanUse = 0;
		this.setICpuHz(this.iCpuHz);
		this.setICoreCount(this.iCoreCount);
		this.setIMaxMemForApp(this.iMaxMemForApp);
		this.setIDeviceMemCanUse(this.iDeviceMemCanUse);
	}

	/**
	 * The setters overwrite the zero defaults with the four arguments.
	 */
	public MachineInfo(int iCpuHz, int iCoreCount, int iMaxMemForApp, int iDeviceMemCanUse) {
		this.iCpuHz = 0;
		this.iCoreCount = 0;
		this.iMaxMemForApp = 0;
		this.iDeviceMemCanUse = 0;
		this.setICpuHz(iCpuHz);
		this.setICoreCount(iCoreCount);
		this.setIMaxMemForApp(iMaxMemForApp);
		this.setIDeviceMemCanUse(iDeviceMemCanUse);
	}

	public final String className() {
		return "OPT.MachineInfo";
	}

	public final String fullClassName() {
		return "OPT.MachineInfo";
	}

	public final int getICpuHz() {
		return this.iCpuHz;
	}

	public final void setICpuHz(int iCpuHz) {
		this.iCpuHz = iCpuHz;
	}

	public final int getICoreCount() {
		return this.iCoreCount;
	}

	public final void setICoreCount(int iCoreCount) {
		this.iCoreCount = iCoreCount;
	}

	public final int getIMaxMemForApp() {
		return this.iMaxMemForApp;
	}

	public final void setIMaxMemForApp(int iMaxMemForApp) {
		this.iMaxMemForApp = iMaxMemForApp;
	}

	public final int getIDeviceMemCanUse() {
		return this.iDeviceMemCanUse;
	}

	public final void setIDeviceMemCanUse(int iDeviceMemCanUse) {
		this.iDeviceMemCanUse = iDeviceMemCanUse;
	}

	/**
	 * Compares all four ints through JceUtil.equals. A null argument returns false, and any other
	 * argument is cast to MachineInfo.
	 */
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		} else {
			MachineInfo info = (MachineInfo) o;
			return (JceUtil.equals(this.iCpuHz, info.iCpuHz))
					&& (JceUtil.equals(this.iCoreCount, info.iCoreCount))
					&& (JceUtil.equals(this.iMaxMemForApp, info.iMaxMemForApp))
					&& (JceUtil.equals(this.iDeviceMemCanUse, info.iDeviceMemCanUse));
		}
	}

	// No key fields are defined, so no meaningful hash can be computed.
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	public final Object clone() {
		Object copy = null;

		try {
			copy = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}

		return copy;
	}

	public final void writeTo(JceOutputStream out) {
		// Tag numbering starts at 1, and readFrom must use the same tags 1 to 4 for a round trip
		// to work.
		out.write(this.iCpuHz, 1);
		out.write(this.iCoreCount, 2);
		out.write(this.iMaxMemForApp, 3);
		out.write(this.iDeviceMemCanUse, 4);
	}

	public final void readFrom(com.qq.taf.jce.JceInputStream in) {
		// Example: reading a stream that holds only tags 1 and 2 into a fresh object sets iCpuHz
		// and iCoreCount and leaves both memory fields at 0.
		this.setICpuHz(in.read(this.iCpuHz, 1, false));
		this.setICoreCount(in.read(this.iCoreCount, 2, false));
		this.setIMaxMemForApp(in.read(this.iMaxMemForApp, 3, false));
		this.setIDeviceMemCanUse(in.read(this.iDeviceMemCanUse, 4, false));
	}

	/**
	 * Writes each field with its name for debug output, in the same order as the tags.
	 */
	public final void display(StringBuilder builder, int level) {
		com.qq.taf.jce.JceDisplayer displayer = new com.qq.taf.jce.JceDisplayer(builder, level);
		displayer.display(this.iCpuHz, "iCpuHz");
		displayer.display(this.iCoreCount, "iCoreCount");
		displayer.display(this.iMaxMemForApp, "iMaxMemForApp");
		displayer.display(this.iDeviceMemCanUse, "iDeviceMemCanUse");
	}
}
