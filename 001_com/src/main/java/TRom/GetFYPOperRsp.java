/*
 * Response message carrying one list of FYPOperContent items under tag 0. writeTo skips the list
 * when it is null, and readFrom reads tag 0 as optional, so a reply with no list still decodes. A
 * one-element prototype list, kept static and shared by all instances, tells the reader the
 * element type.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetFYPOperRsp extends JceStruct implements Cloneable {

	static ArrayList cache_vOperContentList;
	public ArrayList vOperContentList = null;
	
	public final String className() {
		return "TRom.GetFYPOperRsp";
	}
	
	public final String fullClassName() {
		return "TRom.GetFYPOperRsp";
	}
	
	public GetFYPOperRsp() {
		
	}
	
	public GetFYPOperRsp(ArrayList vOperContentList) {
		this.vOperContentList = vOperContentList;
	}
	
	public final ArrayList getVOperContentList() {
		return this.vOperContentList;
	}

	public final void setVOperContentList(ArrayList vOperContentList) {
		this.vOperContentList = vOperContentList;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (null == obj)
			return false;
		GetFYPOperRsp other = (GetFYPOperRsp) obj;
		return JceUtil.equals(this.vOperContentList, other.vOperContentList);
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
			// The clone is shallow: it holds the same list object, so adding to one list shows in
			// the other.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}
	
	@Override
	public final void writeTo(JceOutputStream ios) {
		if (null != this.vOperContentList) {
			ios.write(this.vOperContentList, 0);
		}
	}
	
	@Override
	public final void readFrom(JceInputStream iis) {
		// Created lazily on the first read. The single FYPOperContent entry is only a type
		// template for decoding the elements of tag 0.
		if (cache_vOperContentList == null) {
			cache_vOperContentList = new ArrayList();
			cache_vOperContentList.add(new FYPOperContent());
		}
		this.vOperContentList = (ArrayList) iis.read(cache_vOperContentList, 0, false);
	}
	
	@Override
	public final void display(StringBuilder sb, int l) {
		JceDisplayer ds = new JceDisplayer(sb, l);
		// display labels the list with its field name, while displaySimple below writes the bare
		// value with no separator after it.
		ds.display(this.vOperContentList, "vOperContentList");
	}
	
	@Override
	public final void displaySimple(StringBuilder sb, int l) {
		JceDisplayer ds = new JceDisplayer(sb, l);
		ds.displaySimple(this.vOperContentList, false);
	}

}
