/*
 * Carries the reply to a recommendation request as a JCE struct: a list of DynamicSearchItem
 * entries, the keyword the reply answers and an insert-template block. writeTo emits tags 0 to 2,
 * each only when non-null, and readFrom reads the same tags with the static cache_ objects telling
 * it what to build for the list entries and the nested template. display and displaySimple print
 * the three fields in tag order.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetRecommendItemRsp extends JceStruct implements Cloneable{

	/**
	 * Shared decode template whose single DynamicSearchItem element sets the type built for each
	 * entry of vItemList at tag 0.
	 */
	static ArrayList cache_vItemList = new ArrayList();
	/**
	 * Template for tag 2, created once in the static block below.
	 */
	static RecommendItemInsertTemplate cache_stRecommendItemInsertTemplate;

	
	public ArrayList vItemList = null;
	// 当前请求的关键字
	public String sKeyWord = "";
	// 传的插播模板的属性
	public RecommendItemInsertTemplate stRecommendItemInsertTemplate = null;

	
	static {
		// Runs at class load, so both templates are ready before the first readFrom.
		cache_vItemList.add(new DynamicSearchItem());
		cache_stRecommendItemInsertTemplate = new RecommendItemInsertTemplate();
	}
	

	public final String className() {
		return "TIRI.GetRecommendItemRsp";
	}

	public final String fullClassName() {
		return "TIRI.GetRecommendItemRsp";
	}

	
	public GetRecommendItemRsp() {
	}

	
	public GetRecommendItemRsp(ArrayList vItemList, String sKeyWord,
			RecommendItemInsertTemplate stRecommendItemInsertTemplate) {
		this.vItemList = vItemList;
		this.sKeyWord = sKeyWord;
		this.stRecommendItemInsertTemplate = stRecommendItemInsertTemplate;
	}

	public final ArrayList getVItemList() {
		return vItemList;
	}

	public final void setVItemList(ArrayList vItemList) {
		this.vItemList = vItemList;
	}

	public final String getSKeyWord() {
		return sKeyWord;
	}

	public final void setSKeyWord(String sKeyWord) {
		this.sKeyWord = sKeyWord;
	}

	public final RecommendItemInsertTemplate getStRecommendItemInsertTemplate() {
		return stRecommendItemInsertTemplate;
	}

	public final void setStRecommendItemInsertTemplate(RecommendItemInsertTemplate stRecommendItemInsertTemplate) {
		this.stRecommendItemInsertTemplate = stRecommendItemInsertTemplate;
	}

	@Override
	public final boolean equals(Object o) {
		if (null == o)
			return false;
		GetRecommendItemRsp other = (GetRecommendItemRsp) o;

		// Three fields are compared in tag order with JceUtil.equals.
		return (JceUtil.equals(this.vItemList, other.vItemList))
				&& (JceUtil.equals(this.sKeyWord, other.sKeyWord))
				&& (JceUtil.equals(this.stRecommendItemInsertTemplate, other.stRecommendItemInsertTemplate));
	}

	@Override
	public final int hashCode() {
		// Every call prints a stack trace and returns 0, giving all instances one hash value.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			// Shallow copy: the list and the template object are shared with the original.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		// All three fields are optional on the wire. An object whose fields are all null writes
		// nothing.
		if (null != vItemList) {
			_os.write(vItemList, 0);
		}
		if (null != sKeyWord) {
			_os.write(sKeyWord, 1);
		}
		if (null != stRecommendItemInsertTemplate) {
			_os.write(stRecommendItemInsertTemplate, 2);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// Each read passes false for "required", so any of the three tags may be absent without
		// stopping the decode.
		vItemList = (ArrayList) _is.read(cache_vItemList, 0, false);
		sKeyWord = _is.readString(1, false);
		// Decodes tag 2 into a RecommendItemInsertTemplate shaped by the shared template.
		stRecommendItemInsertTemplate = (RecommendItemInsertTemplate) _is.read(cache_stRecommendItemInsertTemplate, 2,
				false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vItemList, "vItemList");
		_ds.display(sKeyWord, "sKeyWord");
		_ds.display(stRecommendItemInsertTemplate, "stRecommendItemInsertTemplate");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(vItemList, true);
		_ds.displaySimple(sKeyWord, true);
		// The last field passes false, so no separator follows it.
		_ds.displaySimple(stRecommendItemInsertTemplate, false);
	}
}
