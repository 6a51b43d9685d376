/*
 * Pairs a list of theme ids with an ExecuteInfo and encodes them as Jce tags 1 and 2. writeTo
 * omits any null field, so either tag may be absent on the wire, and readFrom reads both as
 * optional. Decoding relies on the static cache fields. They are built once, on the first
 * readFrom, and passed to the stream as templates that tell it the list element type and the
 * struct type to build. The caches are shared by every instance of this class.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TriggerByTheme extends JceStruct implements Cloneable {
	/**
	 * Template list for decoding vThemeId. Its one Integer element tells the stream to decode the
	 * list elements as integers.
	 */
	static ArrayList cache_vThemeId;
	public ArrayList vThemeId = null;
	static ExecuteInfo cache_stExecuteInfo;
	public ExecuteInfo stExecuteInfo = null;

	public final String className() {
		return "OPT.TriggerByTheme";
	}

	public final String fullClassName() {
		return "OPT.TriggerByTheme";
	}

	/**
	 * The setters only assign, so both fields stay null until they are set or decoded.
	 */
	public TriggerByTheme() {
		setVThemeId(this.vThemeId);
		setStExecuteInfo(this.stExecuteInfo);
	}

	public TriggerByTheme(ArrayList vThemeId, ExecuteInfo stExecuteInfo) {
		setVThemeId(vThemeId);
		setStExecuteInfo(stExecuteInfo);
	}

	public final ArrayList getVThemeId() {
		return this.vThemeId;
	}

	public final void setVThemeId(ArrayList vThemeId) {
		this.vThemeId = vThemeId;
	}

	public final ExecuteInfo getStExecuteInfo() {
		return this.stExecuteInfo;
	}

	public final void setStExecuteInfo(ExecuteInfo stExecuteInfo) {
		this.stExecuteInfo = stExecuteInfo;
	}

	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		TriggerByTheme t = (TriggerByTheme) o;
		return (JceUtil.equals(this.vThemeId, t.vThemeId))
				&& (JceUtil.equals(this.stExecuteInfo, t.stExecuteInfo));
	}

	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	/**
	 * Null fields are skipped rather than written, so a reader has to treat tags 1 and 2 as
	 * optional.
	 */
	public final void writeTo(JceOutputStream _os) {
		if (this.vThemeId != null) {
			_os.write(this.vThemeId, 1);
		}
		if (this.stExecuteInfo != null)
			_os.write(this.stExecuteInfo, 2);
	}

	public final void readFrom(JceInputStream _is) {
		// Created lazily on the first decode and reused afterwards. The value 0 only marks the
		// element type and is not theme data.
		if (cache_vThemeId == null) {
			cache_vThemeId = new ArrayList();
			Integer temp = Integer.valueOf(0);
			cache_vThemeId.add(temp);
		}
		// Tag 1 is optional, so a message without theme ids is still accepted.
		setVThemeId((ArrayList) _is.read(cache_vThemeId, 1, false));
		// The ExecuteInfo template is created once and shared in the same way as the list
		// template.
		if (cache_stExecuteInfo == null) {
			cache_stExecuteInfo = new ExecuteInfo();
		}
		setStExecuteInfo((ExecuteInfo) _is.read(cache_stExecuteInfo, 2, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vThemeId, "vThemeId");
		_ds.display(this.stExecuteInfo, "stExecuteInfo");
	}
}
