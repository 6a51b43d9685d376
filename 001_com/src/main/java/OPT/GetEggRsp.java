/*
 * Response to the egg-list pull. It holds a list of egg entries and a delete list, each as a raw
 * ArrayList. writeTo emits them under tags 1 and 2 and skips any null list. readFrom reads both
 * tags as optional, using lazily built static one-element lists as element-type samples.
 */
package OPT;

import java.util.ArrayList;

/**
 * 拉彩蛋列表应答
 */
public final class GetEggRsp extends com.qq.taf.jce.JceStruct implements Cloneable{

	/**
	 * Passes each field's initial null back through its setter, so both lists stay null until set.
	 */
	public GetEggRsp() {
		this.setVEggInfo(vEggInfo);
		this.setVDeleteList(vDeleteList);
	}

	public GetEggRsp(ArrayList vEggInfo, ArrayList vDeleteList) {
		this.setVEggInfo(vEggInfo);
		this.setVDeleteList(vDeleteList);
	}

	public String className() {
		return "OPT.GetEggRsp";
	}

	public String fullClassName() {
		return "OPT.GetEggRsp";
	}

	public ArrayList vEggInfo = null;

	public ArrayList getVEggInfo() {
		return vEggInfo;
	}

	public void setVEggInfo(ArrayList vEggInfo) {
		this.vEggInfo = vEggInfo;
	}

	public ArrayList vDeleteList = null;

	public ArrayList getVDeleteList() {
		return vDeleteList;
	}

	public void setVDeleteList(ArrayList vDeleteList) {
		this.vDeleteList = vDeleteList;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		GetEggRsp t = (GetEggRsp) o;
		return (com.qq.taf.jce.JceUtil.equals(this.vEggInfo, t.vEggInfo) && com.qq.taf.jce.JceUtil
				.equals(this.vDeleteList, t.vDeleteList));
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
		// Tags start at 1 in this struct; tag 0 is neither written nor read.
		if (null != this.vEggInfo) {
			_os.write(this.vEggInfo, 1);
		}
		if (null != this.vDeleteList) {
			_os.write(this.vDeleteList, 2);
		}
	}

	static ArrayList cache_vEggInfo;
	static ArrayList cache_vDeleteList;

	@Override
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		// The prototype list holds one EggInfo so the reader knows to decode each element as that
		// struct. The delete-list prototype below holds an Integer for the same reason.
		if (cache_vEggInfo == null) {
			cache_vEggInfo = new ArrayList();
			EggInfo eggInfo = new EggInfo();
			cache_vEggInfo.add(eggInfo);
		}
		this.setVEggInfo((ArrayList) _is.read(cache_vEggInfo, 1, false));

		if (cache_vDeleteList == null) {
			cache_vDeleteList = new ArrayList();
			cache_vDeleteList.add(0);
		}
		this.setVDeleteList((ArrayList) _is.read(cache_vDeleteList, 2, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.vEggInfo, "vEggInfo");
		_ds.display(this.vDeleteList, "vDeleteList");
	}

}
