package TRom.log;

import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Tagged struct with fields at tags 0 to 4; tags must not be renumbered.
 */
public final class ReportLogReq extends JceStruct implements Cloneable {

	/**
	 * Rom基础信息 *
	 */
	public RomBaseInfo stRomBaseInfo = null;

	/**
	 * 上报业务类型 *
	 */
	public String sBussName = "default";

	/**
	 * 错误码 *
	 */
	public int iErrCode = 0;

	/**
	 * 错误描述 *
	 */
	public String sErrMsg = "";

	/**
	 * 错误日志二进制 *
	 */
	public byte vData[] = null;

	public String className() {
		return "TRom.ReportLogReq";
	}

	public String fullClassName() {
		return "TRom.ReportLogReq";
	}

	public ReportLogReq() {

	}

	/**
	 * The byte array is stored by reference, so later changes by the caller show through.
	 */
	public ReportLogReq(RomBaseInfo stRomBaseInfo, String sBussName,
			int iErrCode, String sErrMsg, byte vData[]) {
		this.stRomBaseInfo = stRomBaseInfo;
		this.sBussName = sBussName;
		this.iErrCode = iErrCode;
		this.sErrMsg = sErrMsg;
		this.vData = vData;
	}

	/**
	 * This method returns the value of stRomBaseInfo.
	 * 
	 * @return RomBaseInfo
	 */
	public RomBaseInfo getStRomBaseInfo() {
		return stRomBaseInfo;
	}

	/**
	 * This method sets the value of stRomBaseInfo.
	 * 
	 * @param rombaseinfo
	 */
	public void setStRomBaseInfo(RomBaseInfo rombaseinfo) {
		this.stRomBaseInfo = rombaseinfo;
	}

	/**
	 * This method returns the value of sBussName.
	 * 
	 * @return String
	 */
	public String getSBussName() {
		return sBussName;
	}

	/**
	 * This method sets the value of sBussName.
	 * 
	 * @param s
	 */
	public void setSBussName(String s) {
		this.sBussName = s;
	}

	/**
	 * This method returns the value of iErrCode.
	 * 
	 * @return int
	 */
	public int getIErrCode() {
		return iErrCode;
	}

	/**
	 * This method sets the value of iErrCode.
	 * 
	 * @param i
	 */
	public void setIErrCode(int i) {
		this.iErrCode = i;
	}

	/**
	 * This method returns the value of sErrMsg.
	 * 
	 * @return String
	 */
	public String getSErrMsg() {
		return sErrMsg;
	}

	/**
	 * This method sets the value of sErrMsg.
	 * 
	 * @param s
	 */
	public void setSErrMsg(String s) {
		this.sErrMsg = s;
	}

	/**
	 * This method returns the value of vData.
	 * 
	 * @return byte[]
	 */
	public byte[] getVData() {
		return vData;
	}

	/**
	 * This method sets the value of vData.
	 * 
	 * @param vData
	 */
	public void setVData(byte[] vData) {
		this.vData = vData;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		ReportLogReq other = (ReportLogReq) o;
		return (JceUtil.equals(this.stRomBaseInfo, other.stRomBaseInfo))
				&& (JceUtil.equals(this.sBussName, other.sBussName))
				&& (JceUtil.equals(this.iErrCode, other.iErrCode))
				&& (JceUtil.equals(this.sErrMsg, other.sErrMsg))
				&& (JceUtil.equals(this.vData, other.vData));
	}

	/**
	 * Always returns 0 after printing a stack trace.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shallow copy; the byte array and nested struct are shared with the clone.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	/**
	 * Null references, including a null sBussName set through the setter, are skipped and not
	 * written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != stRomBaseInfo) {
			_os.write(stRomBaseInfo, 0);
		}
		if (null != sBussName) {
			_os.write(sBussName, 1);
		}
		_os.write(iErrCode, 2);
		if (null != sErrMsg) {
			_os.write(sErrMsg, 3);
		}
		if (null != vData) {
			_os.write(vData, 4);
		}
	}

	static RomBaseInfo cache_stRomBaseInfo;
	static byte cache_vData[];

	public void readFrom(JceInputStream _is) {
		// Lazily created read template for tag 0, shared by all instances without synchronization.
		if (cache_stRomBaseInfo == null) {
			cache_stRomBaseInfo = new RomBaseInfo();
		}
		this.stRomBaseInfo = (RomBaseInfo) _is.read(
				cache_stRomBaseInfo, 0, false);
		// A missing tag 1 on read replaces the "default" initial value with whatever the reader
		// returns.
		this.sBussName = _is.readString(1, false);
		this.iErrCode = _is.read(this.iErrCode, 2, false);
		this.sErrMsg = _is.readString(3, false);
		// One-byte prototype array marks tag 4 as a byte vector for the reader; built once and
		// shared.
		if (cache_vData == null) {
			cache_vData = new byte[1];
			cache_vData[0] = 0;
		}
		this.vData = _is.read(cache_vData, 4, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(stRomBaseInfo, "stRomBaseInfo");
		_ds.display(sBussName, "sBussName");
		_ds.display(iErrCode, "iErrCode");
		_ds.display(sErrMsg, "sErrMsg");
		_ds.display(vData, "vData");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(stRomBaseInfo, true);
		_ds.displaySimple(sBussName, true);
		_ds.displaySimple(iErrCode, true);
		_ds.displaySimple(sErrMsg, true);
		_ds.displaySimple(vData, false);
	}

}
