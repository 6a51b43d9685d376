package TIRI;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Response with tags 0 to 2, all of them object fields. If every field is null, writeTo writes
 * nothing.
 */
public final class GetRecommendItemRsp extends h implements Cloneable{

	/**
	 * Static and shared by every instance. The static block fills it once with a single
	 * DynamicSearchItem entry.
	 */
	static ArrayList cache_vItemList = new ArrayList();
	static RecommendItemInsertTemplate cache_stRecommendItemInsertTemplate;

	
	public ArrayList vItemList = null;
	// 当前请求的关键字
	public String sKeyWord = "";
	// 传的插播模板的属性
	public RecommendItemInsertTemplate stRecommendItemInsertTemplate = null;

	
	static {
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

	
	/**
	 * Keeps the caller's references as given. The item list is shared with the caller.
	 */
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

		return (i.a(this.vItemList, other.vItemList))
				&& (i.a((Object) this.sKeyWord, (Object) other.sKeyWord))
				&& (i.a(this.stRecommendItemInsertTemplate, other.stRecommendItemInsertTemplate));
	}

	@Override
	public final int hashCode() {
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
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public final void writeTo(g _os) {
		// Every field is null-checked. An object from the no-arg constructor writes only sKeyWord,
		// because sKeyWord defaults to "" and the others to null.
		if (null != vItemList) {
			_os.a(vItemList, 0);
		}
		if (null != sKeyWord) {
			_os.a(sKeyWord, 1);
		}
		if (null != stRecommendItemInsertTemplate) {
			_os.a(stRecommendItemInsertTemplate, 2);
		}
	}

	@Override
	public final void readFrom(e _is) {
		// Tags 0 to 2 must match writeTo.
		vItemList = (ArrayList) _is.a_5(cache_vItemList, 0, false);
		sKeyWord = _is.a(1, false);
		stRecommendItemInsertTemplate = (RecommendItemInsertTemplate) _is.a(cache_stRecommendItemInsertTemplate, 2,
				false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(vItemList, "vItemList");
		_ds.a(sKeyWord, "sKeyWord");
		_ds.a(stRecommendItemInsertTemplate, "stRecommendItemInsertTemplate");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(vItemList, true);
		_ds.a(sKeyWord, true);
		// Only the last field passes false. Keep that when fields are appended.
		_ds.a(stRecommendItemInsertTemplate, false);
	}
}
