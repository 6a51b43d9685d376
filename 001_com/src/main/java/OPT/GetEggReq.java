/*
 * Request for pulling the egg list. It carries a user-info struct, a map of local package info and
 * a machine-info struct, and serialises them under tags 0, 1 and 2. readFrom requires tag 0 and
 * treats the other two as optional. Each field is decoded against a static prototype that is built
 * on the first read and then shared by every instance.
 */
package OPT;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉取彩蛋请求
 */
public final class GetEggReq extends com.qq.taf.jce.JceStruct implements Cloneable{

	/**
	 * Passes each field's own initial null back through its setter, so all three fields stay null
	 * until set.
	 */
	public GetEggReq() {
		this.setStUserInfo(stUserInfo);
		this.setMLocalApkInfo(mLocalApkInfo);
		this.setStMachineInfo(stMachineInfo);
	}

	public GetEggReq(UserInfo stUserInfo, Map mLocalApkInfo,
			MachineInfo stMachineInfo) {
		this.setStUserInfo(stUserInfo);
		this.setMLocalApkInfo(mLocalApkInfo);
		this.setStMachineInfo(stMachineInfo);
	}

	public String className() {
		return "OPT.GetEggReq";
	}

	public String fullClassName() {
		return "OPT.GetEggReq";
	}

	public UserInfo stUserInfo = null;

	public UserInfo getStUserInfo() {
		return stUserInfo;
	}

	public void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	public Map mLocalApkInfo = null;

	public Map getMLocalApkInfo() {
		return mLocalApkInfo;
	}

	public void setMLocalApkInfo(Map mLocalApkInfo) {
		this.mLocalApkInfo = mLocalApkInfo;
	}

	public MachineInfo stMachineInfo = null;

	public MachineInfo getStMachineInfo() {
		return stMachineInfo;
	}

	public void setStMachineInfo(MachineInfo stMachineInfo) {
		this.stMachineInfo = stMachineInfo;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		GetEggReq t = (GetEggReq) o;
		return (com.qq.taf.jce.JceUtil.equals(this.stUserInfo, t.stUserInfo)
				&& com.qq.taf.jce.JceUtil.equals(this.mLocalApkInfo, t.mLocalApkInfo) && com.qq.taf.jce.JceUtil
					.equals(this.stMachineInfo, t.stMachineInfo));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}

		return o;
	}

	@Override
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		// Only stUserInfo is written without a null check. This matches readFrom, where tag 0 is
		// the one required tag.
		_os.write(this.stUserInfo, 0);
		if (null != this.mLocalApkInfo) {
			_os.write(this.mLocalApkInfo, 1);
		}
		if (null != this.stMachineInfo) {
			_os.write(this.stMachineInfo, 2);
		}
	}

	/**
	 * Static sample objects handed to the stream reader in readFrom to show what type each tag
	 * decodes to. They are created lazily on the first read and reused afterwards.
	 */
	static UserInfo cache_stUserInfo;
	static Map cache_mLocalApkInfo;
	static MachineInfo cache_stMachineInfo;

	@Override
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		if (cache_stUserInfo == null) {
			cache_stUserInfo = new UserInfo();
		}
		// Passing true marks tag 0 as required in the input.
		this.setStUserInfo((UserInfo) _is.read(cache_stUserInfo, 0, true));

		if (cache_mLocalApkInfo == null) {
			// The single entry, an Integer key mapped to a Long value, serves only as a sample of
			// the map's key and value types for the reader.
			cache_mLocalApkInfo = new HashMap();
			cache_mLocalApkInfo.put(0, 0L);
		}
		this.setMLocalApkInfo(_is.read(cache_mLocalApkInfo, 1, false));

		if (cache_stMachineInfo == null) {
			cache_stMachineInfo = new MachineInfo();
		}
		this.setStMachineInfo((MachineInfo) _is.read(cache_stMachineInfo, 2, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.stUserInfo, "stUserInfo");
		_ds.display(this.mLocalApkInfo, "mLocalApkInfo");
		_ds.display(this.stMachineInfo, "stMachineInfo");
	}

}
