/*
 * Holds the credentials of a ROM account: account name and token, account type, token type, token
 * app id, a union id, an integer iDAId, and a second account and token pair named sPL. writeTo
 * emits the nine fields under tags 0 to 8 in declaration order. readFrom reads the same tags back,
 * so a field's tag must stay the same on both sides. Strings are emitted only when non-null, while
 * the int fields are always emitted.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RomAccountInfo extends JceStruct implements Cloneable
{
	static int cache_eRomAccountType;
	static int cache_eRomTokenType;
	public String sAccount = "";
	public String sAccountToken = "";
	public int eRomAccountType = 0;
	/**
	 * Defaults to the numeric value of E_ROM_TOKEN_TYPE_A2, so a default-built object writes that
	 * value under tag 3 unless a caller or readFrom replaces it.
	 */
	public int eRomTokenType = E_ROM_TOKEN_TYPE.E_ROM_TOKEN_TYPE_A2.value();
	public int iTokenAppId = 0;
	public String sUnionId = "";
	/**
	 * Defaults to -1 rather than 0. readFrom keeps -1 when tag 6 is absent, because it passes the
	 * current value as the read default.
	 */
	public int iDAId = -1;
	public String sPLAccount = "";
	public String sPLAccountToken = "";

	public final String className()
	{
		return "TRom.RomAccountInfo";
	}

	public final String fullClassName()
	{
		return "TRom.RomAccountInfo";
	}

	public RomAccountInfo()
	{
	}

	/**
	 * Takes all nine fields positionally in tag order; any string may be null and is then skipped
	 * by writeTo.
	 */
	public RomAccountInfo(String sAccount, String sAccountToken, int eRomAccountType, int eRomTokenType, int iTokenAppId, String sUnionId, int iDAId, String sPLAccount, String sPLAccountToken)
	{
		this.sAccount = sAccount;
		this.sAccountToken = sAccountToken;
		this.eRomAccountType = eRomAccountType;
		this.eRomTokenType = eRomTokenType;
		this.iTokenAppId = iTokenAppId;
		this.sUnionId = sUnionId;
		this.iDAId = iDAId;
		this.sPLAccount = sPLAccount;
		this.sPLAccountToken = sPLAccountToken;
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

	public final int getERomAccountType()
	{
		return this.eRomAccountType;
	}

	public final void setERomAccountType(int eRomAccountType)
	{
		this.eRomAccountType = eRomAccountType;
	}

	public final int getERomTokenType()
	{
		return this.eRomTokenType;
	}

	public final void setERomTokenType(int eRomTokenType)
	{
		this.eRomTokenType = eRomTokenType;
	}

	public final int getITokenAppId()
	{
		return this.iTokenAppId;
	}

	public final void setITokenAppId(int iTokenAppId)
	{
		this.iTokenAppId = iTokenAppId;
	}

	public final String getSUnionId()
	{
		return this.sUnionId;
	}

	public final void setSUnionId(String sUnionId)
	{
		this.sUnionId = sUnionId;
	}

	public final int getIDAId()
	{
		return this.iDAId;
	}

	public final void setIDAId(int iDAId)
	{
		this.iDAId = iDAId;
	}

	public final String getSPLAccount()
	{
		return this.sPLAccount;
	}

	public final void setSPLAccount(String sPLAccount)
	{
		this.sPLAccount = sPLAccount;
	}

	public final String getSPLAccountToken()
	{
		return this.sPLAccountToken;
	}

	public final void setSPLAccountToken(String sPLAccountToken)
	{
		this.sPLAccountToken = sPLAccountToken;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == null)
			return false;
		RomAccountInfo info = (RomAccountInfo)o;
		// Every one of the nine fields has to match for two objects to count as equal, including
		// both token strings.
		return (JceUtil.equals(this.sAccount, info.sAccount)) && (JceUtil.equals(this.sAccountToken, info.sAccountToken)) && (JceUtil.equals(this.eRomAccountType, info.eRomAccountType)) && (JceUtil.equals(this.eRomTokenType, info.eRomTokenType)) && (JceUtil.equals(this.iTokenAppId, info.iTokenAppId)) && (JceUtil.equals(this.sUnionId, info.sUnionId)) && (JceUtil.equals(this.iDAId, info.iDAId)) && (JceUtil.equals(this.sPLAccount, info.sPLAccount)) && (JceUtil.equals(this.sPLAccountToken, info.sPLAccountToken));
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
		if (this.sAccount != null)
			out.write(this.sAccount, 0);
		if (this.sAccountToken != null)
			out.write(this.sAccountToken, 1);
		// The int fields at tags 2, 3 and 4, and iDAId at tag 6, are written even when they hold
		// their defaults. Example: with sAccountToken, sUnionId, sPLAccount and sPLAccountToken
		// set to null, the output holds tags 0, 2, 3, 4 and 6.
		out.write(this.eRomAccountType, 2);
		out.write(this.eRomTokenType, 3);
		out.write(this.iTokenAppId, 4);
		if (this.sUnionId != null)
			out.write(this.sUnionId, 5);
		out.write(this.iDAId, 6);
		if (this.sPLAccount != null)
			out.write(this.sPLAccount, 7);
		if (this.sPLAccountToken != null)
			out.write(this.sPLAccountToken, 8);
	}

	@Override
	public final void readFrom(JceInputStream in)
	{
		// Each int read passes the field's present value as the fallback. Reading into a fresh
		// object therefore leaves eRomTokenType at the A2 value and iDAId at -1 when those tags
		// are missing. Each string read takes whatever readString returns for its tag.
		this.sAccount = in.readString(0, false);
		this.sAccountToken = in.readString(1, false);
		this.eRomAccountType = in.read(this.eRomAccountType, 2, false);
		this.eRomTokenType = in.read(this.eRomTokenType, 3, false);
		this.iTokenAppId = in.read(this.iTokenAppId, 4, false);
		this.sUnionId = in.readString(5, false);
		this.iDAId = in.read(this.iDAId, 6, false);
		this.sPLAccount = in.readString(7, false);
		this.sPLAccountToken = in.readString(8, false);
	}

	@Override
	public final void display(StringBuilder builder, int level)
	{
		JceDisplayer displayer = new JceDisplayer(builder, level);
		displayer.display(this.sAccount, "sAccount");
		displayer.display(this.sAccountToken, "sAccountToken");
		displayer.display(this.eRomAccountType, "eRomAccountType");
		displayer.display(this.eRomTokenType, "eRomTokenType");
		displayer.display(this.iTokenAppId, "iTokenAppId");
		displayer.display(this.sUnionId, "sUnionId");
		displayer.display(this.iDAId, "iDAId");
		displayer.display(this.sPLAccount, "sPLAccount");
		displayer.display(this.sPLAccountToken, "sPLAccountToken");
	}

	@Override
	public final void displaySimple(StringBuilder builder, int level)
	{
		JceDisplayer displayer = new JceDisplayer(builder, level);
		// Output order follows the tag order used by writeTo.
		displayer.displaySimple(this.sAccount, true);
		displayer.displaySimple(this.sAccountToken, true);
		displayer.displaySimple(this.eRomAccountType, true);
		displayer.displaySimple(this.eRomTokenType, true);
		displayer.displaySimple(this.iTokenAppId, true);
		displayer.displaySimple(this.sUnionId, true);
		displayer.displaySimple(this.iDAId, true);
		displayer.displaySimple(this.sPLAccount, true);
		// Only the last field passes false; keep it that way if another field is appended after
		// tag 8.
		displayer.displaySimple(this.sPLAccountToken, false);
	}
}
