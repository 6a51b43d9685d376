/*
 * Carries a list and an integer-keyed map and converts them to and from the JCE tagged form, under
 * tags 0 and 1. Both fields are optional: writeTo skips a null one, and readFrom does not require
 * either tag. readFrom builds its type samples the first time it runs and keeps them in static
 * fields that every instance shares.
 */
package TRom;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AppCateYYBRsp extends JceStruct implements Cloneable{
	
	private static final long serialVersionUID = 1L;
	
	public ArrayList vCateYYB = null;

	static ArrayList cache_vCateYYB;

	public Map mFolderOpt = null;

	static Map cache_mFolderOpt;

	public AppCateYYBRsp(){
	}

	/**
	 * Keeps the given list and map references without copying them.
	 */
	public AppCateYYBRsp(
			ArrayList vCateYYB,
			Map mFolderOpt) {
		this.vCateYYB = vCateYYB;
		this.mFolderOpt = mFolderOpt;
	}

	public final ArrayList getVCateYYB() {
		return this.vCateYYB;
	}

	public final void setVCateYYB(ArrayList vCateYYB) {
		this.vCateYYB = vCateYYB;
	}

	public final Map getMFolderOpt() {
		return this.mFolderOpt;
	}

	public final void setMFolderOpt(Map mFolderOpt) {
		this.mFolderOpt = mFolderOpt;
	}

	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else {
			AppCateYYBRsp that = (AppCateYYBRsp) obj;
			return (JceUtil.equals(this.vCateYYB, that.vCateYYB))
			&&(JceUtil.equals(this.mFolderOpt, that.mFolderOpt));
		}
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
	@SuppressLint("Assert")
	public final Object clone() {
		Object o=null;
		
		try {
			// The copy is shallow, so the clone and this object share the same list and map.
			o= super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
			
		}
		return o;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		// Null fields are left out, so the reader sees that tag as absent.
		if(this.vCateYYB!=null){
			_os.write(this.vCateYYB, 0);
		}
		if(this.mFolderOpt!=null){
			_os.write(this.mFolderOpt, 1);
		}
	}


	@SuppressLint("UseSparseArrays")
	@Override
	public final void readFrom(JceInputStream _is) {
		// Built only on the first decode: a list holding one AppCateYYB tells the reader the
		// element type of tag 0, and later calls reuse it.
		if (cache_vCateYYB == null) {
			cache_vCateYYB = new ArrayList();
			AppCateYYB AppCateYYB = new AppCateYYB();
			cache_vCateYYB.add(AppCateYYB);
		}
		this.vCateYYB = (ArrayList) _is.read(cache_vCateYYB, 0, false);
		// The map sample pairs an Integer key with a list holding one OptUnit, so each value at
		// tag 1 is decoded as a list of OptUnit.
		if (cache_mFolderOpt == null) {
			cache_mFolderOpt = new HashMap();
			Integer a = 0;
			ArrayList OptUnit = new ArrayList();
			OptUnit.add(new OptUnit());
			cache_mFolderOpt.put(a,OptUnit);
		}
		this.mFolderOpt = _is.read(cache_mFolderOpt, 1, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vCateYYB, "vCateYYB");
		_ds.display(this.mFolderOpt, "mFolderOpt");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// true means another value follows; the last value passes false.
		_ds.displaySimple(this.vCateYYB, true);
		_ds.displaySimple(this.mFolderOpt, false);
	}

	public final String className() {
		return "TRom.AppCateYYBRsp";
	}

	public final String fullClassName() {
		return "TRom.AppCateYYBRsp";
	}
}
