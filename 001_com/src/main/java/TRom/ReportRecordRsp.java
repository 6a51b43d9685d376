/*
 * Holds a single integer result code for the report call and moves it to and from the JCE stream
 * under tag 0.
 */
package TRom;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReportRecordRsp extends JceStruct implements Cloneable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0; readFrom keeps whatever value is already here when tag 0 is missing, because it
	 * passes the field itself as the default.
	 */
	public int iRetCode = 0;

	public final String className()
	{
		return "TRom.ReportRecordRsp";
	}

	public final String fullClassName()
	{
		return "TRom.ReportRecordRsp";
	}

	public ReportRecordRsp()
	{
	}

	public ReportRecordRsp(int iRetCode)
	{
		this.iRetCode = iRetCode;
	}

	public final int getIRetCode()
	{
		return this.iRetCode;
	}

	public final void setIRetCode(int iRetCode)
	{
		this.iRetCode = iRetCode;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == null)
			return false;
		return JceUtil.equals(this.iRetCode, ((ReportRecordRsp)o).iRetCode);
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
	@SuppressLint({ "Assert" })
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
		// The field is a primitive, so it is written unconditionally, even when it is 0.
		out.write(this.iRetCode, 0);
	}

	@Override
	public final void readFrom(JceInputStream in)
	{
		this.iRetCode = in.read(this.iRetCode, 0, false);
	}

	@Override
	public final void display(StringBuilder builder, int level)
	{
		new JceDisplayer(builder, level).display(this.iRetCode, "iRetCode");
	}

	@Override
	public final void displaySimple(StringBuilder builder, int level)
	{
		// There is only one field, so this single call passes false as the final entry.
		new JceDisplayer(builder, level).displaySimple(this.iRetCode, false);
	}
}
