/*
 * A role item with a description string (tag 0), a value string (tag 1) and an integer priority
 * (tag 2), serialised and parsed through JCE streams. writeTo and readFrom list the tags in the
 * same order, so each field lands back where it was written.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RoleItemInfo extends JceStruct implements Cloneable
{
	/**
	 * Both strings default to empty rather than null, so a default-built item writes all three
	 * tags.
	 */
	public String sItemDesc = "";
	public String sItemValue = "";
	public int iPri = 0;

	public final String className()
	{
		return "TRom.RoleItemInfo";
	}

	public final String fullClassName()
	{
		return "TRom.RoleItemInfo";
	}

	public RoleItemInfo()
	{
	}

	/**
	 * Null strings are accepted here; writeTo then drops the matching tag from the output.
	 */
	public RoleItemInfo(String sItemDesc, String sItemValue, int iPri)
	{
		this.sItemDesc = sItemDesc;
		this.sItemValue = sItemValue;
		this.iPri = iPri;
	}

	public final String getSItemDesc()
	{
		return this.sItemDesc;
	}

	public final void setSItemDesc(String sItemDesc)
	{
		this.sItemDesc = sItemDesc;
	}

	public final String getSItemValue()
	{
		return this.sItemValue;
	}

	public final void setSItemValue(String sItemValue)
	{
		this.sItemValue = sItemValue;
	}

	public final int getIPri()
	{
		return this.iPri;
	}

	public final void setIPri(int iPri)
	{
		this.iPri = iPri;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == null)
			return false;
		RoleItemInfo info = (RoleItemInfo)o;
		return (JceUtil.equals(this.sItemDesc, info.sItemDesc)) && (JceUtil.equals(this.sItemValue, info.sItemValue)) && (JceUtil.equals(this.iPri, info.iPri));
	}

	@Override
	public final int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object clone()
	{
		Object copy = null;
		try
		{
			copy = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert false;
		}
		return copy;
	}

	@Override
	public final void writeTo(JceOutputStream out)
	{
		// Strings go out only when non-null, while iPri is a primitive and is always written.
		// Example: new RoleItemInfo(null, "x", 3) produces tags 1 and 2 only.
		if (this.sItemDesc != null)
			out.write(this.sItemDesc, 0);
		if (this.sItemValue != null)
			out.write(this.sItemValue, 1);
		out.write(this.iPri, 2);
	}

	@Override
	public final void readFrom(JceInputStream in)
	{
		// readString takes no default, unlike the int read below, so whatever the stream returns
		// for each string tag replaces the initial empty string.
		this.sItemDesc = in.readString(0, false);
		this.sItemValue = in.readString(1, false);
		this.iPri = in.read(this.iPri, 2, false);
	}

	@Override
	public final void display(StringBuilder builder, int level)
	{
		JceDisplayer displayer = new JceDisplayer(builder, level);
		displayer.display(this.sItemDesc, "sItemDesc");
		displayer.display(this.sItemValue, "sItemValue");
		displayer.display(this.iPri, "iPri");
	}

	@Override
	public final void displaySimple(StringBuilder builder, int level)
	{
		JceDisplayer displayer = new JceDisplayer(builder, level);
		displayer.displaySimple(this.sItemDesc, true);
		// Every field but the last passes true; only iPri passes false.
		displayer.displaySimple(this.sItemValue, true);
		displayer.displaySimple(this.iPri, false);
	}
}
