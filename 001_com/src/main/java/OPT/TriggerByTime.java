/*
 * Pairs a list of TimeSection entries with an ExecuteInfo and encodes them as Jce tags 1 and 2.
 * writeTo omits null fields, and readFrom treats both tags as optional. The static cache fields
 * are built on the first readFrom and passed to the stream as templates: the list template holds
 * one TimeSection, so each decoded element is read through TimeSection.readFrom, which uses tags 1
 * and 2 inside the element. The caches are shared by every instance.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TriggerByTime extends JceStruct implements Cloneable {
	/**
	 * Template list whose single TimeSection element tells the stream what type to decode each
	 * entry as.
	 */
	static ArrayList cache_vTimeSection;
	public ArrayList vTimeSection = null;
	static ExecuteInfo cache_stExecuteInfo;
	public ExecuteInfo stExecuteInfo = null;

	public final String className() {
		return "OPT.TriggerByTime";
	}

	public final String fullClassName() {
		return "OPT.TriggerByTime";
	}

	/**
	 * Plain setter calls, so both fields stay null after construction.
	 */
	public TriggerByTime() {
		setVTimeSection(this.vTimeSection);
		setStExecuteInfo(this.stExecuteInfo);
	}

	public TriggerByTime(ArrayList vTimeSection, ExecuteInfo stExecuteInfo) {
		setVTimeSection(vTimeSection);
		setStExecuteInfo(stExecuteInfo);
	}

	public final ArrayList getVTimeSection() {
		return this.vTimeSection;
	}

	public final void setVTimeSection(ArrayList vTimeSection) {
		this.vTimeSection = vTimeSection;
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
		TriggerByTime t = (TriggerByTime) o;
		return (JceUtil.equals(this.vTimeSection, t.vTimeSection))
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
	 * Null fields are not written, so the output may contain neither, one or both tags.
	 */
	public final void writeTo(JceOutputStream _os) {
		if (this.vTimeSection != null) {
			_os.write(this.vTimeSection, 1);
		}
		if (this.stExecuteInfo != null)
			_os.write(this.stExecuteInfo, 2);
	}

	public final void readFrom(JceInputStream _is) {
		// Built once on the first decode. The default TimeSection inside, with start and end both
		// 0, only marks the element type.
		if (cache_vTimeSection == null) {
			cache_vTimeSection = new ArrayList();
			TimeSection temp = new TimeSection();
			cache_vTimeSection.add(temp);
		}
		// Tag 1 is optional, so a message without time sections is still accepted.
		setVTimeSection((ArrayList) _is.read(cache_vTimeSection, 1, false));
		// The ExecuteInfo template is created lazily and shared by all instances.
		if (cache_stExecuteInfo == null) {
			cache_stExecuteInfo = new ExecuteInfo();
		}
		setStExecuteInfo((ExecuteInfo) _is.read(cache_stExecuteInfo, 2, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vTimeSection, "vTimeSection");
		_ds.display(this.stExecuteInfo, "stExecuteInfo");
	}
}
