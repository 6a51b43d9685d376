/*
 * Builds a login request from a base info struct plus account type, account name, account token
 * and token app id, encoded under JCE tags 0 to 4. readFrom decodes tag 0 against the static
 * cache_stRomBaseInfo prototype and reads the other fields with typed reads. Its tags match
 * writeTo field for field.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RomAccountLoginReq extends JceStruct implements Cloneable
{
	/**
	 * Built eagerly in the field initialiser, so it exists before any readFrom call; it is shared
	 * by every instance of this class.
	 */
	static RomBaseInfo cache_stRomBaseInfo = new RomBaseInfo();
	static int cache_eRomAccountType = 0;
	/**
	 * Null by default, so a default-built request writes no tag 0 until a RomBaseInfo is set.
	 */
	public RomBaseInfo stRomBaseInfo = null;
	public int eRomAccountType = 0;
	public String sAccount = "";
	public String sAccountToken = "";
	public int iTokenAppId = 0;

	public final String className()
	{
		return "TRom.RomAccountLoginReq";
	}

	public final String fullClassName()
	{
		return "TRom.RomAccountLoginReq";
	}

	public RomAccountLoginReq()
	{
	}

	/**
	 * Stores stRomBaseInfo by reference, so changes made to that object after construction are
	 * seen by writeTo.
	 */
	public RomAccountLoginReq(RomBaseInfo stRomBaseInfo, int eRomAccountType, String sAccount, String sAccountToken, int iTokenAppId)
	{
		this.stRomBaseInfo = stRomBaseInfo;
		this.eRomAccountType = eRomAccountType;
		this.sAccount = sAccount;
		this.sAccountToken = sAccountToken;
		this.iTokenAppId = iTokenAppId;
	}

	public final RomBaseInfo getStRomBaseInfo()
	{
		return this.stRomBaseInfo;
	}

	public final void setStRomBaseInfo(RomBaseInfo stRomBaseInfo)
	{
		this.stRomBaseInfo = stRomBaseInfo;
	}

	public final int getERomAccountType()
	{
		return this.eRomAccountType;
	}

	public final void setERomAccountType(int eRomAccountType)
	{
		this.eRomAccountType = eRomAccountType;
	}

	public final String getSAccount()
	{
		return this.sAccount;
	}

	public final void setSAccount(String sAccount)
	{
		this.sAccount = sAccount;
	}

	public final String getSAccountToken()
	{
		return this.sAccountToken;
	}

	public final void setSAccountToken(String sAccountToken)
	{
		this.sAccountToken = sAccountToken;
	}

	public final int getITokenAppId()
	{
		return this.iTokenAppId;
	}

	public final void setITokenAppId(int iTokenAppId)
	{
		this.iTokenAppId = iTokenAppId;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == null)
			return false;
		RomAccountLoginReq req = (RomAccountLoginReq)o;
		// All five fields must match for equality, the nested base info included.
		return (JceUtil.equals(this.stRomBaseInfo, req.stRomBaseInfo)) && (JceUtil.equals(this.eRomAccountType, req.eRomAccountType)) && (JceUtil.equals(this.sAccount, req.sAccount)) && (JceUtil.equals(this.sAccountToken, req.sAccountToken)) && (JceUtil.equals(this.iTokenAppId, req.iTokenAppId));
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
		// Tag 0 and the two strings are optional in the output, while the ints at tags 1 and 4 are
		// always present. Example: new RomAccountLoginReq() yields tags 1, 2, 3 and 4, with both
		// strings empty.
		if (this.stRomBaseInfo != null)
			out.write(this.stRomBaseInfo, 0);
		out.write(this.eRomAccountType, 1);
		if (this.sAccount != null)
			out.write(this.sAccount, 2);
		if (this.sAccountToken != null)
			out.write(this.sAccountToken, 3);
		out.write(this.iTokenAppId, 4);
	}

	@Override
	public final void readFrom(JceInputStream in)
	{
		// The prototype tells the stream which struct type tag 0 holds. The int reads below pass
		// the current field as their default, so absent tags leave 0 in place.
		this.stRomBaseInfo = ((RomBaseInfo)in.read(cache_stRomBaseInfo, 0, false));
		this.eRomAccountType = in.read(this.eRomAccountType, 1, false);
		this.sAccount = in.readString(2, false);
		this.sAccountToken = in.readString(3, false);
		this.iTokenAppId = in.read(this.iTokenAppId, 4, false);
	}

	@Override
	public final void display(StringBuilder builder, int level)
	{
		JceDisplayer displayer = new JceDisplayer(builder, level);
		displayer.display(this.stRomBaseInfo, "stRomBaseInfo");
		displayer.display(this.eRomAccountType, "eRomAccountType");
		displayer.display(this.sAccount, "sAccount");
		displayer.display(this.sAccountToken, "sAccountToken");
		displayer.display(this.iTokenAppId, "iTokenAppId");
	}

	@Override
	public final void displaySimple(StringBuilder builder, int level)
	{
		JceDisplayer displayer = new JceDisplayer(builder, level);
		// Calls are ordered as in writeTo, and only the final iTokenAppId call passes false.
		displayer.displaySimple(this.stRomBaseInfo, true);
		displayer.displaySimple(this.eRomAccountType, true);
		displayer.displaySimple(this.sAccount, true);
		displayer.displaySimple(this.sAccountToken, true);
		displayer.displaySimple(this.iTokenAppId, false);
	}
}
