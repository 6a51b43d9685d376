package OPT;

import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Response holding four lists and a count. The lists stay null until they are set or read, because
 * neither constructor allocates them.
 */
public final class GetWallPaperColumnRsp extends h implements Cloneable {
	static ArrayList cache_vColumnInfoList;
	static ArrayList cache_vDailyBest;
	static ArrayList cache_vOneColumnDetail;
	static ArrayList cache_vOneTagInfo;
	public ArrayList vColumnInfoList;
	public ArrayList vOneColumnDetail;
	public ArrayList vDailyBest;
	public ArrayList vOneTagInfo;
	public int iDailyTotal;

	public GetWallPaperColumnRsp() {
		this.vColumnInfoList = null;
		this.vOneColumnDetail = null;
		this.vDailyBest = null;
		this.vOneTagInfo = null;
		this.iDailyTotal = 0;
	}

	/**
	 * The lists are stored by reference, exactly as passed.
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

	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		} else {
			GetWallPaperColumnRsp rsp = (GetWallPaperColumnRsp) o;
			return (i.a(this.vColumnInfoList, rsp.vColumnInfoList))
					&& (i.a(this.vOneColumnDetail, rsp.vOneColumnDetail))
					&& (i.a(this.vDailyBest, rsp.vDailyBest))
					&& (i.a(this.vOneTagInfo, rsp.vOneTagInfo))
					&& (i.a(this.iDailyTotal, rsp.iDailyTotal));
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
	 * If super.clone() throws, copy stays null, and with assertions disabled null is returned.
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

	/**
	 * Field numbers 1 to 5 must match those in readFrom. A null list is skipped entirely, but
	 * iDailyTotal is always written, so an unset count goes out as 0.
	 */
	public final void writeTo(g out) {
		if (null != this.vColumnInfoList) {
			out.a(this.vColumnInfoList, 1);
		}

		if (null != this.vOneColumnDetail) {
			out.a(this.vOneColumnDetail, 2);
		}

		if (null != this.vDailyBest) {
			out.a(this.vDailyBest, 3);
		}

		if (null != this.vOneTagInfo) {
			out.a(this.vOneTagInfo, 4);
		}

		out.a(this.iDailyTotal, 5);
	}

	// Each cache list holds one prototype element that tells the reader the element type.
	public final void readFrom(com.qq.taf.a.e in) {
		// Each cache list is built on the first readFrom only and then shared by every instance.
		// The prototype list must therefore never be modified or handed out.
		if (cache_vColumnInfoList == null) {
			cache_vColumnInfoList = new ArrayList();
			WpColumnInfo info = new WpColumnInfo();
			cache_vColumnInfoList.add(info);
		}

		// The result replaces the field, so any list set before reading is discarded.
		this.vColumnInfoList = (ArrayList) in.a_5(cache_vColumnInfoList, 1,
				false);
		if (cache_vOneColumnDetail == null) {
			cache_vOneColumnDetail = new ArrayList();
			WpGroupInfo groupInfo = new WpGroupInfo();
			cache_vOneColumnDetail.add(groupInfo);
		}

		this.vOneColumnDetail = (ArrayList) in.a_5(cache_vOneColumnDetail, 2,
				false);
		if (cache_vDailyBest == null) {
			cache_vDailyBest = new ArrayList();
			WpDailyBest best = new WpDailyBest();
			cache_vDailyBest.add(best);
		}

		this.vDailyBest = (ArrayList) in.a_5(cache_vDailyBest, 3, false);
		if (cache_vOneTagInfo == null) {
			cache_vOneTagInfo = new ArrayList();
			WpTagInfo tagInfo = new WpTagInfo();
			cache_vOneTagInfo.add(tagInfo);
		}

		this.vOneTagInfo = (ArrayList) in.a_5(cache_vOneTagInfo, 4, false);
		// The current count is passed in, so on a fresh object 0 is passed.
		this.iDailyTotal = in.a(this.iDailyTotal, 5, false);
	}

	public final void display(StringBuilder builder, int level) {
		com.qq.taf.a.c displayer = new com.qq.taf.a.c(builder, level);
		displayer.a(this.vColumnInfoList, "vColumnInfoList");
		displayer.a(this.vOneColumnDetail, "vOneColumnDetail");
		displayer.a(this.vDailyBest, "vDailyBest");
		displayer.a(this.vOneTagInfo, "vOneTagInfo");
		displayer.a(this.iDailyTotal, "iDailyTotal");
	}

	public final void displaySimple(StringBuilder builder, int level) {
		com.qq.taf.a.c displayer = new com.qq.taf.a.c(builder, level);
		displayer.a(this.vColumnInfoList, true);
		displayer.a(this.vOneColumnDetail, true);
		displayer.a(this.vDailyBest, true);
		displayer.a(this.vOneTagInfo, true);
		displayer.a(this.iDailyTotal, false);
	}
}
