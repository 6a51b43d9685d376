/*
 * Holds a login response: a user id, a long ROM id, a returned account token with its token type,
 * an open id and a new-user flag, moved through JCE tags 0 to 5. writeTo and readFrom pair tag
 * numbers field by field. Every primitive read passes the current field as its fallback, so a
 * fresh object keeps its defaults for any absent primitive tag.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RomAccountLoginRsp extends JceStruct implements Cloneable
{
	static int cache_eRomTokenType = 0;
	public String sUserId = "";
	/**
	 * This is a long, so tag 1 goes through the long overloads of write and read.
	 */
	public long iRomId = 0L;
	public String sAccountToken = "";
	/**
	 * Defaults to the E_ROM_TOKEN_TYPE_A2 value, as RomAccountInfo does, so an absent tag 3 on
	 * read leaves A2 in place.
	 */
	public int eRomTokenType = E_ROM_TOKEN_TYPE.E_ROM_TOKEN_TYPE_A2.value();
	public String sOpenId = "";
	/**
	 * False until set. Tag 5 is always written, so a response built with the no-argument
	 * constructor still sends false explicitly.
	 */
	public boolean bNewUser = false;

	public final String className()
	{
		return "TRom.RomAccountLoginRsp";
	}

	public final String fullClassName()
	{
		return "TRom.RomAccountLoginRsp";
	}

	public RomAccountLoginRsp()
	{
	}

	/**
	 * Arguments are taken in tag order, 0 through 5.
	 */
	public RomAccountLoginRsp(String sUserId, long iRomId, String sAccountToken, int eRomTokenType, String sOpenId, boolean bNewUser)
	{
		this.sUserId = sUserId;
		this.iRomId = iRomId;
		this.sAccountToken = sAccountToken;
		this.eRomTokenType = eRomTokenType;
		this.sOpenId = sOpenId;
		this.bNewUser = bNewUser;
	}

	public final String getSUserId()
	{
		return this.sUserId;
	}

	public final void setSUserId(String sUserId)
	{
		this.sUserId = sUserId;
	}

	public final long getIRomId()
	{
		return this.iRomId;
	}

	public final void setIRomId(long iRomId)
	{
		this.iRomId = iRomId;
	}

	public final String getSAccountToken()
	{
		return this.sAccountToken;
	}

	public final void setSAccountToken(String sAccountToken)
	{
		this.sAccountToken = sAccountToken;
	}

	public final int getERomTokenType()
	{
		return this.eRomTokenType;
	}

	public final void setERomTokenType(int eRomTokenType)
	{
		this.eRomTokenType = eRomTokenType;
	}

	public final String getSOpenId()
	{
		return this.sOpenId;
	}

	public final void setSOpenId(String sOpenId)
	{
		this.sOpenId = sOpenId;
	}

	public final boolean getBNewUser()
	{
		return this.bNewUser;
	}

	public final void setBNewUser(boolean bNewUser)
	{
		this.bNewUser = bNewUser;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == null)
			return false;
		RomAccountLoginRsp rsp = (RomAccountLoginRsp)o;
		return (JceUtil.equals(this.sUserId, rsp.sUserId)) && (JceUtil.equals(this.iRomId, rsp.iRomId)) && (JceUtil.equals(this.sAccountToken, rsp.sAccountToken)) && (JceUtil.equals(this.eRomTokenType, rsp.eRomTokenType)) && (JceUtil.equals(this.sOpenId, rsp.sOpenId)) && (JceUtil.equals(this.bNewUser, rsp.bNewUser));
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
		// Only the three strings at tags 0, 2 and 4 can be skipped; iRomId, eRomTokenType and
		// bNewUser are primitives and are always written. Example: new RomAccountLoginRsp(null,
		// 7L, null, 0, null, true) writes tags 1, 3 and 5 only.
		if (this.sUserId != null)
			out.write(this.sUserId, 0);
		out.write(this.iRomId, 1);
		if (this.sAccountToken != null)
			out.write(this.sAccountToken, 2);
		out.write(this.eRomTokenType, 3);
		if (this.sOpenId != null)
			out.write(this.sOpenId, 4);
		out.write(this.bNewUser, 5);
	}

	@Override
	public final void readFrom(JceInputStream in)
	{
		// Strings are read without a default, so whatever readString returns for each tag replaces
		// the empty string the field started with.
		this.sUserId = in.readString(0, false);
		this.iRomId = in.read(this.iRomId, 1, false);
		this.sAccountToken = in.readString(2, false);
		this.eRomTokenType = in.read(this.eRomTokenType, 3, false);
		this.sOpenId = in.readString(4, false);
		this.bNewUser = in.read(this.bNewUser, 5, false);
	}

	@Override
	public final void display(StringBuilder builder, int level)
	{
		JceDisplayer displayer = new JceDisplayer(builder, level);
		displayer.display(this.sUserId, "sUserId");
		displayer.display(this.iRomId, "iRomId");
		displayer.display(this.sAccountToken, "sAccountToken");
		displayer.display(this.eRomTokenType, "eRomTokenType");
		displayer.display(this.sOpenId, "sOpenId");
		displayer.display(this.bNewUser, "bNewUser");
	}

	@Override
	public final void displaySimple(StringBuilder builder, int level)
	{
		JceDisplayer displayer = new JceDisplayer(builder, level);
		displayer.displaySimple(this.sUserId, true);
		displayer.displaySimple(this.iRomId, true);
		displayer.displaySimple(this.sAccountToken, true);
		displayer.displaySimple(this.eRomTokenType, true);
		displayer.displaySimple(this.sOpenId, true);
		// bNewUser is the last field, so it alone passes false.
		displayer.displaySimple(this.bNewUser, false);
	}
}
