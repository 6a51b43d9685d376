/*
 * Carries a report request in the JCE wire format: a RomBaseInfo under tag 0 and a list of
 * RecordInfo entries under tag 1. writeTo and readFrom must use the same tag numbers. readFrom
 * decodes against the static cache_ prototypes, which the static block fills at class load, before
 * any instance method can run.
 */
package TRom;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ReportRecordReq extends JceStruct implements Cloneable
{
	/**
	 * Prototype handed to the stream in readFrom so it knows which struct type to decode tag 0
	 * into.
	 */
	static RomBaseInfo cache_stRomBaseInfo;
	/**
	 * Prototype for tag 1; it holds one RecordInfo so the reader has an element type for the list.
	 */
	static ArrayList cache_vRecordInfo;
	private static final long serialVersionUID = 1L;
	public RomBaseInfo stRomBaseInfo = null;
	public ArrayList vRecordInfo = null;

	public final String className()
	{
		return "TRom.ReportRecordReq";
	}

	public final String fullClassName()
	{
		return "TRom.ReportRecordReq";
	}

	public ReportRecordReq()
	{
	}

	/**
	 * Both arguments are stored by reference, so later changes the caller makes to the list show
	 * up in this request and in what writeTo emits.
	 */
	public ReportRecordReq(RomBaseInfo stRomBaseInfo, ArrayList vRecordInfo)
	{
		this.stRomBaseInfo = stRomBaseInfo;
		this.vRecordInfo = vRecordInfo;
	}

	public final RomBaseInfo getStRomBaseInfo()
	{
		return this.stRomBaseInfo;
	}

	public final void setStRomBaseInfo(RomBaseInfo stRomBaseInfo)
	{
		this.stRomBaseInfo = stRomBaseInfo;
	}

	public final ArrayList getVRecordInfo()
	{
		return this.vRecordInfo;
	}

	public final void setVRecordInfo(ArrayList vRecordInfo)
	{
		this.vRecordInfo = vRecordInfo;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == null)
			return false;
		ReportRecordReq req = (ReportRecordReq)o;
		return (JceUtil.equals(this.stRomBaseInfo, req.stRomBaseInfo)) && (JceUtil.equals(this.vRecordInfo, req.vRecordInfo));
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
		// Null fields are left out of the output rather than written. Example: new
		// ReportRecordReq() writes nothing at all, because both fields start as null.
		if (this.stRomBaseInfo != null)
			out.write(this.stRomBaseInfo, 0);
		if (this.vRecordInfo != null)
			out.write(this.vRecordInfo, 1);
	}

	/**
	 * Runs once when the class is initialised, so readFrom finds both prototypes already filled.
	 */
	static
	{
		cache_stRomBaseInfo = new RomBaseInfo();
		cache_vRecordInfo = new ArrayList();
		RecordInfo info = new RecordInfo();
		cache_vRecordInfo.add(info);
	}

	@Override
	public final void readFrom(JceInputStream in)
	{
		this.stRomBaseInfo = ((RomBaseInfo)in.read(cache_stRomBaseInfo, 0, false));
		this.vRecordInfo = ((ArrayList)in.read(cache_vRecordInfo, 1, false));
	}

	@Override
	public final void display(StringBuilder builder, int level)
	{
		JceDisplayer displayer = new JceDisplayer(builder, level);
		displayer.display(this.stRomBaseInfo, "stRomBaseInfo");
		displayer.display(this.vRecordInfo, "vRecordInfo");
	}

	@Override
	public final void displaySimple(StringBuilder builder, int level)
	{
		JceDisplayer displayer = new JceDisplayer(builder, level);
		// Each field but the last passes true; a field appended at the end must flip the previous
		// final call to true.
		displayer.displaySimple(this.stRomBaseInfo, true);
		displayer.displaySimple(this.vRecordInfo, false);
	}
}
