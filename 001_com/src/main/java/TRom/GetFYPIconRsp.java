/*
 * Response message holding a list of FYPIcon entries and two strings, under tags 0, 1 and 2.
 * writeTo emits each non-null field in tag order, and readFrom pulls the same tags back, all as
 * optional, so a sender may leave any of them out. The list's element type comes from a
 * one-element prototype list kept in a static field that all instances share.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetFYPIconRsp extends JceStruct implements Cloneable {

	static ArrayList cache_vIconList;
	public ArrayList vIconList = null;
	/**
	 * Both strings start empty rather than null, so a freshly built response writes tags 1 and 2.
	 * They are dropped only when null is passed through the constructor or a setter.
	 */
	public String sMoreUrl = "";
	public String sTitle = "";
	
	public final String className() {
		return "TRom.GetFYPIconRsp";
	}
	
	public final String fullClassName() {
		return "TRom.GetFYPIconRsp";
	}
	
	public GetFYPIconRsp() {
		
	}
	
	public GetFYPIconRsp(ArrayList vIconList, String sMoreUrl, String sTitle) {
		this.vIconList = vIconList;
		this.sMoreUrl = sMoreUrl;
		this.sTitle = sTitle;
	}
	
	public final ArrayList getVIconList() {
		return this.vIconList;
	}

	public final void setVIconList(ArrayList vIconList) {
		this.vIconList = vIconList;
	}
	
	public final String getSMoreUrl() {
		return this.sMoreUrl;
	}

	public final void setSMoreUrl(String sMoreUrl) {
		this.sMoreUrl = sMoreUrl;
	}
	
	public final String getSTitle() {
		return this.sTitle;
	}

	public final void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (null == obj)
			return false;
		GetFYPIconRsp other = (GetFYPIconRsp) obj;
		return (JceUtil.equals(this.vIconList, other.vIconList) && JceUtil.equals(this.sMoreUrl,
						other.sMoreUrl) && JceUtil.equals(this.sTitle, other.sTitle));
	}
	
	@Override
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}
	
	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}
	
	@Override
	public final void writeTo(JceOutputStream ios) {
		if (null != this.vIconList) {
			ios.write(this.vIconList, 0);
		}
		if (null != this.sMoreUrl) {
			ios.write(this.sMoreUrl, 1);
		}
		if (null != this.sTitle) {
			ios.write(this.sTitle, 2);
		}
	}
	
	@Override
	public final void readFrom(JceInputStream iis) {
		// The prototype list holds one FYPIcon so the decoder knows what each element of tag 0
		// should become. It is built once and reused on every later read.
		if (cache_vIconList == null) {
			cache_vIconList = new ArrayList();
			cache_vIconList.add(new FYPIcon());
		}
		// Tags are read in the same 0, 1, 2 order that writeTo uses, and none is required.
		this.vIconList = (ArrayList) iis.read(cache_vIconList, 0, false);
		this.sMoreUrl = iis.readString(1, false);
		this.sTitle = iis.readString(2, false);
	}
	
	@Override
	public final void display(StringBuilder sb, int l) {
		JceDisplayer ds = new JceDisplayer(sb, l);
		ds.display(this.vIconList, "vIconList");
		ds.display(this.sMoreUrl, "sMoreUrl");
		ds.display(this.sTitle, "sTitle");
	}
	
	@Override
	public final void displaySimple(StringBuilder sb, int l) {
		JceDisplayer ds = new JceDisplayer(sb, l);
		// The flag is true for every field but the last, marking whether a separator follows the
		// value.
		ds.displaySimple(this.vIconList, true);
		ds.displaySimple(this.sMoreUrl, true);
		ds.displaySimple(this.sTitle, false);
	}

}
