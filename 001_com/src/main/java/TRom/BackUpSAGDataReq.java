/*
 * Bundles a UserInfo, an integer data-type code and a long time value, and converts them to and
 * from the JCE tagged form under tags 0, 1 and 2. The UserInfo is optional on both sides: writeTo
 * leaves it out when it is null, and readFrom does not require it. The static UserInfo sample
 * tells readFrom which struct type to decode at tag 0, and every instance shares it.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BackUpSAGDataReq extends JceStruct implements Cloneable {
	public UserInfo stUserInfo = null;

	/**
	 * Type sample for tag 0, created once when the class loads.
	 */
	static UserInfo cache_stUserInfo = new UserInfo();

	static int cache_eDataType = 0;

	public int eDataType = 0;


	public long lTime = 0L;
	

	
	public BackUpSAGDataReq() {
	}

	/**
	 * Stores the UserInfo reference without copying it.
	 */
	public BackUpSAGDataReq(UserInfo stUserInfo,int eDataType,long lTime) {
		this.stUserInfo = stUserInfo;
		
		this.eDataType = eDataType;
		this.lTime = lTime;
	}

	public final UserInfo getStUserInfo() {
		return this.stUserInfo;
	}

	public final void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	
	public final int getEDataType() {
		return this.eDataType;
	}

	public final void setEDataType(int eDataType) {
		this.eDataType = eDataType;
	}	
	
	public final long getLTime() {
		return this.lTime;
	}

	public final void setLTime(long lTime) {
		this.lTime = lTime;
	}

	
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else {
			BackUpSAGDataReq that = (BackUpSAGDataReq) obj;
			return (JceUtil.equals(this.stUserInfo, that.stUserInfo))
					&& (JceUtil.equals(this.eDataType, that.eDataType))
					&& (JceUtil.equals(this.lTime, that.lTime));
		}
	}

	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public final Object clone() {
		Object o=null;
		try {
		// Shallow copy: the clone shares the same UserInfo object, so changes made through either
		// copy show in both.
		o= super.clone();
		} catch (CloneNotSupportedException ex) {
			assert (false);
		}
		return o;
	}

	public final void writeTo(JceOutputStream _os) {
		// Only the struct field can be null and skipped; tags 1 and 2 are always written.
		if(this.stUserInfo!=null){
			_os.write(this.stUserInfo, 0);
		}
		_os.write(this.eDataType, 1);
		_os.write(this.lTime, 2);
	}

	public final void readFrom(JceInputStream _is) {
		// Decodes tag 0 using cache_stUserInfo as the type sample; a missing tag is accepted
		// because the flag is false.
		this.stUserInfo = (UserInfo) _is.read(cache_stUserInfo, 0, false);
		
		// The current eDataType and lTime are passed as defaults, so they stay unchanged if tag 1
		// or 2 is absent.
		this.eDataType = _is.read(this.eDataType, 1, false);
		
		this.lTime =_is.read(this.lTime, 2, false);
	}

	/**
	 * "display" method, printing all of the fields
	 * 
	 * @param _os
	 *            StringBuilder
	 * 
	 * @param _level
	 *            display level
	 */
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.stUserInfo, "stUserInfo");
		_ds.display(this.eDataType, "eDataType");
		_ds.display(this.lTime, "lTime");
	}

	/**
	 * "displaySimple" method, printing all of the field values without names
	 * 
	 * @param _os
	 *            StringBuilder
	 * 
	 * @param _level
	 *            display level
	 */

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// true means another value follows; lTime, written last, passes false.
		_ds.displaySimple(this.stUserInfo, true);
		_ds.displaySimple(this.eDataType, true);
		_ds.displaySimple(this.lTime, false);
	}

	public final String className() {
		return "TRom.BackUpSAGDataReq";
	}

	public final String fullClassName() {
		return "TRom.BackUpSAGDataReq";
	}
}
