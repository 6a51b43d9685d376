package OPT;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Pairs a list of weather values (tag 1) with an ExecuteInfo (tag 2).
 */
public final class TriggerByWeather extends h implements Cloneable {
	/**
	 * Shared across instances and filled on the first readFrom only.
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
		return (i.a(this.vWeather, t.vWeather))
				&& (i.a(this.stExecuteInfo, t.stExecuteInfo));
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
	 * Each field is written only when non-null. This matches the optional reads in readFrom.
	 */
	public final void writeTo(g _os) {
		if (this.vWeather != null) {
			_os.a(this.vWeather, 1);
		}
		if (this.stExecuteInfo != null)
			_os.a(this.stExecuteInfo, 2);
	}

	public final void readFrom(e _is) {
		// One Integer element is added, so the list handed to the reader with tag 1 is non-empty.
		if (cache_vWeather == null) {
			cache_vWeather = new ArrayList();
			Integer temp = Integer.valueOf(0);
			cache_vWeather.add(temp);
		}
		setVWeather((ArrayList) _is.a_5(cache_vWeather, 1, false));
		// Lazily created once, then passed for tag 2 on every read.
		if (cache_stExecuteInfo == null) {
			cache_stExecuteInfo = new ExecuteInfo();
		}
		setStExecuteInfo((ExecuteInfo) _is.a(cache_stExecuteInfo, 2, false));
	}

	public final void display(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(this.vWeather, "vWeather");
		_ds.a(this.stExecuteInfo, "stExecuteInfo");
	}
}
