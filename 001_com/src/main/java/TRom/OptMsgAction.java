/*
 * Holds one action record of twenty fields and converts it to and from the JCE tagged binary
 * format. The fields are seven ints, eleven strings, a list of image URLs and a raw byte array.
 * writeTo emits the fields in declaration order under tags 0 to 19 and readFrom reads them back
 * under the same tags, so adding or reordering a field means changing both with matching numbers.
 * readFrom creates two static prototypes on first use, and every instance shares them; they tell
 * the input stream which types to decode for the list and the byte array. equals, display and
 * displaySimple walk the same twenty fields in the same order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class OptMsgAction extends JceStruct implements Cloneable
{

	public int iPri;

	public int eActionType;

	public String sPackage;

	public String sClassName;

	public String sUrl;

	public String sChannel;

	/**
	 * Raw ArrayList that readFrom decodes as a list of strings, because its prototype holds one
	 * empty string. The no-argument constructor leaves it null, so tag 6 is omitted from writeTo
	 * until a list is set.
	 */
	public ArrayList vImgUrl;

	public String sTitle;

	public String sContent;

	public String sBtnText;

	public int eParamType;

	public String sParams;

	public int iMinVersion;

	public int iMaxVersion;

	/**
	 * Null by default, like vImgUrl, so tag 14 is absent from the encoded output until a byte
	 * array is assigned.
	 */
	public byte[] vDiffParam;

	public int iActionId;

	public String sAction;

	public int iApkSize;

	public String sBtnTextWifi;

	public String sCategory;

	/**
	 * Every string starts empty and every int starts at zero, while vImgUrl and vDiffParam start
	 * null. A default instance therefore encodes tags 0 to 5, 7 to 13 and 15 to 19, eighteen tags
	 * in all.
	 */
	public OptMsgAction()
	{
		this.iPri = 0;

		this.eActionType = 0;

		this.sPackage = "";

		this.sClassName = "";

		this.sUrl = "";

		this.sChannel = "";

		this.vImgUrl = null;


		this.sTitle = "";

		this.sContent = "";

		this.sBtnText = "";

		this.eParamType = 0;

		this.sParams = "";

		this.iMinVersion = 0;

		this.iMaxVersion = 0;

		this.vDiffParam = null;


		this.iActionId = 0;

		this.sAction = "";

		this.iApkSize = 0;

		this.sBtnTextWifi = "";

		this.sCategory = "";

	}

	/**
	 * Assigns all twenty arguments to the matching fields without checks. The list and the byte
	 * array are kept by reference, not copied, so later changes to them show through this object.
	 */
	public OptMsgAction(int iPri, int eActionType, String sPackage, String sClassName, String sUrl, String sChannel, ArrayList vImgUrl, String sTitle, String sContent, String sBtnText, int eParamType, String sParams, int iMinVersion, int iMaxVersion, byte[] vDiffParam, int iActionId, String sAction, int iApkSize, String sBtnTextWifi, String sCategory)
	{
		this.iPri = iPri;

		this.eActionType = eActionType;

		this.sPackage = sPackage;

		this.sClassName = sClassName;

		this.sUrl = sUrl;

		this.sChannel = sChannel;

		this.vImgUrl = vImgUrl;

		this.sTitle = sTitle;

		this.sContent = sContent;

		this.sBtnText = sBtnText;

		this.eParamType = eParamType;

		this.sParams = sParams;

		this.iMinVersion = iMinVersion;

		this.iMaxVersion = iMaxVersion;

		this.vDiffParam = vDiffParam;


		this.iActionId = iActionId;

		this.sAction = sAction;

		this.iApkSize = iApkSize;

		this.sBtnTextWifi = sBtnTextWifi;

		this.sCategory = sCategory;

	}

	public final String className()
	{
		return "TRom.OptMsgAction";
	}

	public final String fullClassName()
	{
		return "TRom.OptMsgAction";
	}

	public final int getIPri() {
		return this.iPri;
	}

	public final void setIPri(int iPri) {
		this.iPri = iPri;
	}

	public final int getEActionType() {
		return this.eActionType;
	}

	public final void setEActionType(int eActionType) {
		this.eActionType = eActionType;
	}

	public final String getSPackage() {
		return this.sPackage;
	}

	public final void setSPackage(String sPackage) {
		this.sPackage = sPackage;
	}

	public final String getSClassName() {
		return this.sClassName;
	}

	public final void setSClassName(String sClassName) {
		this.sClassName = sClassName;
	}

	public final String getSUrl() {
		return this.sUrl;
	}

	public final void setSUrl(String sUrl) {
		this.sUrl = sUrl;
	}

	public final String getSChannel() {
		return this.sChannel;
	}

	public final void setSChannel(String sChannel) {
		this.sChannel = sChannel;
	}

	public final ArrayList getVImgUrl() {
		return this.vImgUrl;
	}

	public final void setVImgUrl(ArrayList vImgUrl) {
		this.vImgUrl = vImgUrl;
	}


	public final String getSTitle() {
		return this.sTitle;
	}

	public final void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public final String getSContent() {
		return this.sContent;
	}

	public final void setSContent(String sContent) {
		this.sContent = sContent;
	}

	public final String getSBtnText() {
		return this.sBtnText;
	}

	public final void setSBtnText(String sBtnText) {
		this.sBtnText = sBtnText;
	}

	public final int getEParamType() {
		return this.eParamType;
	}

	public final void setEParamType(int eParamType) {
		this.eParamType = eParamType;
	}

	public final String getSParams() {
		return this.sParams;
	}

	public final void setSParams(String sParams) {
		this.sParams = sParams;
	}

	public final int getIMinVersion() {
		return this.iMinVersion;
	}

	public final void setIMinVersion(int iMinVersion) {
		this.iMinVersion = iMinVersion;
	}

	public final int getIMaxVersion() {
		return this.iMaxVersion;
	}

	public final void setIMaxVersion(int iMaxVersion) {
		this.iMaxVersion = iMaxVersion;
	}

	public final byte[] getVDiffParam() {
		return this.vDiffParam;
	}

	public final void setVDiffParam(byte[] vDiffParam) {
		this.vDiffParam = vDiffParam;
	}


	public final int getIActionId() {
		return this.iActionId;
	}

	public final void setIActionId(int iActionId) {
		this.iActionId = iActionId;
	}

	public final String getSAction() {
		return this.sAction;
	}

	public final void setSAction(String sAction) {
		this.sAction = sAction;
	}

	public final int getIApkSize() {
		return this.iApkSize;
	}

	public final void setIApkSize(int iApkSize) {
		this.iApkSize = iApkSize;
	}

	public final String getSBtnTextWifi() {
		return this.sBtnTextWifi;
	}

	public final void setSBtnTextWifi(String sBtnTextWifi) {
		this.sBtnTextWifi = sBtnTextWifi;
	}

	public final String getSCategory() {
		return this.sCategory;
	}

	public final void setSCategory(String sCategory) {
		this.sCategory = sCategory;
	}

	/**
	 * Checks the fields in declaration order with JceUtil.equals and ends at the first difference.
	 * The list and byte array comparisons are also left to JceUtil.
	 */
	@Override
	public final boolean equals(Object other)
	{
		if(null == other)
			return false;

		OptMsgAction t = (OptMsgAction) other;
		return (
				JceUtil.equals(iPri, t.iPri)
				&& JceUtil.equals(eActionType, t.eActionType)
				&& JceUtil.equals(sPackage, t.sPackage)
				&& JceUtil.equals(sClassName, t.sClassName)
				&& JceUtil.equals(sUrl, t.sUrl)
				&& JceUtil.equals(sChannel, t.sChannel)
				&& JceUtil.equals(vImgUrl, t.vImgUrl)

				&& JceUtil.equals(sTitle, t.sTitle)
				&& JceUtil.equals(sContent, t.sContent)
				&& JceUtil.equals(sBtnText, t.sBtnText)
				&& JceUtil.equals(eParamType, t.eParamType)
				&& JceUtil.equals(sParams, t.sParams)
				&& JceUtil.equals(iMinVersion, t.iMinVersion)
				&& JceUtil.equals(iMaxVersion, t.iMaxVersion)
				&& JceUtil.equals(vDiffParam, t.vDiffParam)

				&& JceUtil.equals(iActionId, t.iActionId)
				&& JceUtil.equals(sAction, t.sAction)
				&& JceUtil.equals(iApkSize, t.iApkSize)
				&& JceUtil.equals(sBtnTextWifi, t.sBtnTextWifi)
				&& JceUtil.equals(sCategory, t.sCategory));
	}

	@Override
	public final int hashCode()
	{
		try
		{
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
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false;

		}
		return o;
	}

	/**
	 * The seven ints (tags 0, 1, 10, 12, 13, 15 and 17) are always written, zero included. The
	 * strings, the list and the byte array are written only when non-null. The tag numbers follow
	 * declaration order and must agree with readFrom.
	 */
	@Override
	public final void writeTo(JceOutputStream _os)
	{
		_os.write(this.iPri, 0);
		_os.write(this.eActionType, 1);

		if(null != sPackage)
		{
			_os.write(sPackage, 2);
		}

		if(null != sClassName)
		{
			_os.write(sClassName, 3);
		}

		if(null != sUrl)
		{
			_os.write(sUrl, 4);
		}

		if(null != sChannel)
		{
			_os.write(sChannel, 5);
		}

		if(null != vImgUrl)
		{
			_os.write(vImgUrl, 6);
		}


		if(null != sTitle)
		{
			_os.write(sTitle, 7);
		}

		if(null != sContent)
		{
			_os.write(sContent, 8);
		}

		if(null != sBtnText)
		{
			_os.write(sBtnText, 9);
		}

		_os.write(this.eParamType, 10);

		if(null != sParams)
		{
			_os.write(sParams, 11);
		}

		// Both version bounds are written even when zero. For example, a default instance still
		// emits tags 12 and 13 with value 0.
		_os.write(this.iMinVersion, 12);
		_os.write(this.iMaxVersion, 13);

		if(null != vDiffParam)
		{
			_os.write(vDiffParam, 14);
		}


		_os.write(this.iActionId, 15);

		if(null != sAction)
		{
			_os.write(sAction, 16);
		}

		_os.write(this.iApkSize, 17);

		if(null != sBtnTextWifi)
		{
			_os.write(sBtnTextWifi, 18);
		}

		if(null != sCategory)
		{
			_os.write(sCategory, 19);
		}

	}

	static int cache_eActionType;
	/**
	 * Prototype for tag 6, built on the first readFrom and then shared by every instance and every
	 * later call. Nothing resets it.
	 */
	static ArrayList cache_vImgUrl;
	/**
	 * One-byte prototype for tag 14, also built lazily in readFrom. Its contents only serve as the
	 * type hint for reading a byte array.
	 */
	static byte cache_vDiffParam[];

	static int cache_eParamType;

	@Override
	public final void readFrom(JceInputStream _is)
	{
		// Int tags are optional and default to the field's current value. Input missing tag 0 or 1
		// therefore leaves iPri or eActionType as they were before the call.
		this.iPri = _is.read(this.iPri, 0, false);
		this.eActionType = _is.read(this.eActionType, 1, false);
		this.sPackage = _is.readString(2, false);
		this.sClassName = _is.readString(3, false);
		this.sUrl = _is.readString(4, false);
		this.sChannel = _is.readString(5, false);

		// The null check builds the prototype only once. Its single empty string makes the stream
		// decode tag 6 as a list of strings.
		if (null == cache_vImgUrl)
		{
			cache_vImgUrl = new ArrayList();
			cache_vImgUrl.add("");
		}
		this.vImgUrl = (ArrayList) _is.read(cache_vImgUrl, 6, false);


		this.sTitle = _is.readString(7, false);
		this.sContent = _is.readString(8, false);
		this.sBtnText = _is.readString(9, false);

		// Follows the same int rule as tags 0, 1, 12, 13, 15 and 17: if tag 10 is absent,
		// eParamType keeps its current value.
		this.eParamType = _is.read(this.eParamType, 10, false);
		this.sParams = _is.readString(11, false);
		this.iMinVersion = _is.read(this.iMinVersion, 12, false);
		this.iMaxVersion = _is.read(this.iMaxVersion, 13, false);


		// Creates the byte-array prototype once, in the same way as the list prototype above.
		if (null == cache_vDiffParam)
		{
			cache_vDiffParam = new byte[1];
			cache_vDiffParam[0] = 0;
		}
		// Reads tag 14 into vDiffParam, using the shared prototype to mark the expected type as a
		// byte array.
		this.vDiffParam = _is.read(cache_vDiffParam, 14, false);

		this.iActionId = _is.read(this.iActionId, 15, false);
		this.sAction = _is.readString(16, false);
		this.iApkSize = _is.read(this.iApkSize, 17, false);

		this.sBtnTextWifi = _is.readString(18, false);
		this.sCategory = _is.readString(19, false);

	}

	/**
	 * Writes each field with its name in declaration order, and passes the list and the byte array
	 * to JceDisplayer as whole values.
	 */
	@Override
	public final void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(iPri, "iPri");
		_ds.display(eActionType, "eActionType");
		_ds.display(sPackage, "sPackage");
		_ds.display(sClassName, "sClassName");
		_ds.display(sUrl, "sUrl");
		_ds.display(sChannel, "sChannel");
		_ds.display(vImgUrl, "vImgUrl");
		_ds.display(sTitle, "sTitle");
		_ds.display(sContent, "sContent");
		_ds.display(sBtnText, "sBtnText");

		_ds.display(eParamType, "eParamType");
		_ds.display(sParams, "sParams");
		_ds.display(iMinVersion, "iMinVersion");
		_ds.display(iMaxVersion, "iMaxVersion");
		_ds.display(vDiffParam, "vDiffParam");


		_ds.display(iActionId, "iActionId");
		_ds.display(sAction, "sAction");
		_ds.display(iApkSize, "iApkSize");
		_ds.display(sBtnTextWifi, "sBtnTextWifi");
		_ds.display(sCategory, "sCategory");

	}

	/**
	 * Uses the same field order as display but without names. Only sCategory passes false, so no
	 * separator follows the final value.
	 */
	@Override
	public final void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(iPri, true);
		_ds.displaySimple(eActionType, true);
		_ds.displaySimple(sPackage, true);
		_ds.displaySimple(sClassName, true);
		_ds.displaySimple(sUrl, true);
		_ds.displaySimple(sChannel, true);
		_ds.displaySimple(vImgUrl, true);
		_ds.displaySimple(sTitle, true);
		_ds.displaySimple(sContent, true);
		_ds.displaySimple(sBtnText, true);

		_ds.displaySimple(eParamType, true);
		_ds.displaySimple(sParams, true);
		_ds.displaySimple(iMinVersion, true);
		_ds.displaySimple(iMaxVersion, true);
		_ds.displaySimple(vDiffParam, true);


		_ds.displaySimple(iActionId, true);
		_ds.displaySimple(sAction, true);
		_ds.displaySimple(iApkSize, true);
		_ds.displaySimple(sBtnTextWifi, true);
		_ds.displaySimple(sCategory, false);
	}

}
