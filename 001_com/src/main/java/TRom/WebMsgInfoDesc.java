/*
 * Holds a group of web message entries as a Jce struct: a list of message details plus a more-link
 * string, an int type and a title under tags 0 to 3. writeTo and readFrom use the same tags, and
 * readFrom builds the list template on its first call before decoding.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class WebMsgInfoDesc extends JceStruct implements Cloneable
{
	/**
	 * Stays null until the first readFrom, which fills it with one MsgInfoDetail as the list
	 * element template.
	 */
	static ArrayList cache_vMsgInfo;
	public ArrayList vMsgInfo = null;

	/**
	 * Starts as an empty string, so a default instance still writes tag 1; only an explicit null
	 * leaves it out.
	 */
	public String sMoreUrl = "";

	public int iType = 0;

	public String sTitle = "";

	public WebMsgInfoDesc()
	{
	}

	public WebMsgInfoDesc(ArrayList vMsgInfo, String sMoreUrl, int iType, String sTitle)
	{
		this.vMsgInfo = vMsgInfo;
		this.sMoreUrl = sMoreUrl;
		this.iType = iType;
		this.sTitle = sTitle;
	}

	public final String className()
	{
		return "TRom.WebMsgInfoDesc";
	}

	public final String fullClassName() {
		return "TRom.WebMsgInfoDesc";
	}

	public final ArrayList getVMsgInfo() {
		return this.vMsgInfo;
	}
	public final void setVMsgInfo(ArrayList vMsgInfo) {
		this.vMsgInfo = vMsgInfo;
	}

	public final String getSMoreUrl() {
		return this.sMoreUrl;
	}

	public final void setSMoreUrl(String sMoreUrl) {
		this.sMoreUrl = sMoreUrl;
	}

	public final int getIType() {
		return this.iType;
	}
	public final void setIType(int iType) {
		this.iType = iType;
	}

	public final String getSTitle() {
		return this.sTitle;
	}
	public final void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == null) {
			return false;
		}
		WebMsgInfoDesc other = (WebMsgInfoDesc)obj;

		return (JceUtil.equals(this.vMsgInfo, other.vMsgInfo)) && (JceUtil.equals(this.sMoreUrl, other.sMoreUrl)) && 
			(JceUtil.equals(this.iType, other.iType)) && (JceUtil.equals(this.sTitle, other.sTitle));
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
			// The shallow copy shares vMsgInfo with this object, while the strings are immutable
			// and iType is copied by value.
			result = super.clone();
		}
		catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return result;
	}

	@Override
	public final void writeTo(JceOutputStream output) {
		if (this.vMsgInfo != null) {
			output.write(this.vMsgInfo, 0);
		}
		if (this.sMoreUrl != null) {
			output.write(this.sMoreUrl, 1);
		}
		// Tag 2 is always written, between the two optional string tags, which keeps the tags in
		// ascending order.
		output.write(this.iType, 2);
		if (this.sTitle != null) {
			output.write(this.sTitle, 3);
		}
	}

	@Override
	public final void readFrom(JceInputStream input)
	{
		// Builds the template only on the first decode; later calls reuse it.
		if (cache_vMsgInfo == null) {
			cache_vMsgInfo = new ArrayList();
			MsgInfoDetail msgInfoDetail = new MsgInfoDetail();
			cache_vMsgInfo.add(msgInfoDetail);
		}
		this.vMsgInfo = ((ArrayList)input.read(cache_vMsgInfo, 0, false));

		this.sMoreUrl = input.readString(1, false);

		// Passing the current iType as the default keeps it when tag 2 is absent.
		this.iType = input.read(this.iType, 2, false);

		this.sTitle = input.readString(3, false);
	}

	@Override
	public final void display(StringBuilder sb, int level)
	{
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.display(this.vMsgInfo, "vMsgInfo");
		displayer.display(this.sMoreUrl, "sMoreUrl");
		displayer.display(this.iType, "iType");
		displayer.display(this.sTitle, "sTitle");
	}

	@Override
	public final void displaySimple(StringBuilder sb, int level) {
		JceDisplayer displayer = new JceDisplayer(sb, level);
		displayer.displaySimple(this.vMsgInfo, true);
		displayer.displaySimple(this.sMoreUrl, true);
		displayer.displaySimple(this.iType, true);
		// sTitle is the last field, so it alone is passed false.
		displayer.displaySimple(this.sTitle, false);
	}
}
