/*
 * Wraps a raw ArrayList as a Jce response under tag 0, with decoding keyed to ConfigItem entries.
 * The list is written only when non-null. readFrom decodes it guided by a one-element prototype
 * list built when the class loads.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class OnOffConfRsp extends JceStruct implements Cloneable {

	public ArrayList vItems = null;

	/**
	 * Holds one sample ConfigItem, whose type guides the stream when it decodes each item of tag
	 * 0; it is shared by all instances.
	 */
	static ArrayList cache_vItems;

	public OnOffConfRsp() {
	}

	public OnOffConfRsp(ArrayList vItems) {
		this.vItems = vItems;
	}

	public final String className() {
		return "TRom.OnOffConfRsp";
	}

	public final String fullClassName() {
		return "TRom.OnOffConfRsp";
	}

	public final ArrayList getVItems() {
		return vItems;
	}

	public final void setVItems(ArrayList vItems) {
		this.vItems = vItems;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		OnOffConfRsp other = (OnOffConfRsp) o;
		return (JceUtil.equals(vItems, other.vItems));
	}

	@Override
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public final Object clone() {
		try {
			Object o = super.clone();
			return o;
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return null;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		if (this.vItems != null) {
			_os.write(this.vItems, 0);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		// Because the list is a raw type, callers must cast each element themselves.
		this.vItems = ((ArrayList) _is.read(cache_vItems, 0, false));
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		new JceDisplayer(_os, _level).display(this.vItems, "vItems");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		new JceDisplayer(_os, _level).displaySimple(this.vItems, false);
	}

	static {
		// The static setup runs before any readFrom, so the prototype is in place for the first
		// decode.
		cache_vItems = new ArrayList();

		ConfigItem item = new ConfigItem();
		cache_vItems.add(item);
	}
}
