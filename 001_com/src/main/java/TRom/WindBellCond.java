/*
 * Pairs a package name with an int install flag as a two-field Jce struct, tag 0 for the name and
 * tag 1 for the flag. writeTo omits the name only when it is null and always writes the flag.
 * readFrom reads both tags as optional without any cached template, and the display methods print
 * both fields in tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WindBellCond extends JceStruct implements Cloneable
{
	/**
	 * Defaults to an empty string, which is still written under tag 0; only null omits the tag.
	 */
	public String sPkgName = "";

	public int iInstallFlag = 0;

	public WindBellCond()
	{
	}

	/**
	 * Takes the values as given, so a null name is accepted and simply skipped by writeTo.
	 */
	public WindBellCond(String sPkgName, int iInstallFlag)
	{
		this.sPkgName = sPkgName;
		this.iInstallFlag = iInstallFlag;
	}

	public final String className()
	{
		return "TRom.WindBellCond";
	}

	public final String fullClassName() {
		return "TRom.WindBellCond";
	}

	public final String getSPkgName() {
		return this.sPkgName;
	}
	public final void setSPkgName(String sPkgName) {
		this.sPkgName = sPkgName;
	}

	public final int getIInstallFlag() {
		return this.iInstallFlag;
	}
	public final void setIInstallFlag(int iInstallFlag) {
		this.iInstallFlag = iInstallFlag;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == null) {
			return false;
		}
		WindBellCond other = (WindBellCond)obj;

		return (JceUtil.equals(this.sPkgName, other.sPkgName)) && 
			(JceUtil.equals(this.iInstallFlag, other.iInstallFlag));
	}

	@Override
	public final int hashCode()
	{
		try {
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object clone()
	{
		Object result = null;
		try {
			// Both fields are an immutable String and a primitive, so the shallow copy does not
			// share any mutable state with this object.
			result = super.clone();
		}
		catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return result;
	}

	@Override
	public final void writeTo(JceOutputStream output) {
		if (this.sPkgName != null) {
			output.write(this.sPkgName, 0);
		}
		// Always written, so a decoder sees tag 1 even when the flag is 0.
		output.write(this.iInstallFlag, 1);
	}

	@Override
	public final void readFrom(JceInputStream input)
	{
		// A string and an int are read without a template, so this struct keeps no static cache
		// fields.
		this.sPkgName = input.readString(0, false);

		// The current flag is passed as the default, so it is kept when tag 1 is missing.
		this.iInstallFlag = input.read(this.iInstallFlag, 1, false);
	}

	@Override
	public final void display(StringBuilder sb, int level)
	{
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.display(this.sPkgName, "sPkgName");
		displayer.display(this.iInstallFlag, "iInstallFlag");
	}

	@Override
	public final void displaySimple(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.displaySimple(this.sPkgName, true);
		displayer.displaySimple(this.iInstallFlag, false);
	}
}
