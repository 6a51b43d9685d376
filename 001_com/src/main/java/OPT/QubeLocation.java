/*
 * Represents a location with a type code and short and long name strings, serialized under JCE
 * tags 0, 1 and 2. Both names start as empty strings. writeTo always writes the type code but
 * skips any name that is null, and readFrom reads all three tags as optional. The constructors and
 * readFrom set fields through the setters.
 */
package OPT;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QubeLocation extends JceStruct implements Cloneable {
	static int cache_eQubeLocationType;
	private static final long serialVersionUID = 5818421933845077071L;
	public int eQubeLocationType;
	public String sShortName;
	public String sLongName;

	/**
	 * The names default to empty strings rather than null, so writeTo emits both name tags for a
	 * default object.
	 */
	public QubeLocation() {
		this.eQubeLocationType = 0;
		this.sShortName = "";
		this.sLongName = "";
		this.setEQubeLocationType(this.eQubeLocationType);
		this.setSShortName(this.sShortName);
		this.setSLongName(this.sLongName);
	}

	public QubeLocation(int eQubeLocationType, String sShortName, String sLongName) {
		this.eQubeLocationType = 0;
		this.sShortName = "";
		this.sLongName = "";
		this.setEQubeLocationType(eQubeLocationType);
		this.setSShortName(sShortName);
		this.setSLongName(sLongName);
	}

	public final String className() {
		return "OPT.QubeLocation";
	}

	public final String fullClassName() {
		return "OPT.QubeLocation";
	}

	public final int getEQubeLocationType() {
		return this.eQubeLocationType;
	}

	public final void setEQubeLocationType(int eQubeLocationType) {
		this.eQubeLocationType = eQubeLocationType;
	}

	public final String getSShortName() {
		return this.sShortName;
	}

	public final void setSShortName(String sShortName) {
		this.sShortName = sShortName;
	}

	public final String getSLongName() {
		return this.sLongName;
	}

	public final void setSLongName(String sLongName) {
		this.sLongName = sLongName;
	}

	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		} else {
			// Compares the type code and both names pairwise. A null argument gives false.
			QubeLocation location = (QubeLocation) o;
			return (JceUtil.equals(this.eQubeLocationType, location.eQubeLocationType))
					&& (JceUtil.equals(this.sShortName,
							location.sShortName))
					&& (JceUtil.equals(this.sLongName,
							location.sLongName));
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
	 * Suppresses Android lint's warning about the assert statement below.
	 */
	@SuppressLint("Assert")
	public final Object clone() {
		Object copy = null;

		try {
			copy = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}

		return copy;
	}

	/**
	 * Example: with sShortName null and sLongName "abc", only tags 0 and 2 are written.
	 */
	public final void writeTo(JceOutputStream out) {
		out.write(this.eQubeLocationType, 0);
		if (null != this.sShortName) {
			out.write(this.sShortName, 1);
		}

		if (null != this.sLongName) {
			out.write(this.sLongName, 2);
		}

	}

	public final void readFrom(com.qq.taf.jce.JceInputStream in) {
		// The type code falls back to its current value when tag 0 is absent.
		this.setEQubeLocationType(in.read(this.eQubeLocationType, 0, false));
		// Both names are read with readString on optional tags 1 and 2, and the results are stored
		// through the setters.
		this.setSShortName(in.readString(1, false));
		this.setSLongName(in.readString(2, false));
	}

	public final void display(StringBuilder builder, int level) {
		com.qq.taf.jce.JceDisplayer displayer = new com.qq.taf.jce.JceDisplayer(builder, level);
		displayer.display(this.eQubeLocationType, "eQubeLocationType");
		displayer.display(this.sShortName, "sShortName");
		displayer.display(this.sLongName, "sLongName");
	}
}
