/*
 * Holds the fields of a weather request and converts them to and from the tagged JCE binary
 * format. writeTo emits each field under a fixed tag from 0 to 12, and readFrom reads the same
 * tags back in the same order, so the two methods must change together whenever a field is added
 * or retagged. Decoding the byte arrays, the nested UserInfo and the location list relies on
 * static prototype objects. These are built on the first readFrom call and then shared by every
 * instance. display and displaySimple render the same thirteen fields in tag order for text
 * output.
 */
package OPT;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class QubeWeatherReq extends JceStruct implements Cloneable{

	private static final long serialVersionUID = 1L;

	public byte[] sGUID = null;
	public int nDayIndex = 0;
	public int nCountDay = 0;
	public String sCityStr = "";
	public byte[] vLBSKeyData = null;
	public UserInfo stUserInfo = null;
	public String sLocalTime = "";
	public String sInfoLongitude = "";
	public String sInfoLatitude = "";
	/**
	 * readFrom fills this raw list using a QubeLocation prototype, so after decoding its elements
	 * are QubeLocation instances.
	 */
	public ArrayList vQubeLocation = null;
	public int iNeedEn = 0;
	public int iNeedYesterday = 0;
	public String sDistrict = "";
	

	public QubeWeatherReq()
	{
	}
	
	/**
	 * Assigns every argument as given, with no null checks or validation. The arrays and the list
	 * are kept by reference, so later changes the caller makes to them show up in this request and
	 * in what writeTo encodes.
	 */
	public QubeWeatherReq(byte sGUID[], int nDayIndex, int nCountDay, String sCityStr, byte vLBSKeyData[], OPT.UserInfo stUserInfo, String sLocalTime, String sInfoLongitude, String sInfoLatitude, ArrayList vQubeLocation, int iNeedEn, int iNeedYesterday, String sDistrict)
	{
		this.sGUID = sGUID;
		this.nDayIndex = nDayIndex;
		this.nCountDay = nCountDay;
		this.sCityStr = sCityStr;
		this.vLBSKeyData = vLBSKeyData;
		this.stUserInfo = stUserInfo;
		this.sLocalTime = sLocalTime;
		this.sInfoLongitude = sInfoLongitude;
		this.sInfoLatitude = sInfoLatitude;
		this.vQubeLocation = vQubeLocation;
		this.iNeedEn = iNeedEn;
		this.iNeedYesterday = iNeedYesterday;
		this.sDistrict = sDistrict;
	}
	
	
	public String className()
	{
		return "OPT.QubeWeatherReq";
	}
	
	public String fullClassName()
	{
		return "OPT.QubeWeatherReq";
	}


	public byte[] getSGUID() {
		return sGUID;
	}


	public void setSGUID(byte[] sGUID) {
		this.sGUID = sGUID;
	}


	public int getNDayIndex() {
		return nDayIndex;
	}


	public void setNDayIndex(int nDayIndex) {
		this.nDayIndex = nDayIndex;
	}


	public int getNCountDay() {
		return nCountDay;
	}


	public void setNCountDay(int nCountDay) {
		this.nCountDay = nCountDay;
	}


	public String getSCityStr() {
		return sCityStr;
	}


	public void setSCityStr(String sCityStr) {
		this.sCityStr = sCityStr;
	}


	public byte[] getVLBSKeyData() {
		return vLBSKeyData;
	}


	public void setVLBSKeyData(byte[] vLBSKeyData) {
		this.vLBSKeyData = vLBSKeyData;
	}


	public UserInfo getStUserInfo() {
		return stUserInfo;
	}


	public void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}


	public String getSLocalTime() {
		return sLocalTime;
	}


	public void setSLocalTime(String sLocalTime) {
		this.sLocalTime = sLocalTime;
	}


	public String getSInfoLongitude() {
		return sInfoLongitude;
	}


	public void setSInfoLongitude(String sInfoLongitude) {
		this.sInfoLongitude = sInfoLongitude;
	}


	public String getSInfoLatitude() {
		return sInfoLatitude;
	}


	public void setSInfoLatitude(String sInfoLatitude) {
		this.sInfoLatitude = sInfoLatitude;
	}


	public ArrayList getVQubeLocation() {
		return vQubeLocation;
	}


	public void setVQubeLocation(ArrayList vQubeLocation) {
		this.vQubeLocation = vQubeLocation;
	}


	public int getINeedEn() {
		return iNeedEn;
	}


	public void setINeedEn(int iNeedEn) {
		this.iNeedEn = iNeedEn;
	}


	public int getINeedYesterday() {
		return iNeedYesterday;
	}


	public void setINeedYesterday(int iNeedYesterday) {
		this.iNeedYesterday = iNeedYesterday;
	}


	public String getSDistrict() {
		return sDistrict;
	}


	public void setSDistrict(String sDistrict) {
		this.sDistrict = sDistrict;
	}


	@Override
	public boolean equals(Object o)
	{
		// Compares all thirteen fields through JceUtil.equals in tag order and stops at the first
		// mismatch; array and list fields are handed to JceUtil as they are.
		if (o == null)
			return false;
		
		QubeWeatherReq t = (QubeWeatherReq) o;
		return (
				JceUtil.equals(sGUID, t.sGUID) && 
				JceUtil.equals(nDayIndex, t.nDayIndex) && 
				JceUtil.equals(nCountDay, t.nCountDay) && 
				JceUtil.equals(sCityStr, t.sCityStr) && 
				JceUtil.equals(vLBSKeyData, t.vLBSKeyData) && 
				JceUtil.equals(stUserInfo, t.stUserInfo) && 
				JceUtil.equals(sLocalTime, t.sLocalTime) && 
				JceUtil.equals(sInfoLongitude, t.sInfoLongitude) && 
				JceUtil.equals(sInfoLatitude, t.sInfoLatitude) && 
				JceUtil.equals(vQubeLocation, t.vQubeLocation) && 
				JceUtil.equals(iNeedEn, t.iNeedEn) && 
				JceUtil.equals(iNeedYesterday, t.iNeedYesterday) &&
				JceUtil.equals(sDistrict, t.sDistrict));
	}
	
	@Override
	public int hashCode()
	{
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	@SuppressLint("Assert")
	public Object clone()
	{
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}

		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Reference fields are written only when non-null, while the four int fields at tags 1, 2,
		// 10 and 11 are always written. For example, a request with a null sGUID and stUserInfo
		// produces no tag 0 or tag 5 entry, but still carries nDayIndex and nCountDay.
		if (null != sGUID) {
			_os.write(sGUID, 0);			
		}
		_os.write(nDayIndex, 1);		
		_os.write(nCountDay, 2);		
		if (null != sCityStr) {
			_os.write(sCityStr, 3);			
		}
		if (null != vLBSKeyData) {
			_os.write(vLBSKeyData, 4);			
		}
		if (null != stUserInfo) {
			_os.write(stUserInfo, 5);			
		}
		if (null != sLocalTime) {
			_os.write(sLocalTime, 6);			
		}
		if (null != sInfoLongitude) {
			_os.write(sInfoLongitude, 7);			
		}
		if (null != sInfoLatitude) {
			_os.write(sInfoLatitude, 8);			
		}
		if (null != vQubeLocation) {
			_os.write(vQubeLocation, 9);			
		}
		_os.write(iNeedEn, 10);		
		_os.write(iNeedYesterday, 11);		
		if (null != sDistrict) {
			_os.write(sDistrict, 12);			
		}
	}
	
	// Type templates for decoding, created on first read
	@SuppressWarnings("unused")
	static byte[] cacheSGUID;
	
	@SuppressWarnings("unused")
	static byte[] cacheVLBSKeyData;
	
	@SuppressWarnings("unused")
	static UserInfo cacheStUserInfo;
	
	static ArrayList cacheVQubeLocation;
	
	
	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cacheSGUID) {
			// The one-byte array is not the decoded value; it is passed to read to mark tag 0 as a
			// byte array, and the same arrangement is used for tag 4 below.
			cacheSGUID = new byte[1];
			cacheSGUID[0] = (byte)0;
		}
		sGUID = _is.read(cacheSGUID, 0, false);
		// The current field value is passed as the first argument, which the reader falls back to
		// when the optional tag is absent. On a fresh instance that value is 0; on a reused
		// instance it is whatever the last decode left.
		nDayIndex = _is.read(nDayIndex, 1, false);
		nCountDay = _is.read(nCountDay, 2, false);
		sCityStr = _is.readString(3, false);
		if (null == cacheVLBSKeyData) {
			cacheVLBSKeyData = new byte[1];
			cacheVLBSKeyData[0] = (byte)0;
		}
		vLBSKeyData = _is.read(cacheVLBSKeyData, 4, false);
		
		if (null == cacheStUserInfo) {
			// Built once and handed to read as a prototype so tag 5 is decoded as a UserInfo,
			// which is then cast back from the generic struct type.
			cacheStUserInfo = new UserInfo();
		}		
		stUserInfo = (UserInfo) _is.read(cacheStUserInfo, 5, false);
		sLocalTime = _is.readString(6, false);
		sInfoLongitude = _is.readString(7, false);
		sInfoLatitude = _is.readString(8, false);
		if (null == cacheVQubeLocation) {
			// The prototype list carries one QubeLocation element, from which the reader takes the
			// element type for tag 9.
			cacheVQubeLocation = new ArrayList();
			QubeLocation _elem = new QubeLocation();
			cacheVQubeLocation.add(_elem);
		}
		vQubeLocation = (ArrayList)_is.read(cacheVQubeLocation, 9, false);
		iNeedEn = _is.read(iNeedEn, 10, false);
		iNeedYesterday = _is.read(iNeedYesterday, 11, false);
		sDistrict = _is.readString(12, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) {
		// Emits each field with its name at nesting depth _level, in the same order as the tags.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sGUID, "sGUID");
		_ds.display(nDayIndex, "nDayIndex");
		_ds.display(nCountDay, "nCountDay");
		_ds.display(sCityStr, "sCityStr");
		_ds.display(vLBSKeyData, "vLBSKeyData");
		_ds.display(stUserInfo, "stUserInfo");
		_ds.display(sLocalTime, "sLocalTime");
		_ds.display(sInfoLongitude, "sInfoLongitude");
		_ds.display(sInfoLatitude, "sInfoLatitude");
		_ds.display(vQubeLocation, "vQubeLocation");
		_ds.display(iNeedEn, "iNeedEn");
		_ds.display(iNeedYesterday, "iNeedYesterday");
		_ds.display(sDistrict, "sDistrict");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		// Same fields in the same order without names; every call passes true except the last one,
		// for sDistrict.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sGUID, true);
		_ds.displaySimple(nDayIndex, true);
		_ds.displaySimple(nCountDay, true);
		_ds.displaySimple(sCityStr, true);
		_ds.displaySimple(vLBSKeyData, true);
		_ds.displaySimple(stUserInfo, true);
		_ds.displaySimple(sLocalTime, true);
		_ds.displaySimple(sInfoLongitude, true);
		_ds.displaySimple(sInfoLatitude, true);
		_ds.displaySimple(vQubeLocation, true);
		_ds.displaySimple(iNeedEn, true);
		_ds.displaySimple(iNeedYesterday, true);
		_ds.displaySimple(sDistrict, false);
	}
}
