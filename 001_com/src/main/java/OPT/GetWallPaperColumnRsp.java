/*
 * Holds a response made of four lists and an integer total, and converts it to and from the JCE
 * tagged binary format. writeTo emits tags 1 to 4 for the lists, skipping any that are null, and
 * always emits tag 5 for the total. readFrom reads the same tags back in the same order and treats
 * every one as optional. The static cache lists are built lazily on the first read and shared by
 * every instance. equals, clone and both display methods walk the same five fields in tag order.
 */
package OPT;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetWallPaperColumnRsp extends JceStruct implements Cloneable {
	/**
	 * These prototype lists are shared by all instances and filled only inside readFrom, each on
	 * its first use.
	 */
	static ArrayList cache_vColumnInfoList;
	static ArrayList cache_vDailyBest;
	static ArrayList cache_vOneColumnDetail;
	static ArrayList cache_vOneTagInfo;
	public ArrayList vColumnInfoList;
	public ArrayList vOneColumnDetail;
	public ArrayList vDailyBest;
	public ArrayList vOneTagInfo;
	/**
	 * Written as tag 5 on every call, with no skip for zero, so a total of 0 is still sent.
	 */
	public int iDailyTotal;

	public GetWallPaperColumnRsp() {
		this.vColumnInfoList = null;
		this.vOneColumnDetail = null;
		this.vDailyBest = null;
		this.vOneTagInfo = null;
		this.iDailyTotal = 0;
	}

	/**
	 * The defaults assigned first are replaced at once by the arguments, and the lists are stored
	 * by reference, so later changes to them show through this object.
	 */
	public GetWallPaperColumnRsp(ArrayList vColumnInfoList, ArrayList vOneColumnDetail,
			ArrayList vDailyBest, ArrayList vOneTagInfo, int iDailyTotal) {
		this.vColumnInfoList = null;
		this.vOneColumnDetail = null;
		this.vDailyBest = null;
		this.vOneTagInfo = null;
		this.iDailyTotal = 0;
		this.vColumnInfoList = vColumnInfoList;
		this.vOneColumnDetail = vOneColumnDetail;
		this.vDailyBest = vDailyBest;
		this.vOneTagInfo = vOneTagInfo;
		this.iDailyTotal = iDailyTotal;
	}

	public final String className() {
		return "OPT.GetWallPaperColumnRsp";
	}

	public final String fullClassName() {
		return "OPT.GetWallPaperColumnRsp";
	}

	public final ArrayList getVColumnInfoList() {
		return this.vColumnInfoList;
	}

	public final void setVColumnInfoList(ArrayList vColumnInfoList) {
		this.vColumnInfoList = vColumnInfoList;
	}

	public final ArrayList getVOneColumnDetail() {
		return this.vOneColumnDetail;
	}

	public final void setVOneColumnDetail(ArrayList vOneColumnDetail) {
		this.vOneColumnDetail = vOneColumnDetail;
	}

	public final ArrayList getVDailyBest() {
		return this.vDailyBest;
	}

	public final void setVDailyBest(ArrayList vDailyBest) {
		this.vDailyBest = vDailyBest;
	}

	public final ArrayList getVOneTagInfo() {
		return this.vOneTagInfo;
	}

	public final void setVOneTagInfo(ArrayList vOneTagInfo) {
		this.vOneTagInfo = vOneTagInfo;
	}

	public final int getIDailyTotal() {
		return this.iDailyTotal;
	}

	public final void setIDailyTotal(int iDailyTotal) {
		this.iDailyTotal = iDailyTotal;
	}

	/**
	 * Compares the five fields pairwise through JceUtil.equals. A null argument gives false, and
	 * any other argument is cast to this class without a type check.
	 */
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		} else {
			GetWallPaperColumnRsp rsp = (GetWallPaperColumnRsp) o;
			return (JceUtil.equals(this.vColumnInfoList, rsp.vColumnInfoList))
					&& (JceUtil.equals(this.vOneColumnDetail, rsp.vOneColumnDetail))
					&& (JceUtil.equals(this.vDailyBest, rsp.vDailyBest))
					&& (JceUtil.equals(this.vOneTagInfo, rsp.vOneTagInfo))
					&& (JceUtil.equals(this.iDailyTotal, rsp.iDailyTotal));
		}
	}

	// No key fields are defined, so no meaningful hash can be computed.
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same four list objects with the
	 * original. The assert is reached only if cloning were refused, which implementing Cloneable
	 * rules out.
	 */
	public final Object clone() {
		Object copy = null;

		try {
			copy = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}

		return copy;
	}

	public final void writeTo(JceOutputStream out) {
		// A null list is left out of the stream entirely, so the reader finds that tag absent.
		if (null != this.vColumnInfoList) {
			out.write(this.vColumnInfoList, 1);
		}

		if (null != this.vOneColumnDetail) {
			out.write(this.vOneColumnDetail, 2);
		}

		if (null != this.vDailyBest) {
			out.write(this.vDailyBest, 3);
		}

		if (null != this.vOneTagInfo) {
			out.write(this.vOneTagInfo, 4);
		}

		out.write(this.iDailyTotal, 5);
	}

	// Each cache list holds one prototype element that tells the reader the element type.
	public final void readFrom(com.qq.taf.jce.JceInputStream in) {
		if (cache_vColumnInfoList == null) {
			cache_vColumnInfoList = new ArrayList();
			WpColumnInfo info = new WpColumnInfo();
			cache_vColumnInfoList.add(info);
		}

		// The false flag marks tag 1 as optional, and tags 2 to 5 below are read the same way.
		this.vColumnInfoList = (ArrayList) in.read(cache_vColumnInfoList, 1,
				false);
		if (cache_vOneColumnDetail == null) {
			cache_vOneColumnDetail = new ArrayList();
			WpGroupInfo groupInfo = new WpGroupInfo();
			cache_vOneColumnDetail.add(groupInfo);
		}

		this.vOneColumnDetail = (ArrayList) in.read(cache_vOneColumnDetail, 2,
				false);
		if (cache_vDailyBest == null) {
			cache_vDailyBest = new ArrayList();
			WpDailyBest best = new WpDailyBest();
			cache_vDailyBest.add(best);
		}

		this.vDailyBest = (ArrayList) in.read(cache_vDailyBest, 3, false);
		if (cache_vOneTagInfo == null) {
			cache_vOneTagInfo = new ArrayList();
			WpTagInfo tagInfo = new WpTagInfo();
			cache_vOneTagInfo.add(tagInfo);
		}

		this.vOneTagInfo = (ArrayList) in.read(cache_vOneTagInfo, 4, false);
		// The current total is passed as the fallback. For example, a fresh object read from a
		// stream without tag 5 keeps iDailyTotal at 0.
		this.iDailyTotal = in.read(this.iDailyTotal, 5, false);
	}

	public final void display(StringBuilder builder, int level) {
		com.qq.taf.jce.JceDisplayer displayer = new com.qq.taf.jce.JceDisplayer(builder, level);
		displayer.display(this.vColumnInfoList, "vColumnInfoList");
		displayer.display(this.vOneColumnDetail, "vOneColumnDetail");
		displayer.display(this.vDailyBest, "vDailyBest");
		displayer.display(this.vOneTagInfo, "vOneTagInfo");
		displayer.display(this.iDailyTotal, "iDailyTotal");
	}

	/**
	 * Writes values without their names. Every value but the last passes true to request a
	 * separator after it.
	 */
	public final void displaySimple(StringBuilder builder, int level) {
		com.qq.taf.jce.JceDisplayer displayer = new com.qq.taf.jce.JceDisplayer(builder, level);
		displayer.displaySimple(this.vColumnInfoList, true);
		displayer.displaySimple(this.vOneColumnDetail, true);
		displayer.displaySimple(this.vDailyBest, true);
		displayer.displaySimple(this.vOneTagInfo, true);
		displayer.displaySimple(this.iDailyTotal, false);
	}
}
