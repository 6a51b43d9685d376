/*
 * Pairs a list of weather values with an ExecuteInfo and encodes them as Jce tags 1 and 2. writeTo
 * skips null fields, so either tag may be missing, and readFrom reads both as optional. On the
 * first readFrom the static cache fields are created and passed to the stream as type templates: a
 * list holding one Integer, so elements decode as integers, and an empty ExecuteInfo. These caches
 * are shared by all instances of the class.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TriggerByWeather extends JceStruct implements Cloneable {
	/**
	 * Template list for decoding vWeather. Its single Integer gives the element type.
	 */
	static ArrayList cache_vWeather;
	public ArrayList vWeather = null;
	static ExecuteInfo cache_stExecuteInfo;
	public ExecuteInfo stExecuteInfo = null;

	public final String className() {
		return "OPT.TriggerByWeather";
	}

	public final String fullClassName() {
		return "OPT.TriggerByWeather";
	}

	/**
	 * The setters only assign, so both fields remain null until they are set or decoded.
	 */
	public TriggerByWeather() {
		setVWeather(this.vWeather);
		setStExecuteInfo(this.stExecuteInfo);
	}

	public TriggerByWeather(ArrayList vWeather, ExecuteInfo stExecuteInfo) {
		setVWeather(vWeather);
		setStExecuteInfo(stExecuteInfo);
	}

	public final ArrayList getVWeather() {
		return this.vWeather;
	}

	public final void setVWeather(ArrayList vWeather) {
		this.vWeather = vWeather;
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
		TriggerByWeather t = (TriggerByWeather) o;
		return (JceUtil.equals(this.vWeather, t.vWeather))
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
	 * Each field is written only when non-null, so readers must accept an absent tag 1 or tag 2.
	 */
	public final void writeTo(JceOutputStream _os) {
		if (this.vWeather != null) {
			_os.write(this.vWeather, 1);
		}
		if (this.stExecuteInfo != null)
			_os.write(this.stExecuteInfo, 2);
	}

	public final void readFrom(JceInputStream _is) {
		// Built lazily on the first decode. The 0 inside is a type marker, not a weather value.
		if (cache_vWeather == null) {
			cache_vWeather = new ArrayList();
			Integer temp = Integer.valueOf(0);
			cache_vWeather.add(temp);
		}
		// Tag 1 is optional, so a message with no weather list is still accepted.
		setVWeather((ArrayList) _is.read(cache_vWeather, 1, false));
		// Shared ExecuteInfo template, created once and used for tag 2 on every decode.
		if (cache_stExecuteInfo == null) {
			cache_stExecuteInfo = new ExecuteInfo();
		}
		setStExecuteInfo((ExecuteInfo) _is.read(cache_stExecuteInfo, 2, false));
	}

	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vWeather, "vWeather");
		_ds.display(this.stExecuteInfo, "stExecuteInfo");
	}
}
