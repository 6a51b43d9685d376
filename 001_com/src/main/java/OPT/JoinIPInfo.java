/*
 * Carries an IP type code, a list of IP strings and an APN type code, serialized under JCE tags 0,
 * 1 and 2. All three tags are optional on read. writeTo leaves out the list when it is null but
 * always writes both codes. Both the constructors and readFrom set the fields through their
 * setters.
 */
package OPT;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class JoinIPInfo extends JceStruct implements Cloneable {
	static int cache_eApnType;
	static int cache_eIPType;
	/**
	 * Prototype holding one empty string, which tells the reader the list elements are strings; it
	 * is built on the first readFrom and shared by all instances.
	 */
	static ArrayList cache_vIPList;
	private static final long serialVersionUID = 1L;
	public int eIPType;
	public ArrayList vIPList;
	public int eApnType;

	/**
	 * The setters are called with the values just assigned, so the object ends with both codes at
	 * 0 and a null list.
	 */
	public JoinIPInfo() {
		this.eIPType = 0;
		this.vIPList = null;
		this.eApnType = 0;
		this.setEIPType(this.eIPType);
		this.setVIPList(this.vIPList);
		this.setEApnType(this.eApnType);
	}

	public JoinIPInfo(int eIPType, ArrayList vIPList, int eApnType) {
		this.eIPType = 0;
		this.vIPList = null;
		this.eApnType = 0;
		this.setEIPType(eIPType);
		this.setVIPList(vIPList);
		this.setEApnType(eApnType);
	}

	public final String className() {
		return "OPT.JoinIPInfo";
	}

	public final String fullClassName() {
		return "OPT.JoinIPInfo";
	}

	public final int getEIPType() {
		return this.eIPType;
	}

	public final void setEIPType(int eIPType) {
		this.eIPType = eIPType;
	}

	public final ArrayList getVIPList() {
		return this.vIPList;
	}

	public final void setVIPList(ArrayList vIPList) {
		this.vIPList = vIPList;
	}

	public final int getEApnType() {
		return this.eApnType;
	}

	public final void setEApnType(int eApnType) {
		this.eApnType = eApnType;
	}

	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		} else {
			JoinIPInfo info = (JoinIPInfo) o;
			return (JceUtil.equals(this.eIPType, info.eIPType))
					&& (JceUtil.equals(this.vIPList, info.vIPList))
					&& (JceUtil.equals(this.eApnType, info.eApnType));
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

	/**
	 * Shallow copy, so the clone and the original share one vIPList.
	 */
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
		out.write(this.eIPType, 0);
		// A null list is skipped, so after a round trip of an object with no list, tag 1 is read
		// as absent.
		if (null != this.vIPList) {
			out.write(this.vIPList, 1);
		}

		out.write(this.eApnType, 2);
	}

	public final void readFrom(com.qq.taf.jce.JceInputStream in) {
		// If tag 0 is missing, the current value is kept as the fallback.
		this.setEIPType(in.read(this.eIPType, 0, false));
		if (cache_vIPList == null) {
			cache_vIPList = new ArrayList();
			cache_vIPList.add("");
		}

		this.setVIPList((ArrayList) in.read(cache_vIPList, 1, false));
		this.setEApnType(in.read(this.eApnType, 2, false));
	}

	public final void display(StringBuilder builder, int level) {
		com.qq.taf.jce.JceDisplayer displayer = new com.qq.taf.jce.JceDisplayer(builder, level);
		displayer.display(this.eIPType, "eIPType");
		displayer.display(this.vIPList, "vIPList");
		displayer.display(this.eApnType, "eApnType");
	}
}
