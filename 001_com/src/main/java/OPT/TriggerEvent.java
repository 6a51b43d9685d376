/*
 * Groups a numeric trigger type with up to three sub-trigger structs, for time, theme and weather,
 * and encodes them as Jce tags 1 to 4. writeTo always writes the type and writes each sub-trigger
 * only when it is non-null; readFrom reads all four tags as optional. The static cache fields are
 * lazily created, empty sub-trigger objects that the stream uses as templates for the struct under
 * each tag. Decoding a sub-trigger in turn runs that class's own readFrom with its own caches.
 * Nothing in this class ties the value of iTriggerType to which sub-trigger is filled in.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TriggerEvent extends JceStruct implements Cloneable {
	/**
	 * An int has no null case, so this value is sent under tag 1 on every write. It defaults to 0.
	 */
	public int iTriggerType = 0;
	static TriggerByTime cache_stTime;
	public TriggerByTime stTime = null;
	static TriggerByTheme cache_stTheme;
	public TriggerByTheme stTheme = null;
	static TriggerByWeather cache_stWeather;
	public TriggerByWeather stWeather = null;

	public final String className() {
		return "OPT.TriggerEvent";
	}

	public final String fullClassName() {
		return "OPT.TriggerEvent";
	}

	/**
	 * Plain setter calls, so the type stays 0 and all three sub-triggers stay null.
	 */
	public TriggerEvent() {
		setITriggerType(this.iTriggerType);
		setStTime(this.stTime);
		setStTheme(this.stTheme);
		setStWeather(this.stWeather);
	}

	public TriggerEvent(int iTriggerType, TriggerByTime stTime,
			TriggerByTheme stTheme, TriggerByWeather stWeather) {
		setITriggerType(iTriggerType);
		setStTime(stTime);
		setStTheme(stTheme);
		setStWeather(stWeather);
	}

	public final int getITriggerType() {
		return this.iTriggerType;
	}

	public final void setITriggerType(int iTriggerType) {
		this.iTriggerType = iTriggerType;
	}

	public final TriggerByTime getStTime() {
		return this.stTime;
	}

	public final void setStTime(TriggerByTime stTime) {
		this.stTime = stTime;
	}

	public final TriggerByTheme getStTheme() {
		return this.stTheme;
	}

	public final void setStTheme(TriggerByTheme stTheme) {
		this.stTheme = stTheme;
	}

	public final TriggerByWeather getStWeather() {
		return this.stWeather;
	}

	public final void setStWeather(TriggerByWeather stWeather) {
		this.stWeather = stWeather;
	}

	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		TriggerEvent t = (TriggerEvent) o;
		return (JceUtil.equals(this.iTriggerType, t.iTriggerType))
				&& (JceUtil.equals(this.stTime, t.stTime))
				&& (JceUtil.equals(this.stTheme, t.stTheme))
				&& (JceUtil.equals(this.stWeather, t.stWeather));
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
	 * The tag numbers 1 to 4 used here must match the ones in readFrom. Each sub-trigger is
	 * written independently, so a message can carry several of them at once.
	 */
	public final void writeTo(JceOutputStream _os) {
		_os.write(this.iTriggerType, 1);
		if (this.stTime != null) {
			_os.write(this.stTime, 2);
		}
		if (this.stTheme != null) {
			_os.write(this.stTheme, 3);
		}
		if (this.stWeather != null)
			_os.write(this.stWeather, 4);
	}

	public final void readFrom(JceInputStream _is) {
		// Read first. The current value is passed as the fallback, so a missing tag 1 keeps it,
		// which is 0 on a fresh object.
		setITriggerType(_is.read(this.iTriggerType, 1, false));
		// Each template is built only on the first decode and is shared by all TriggerEvent
		// instances.
		if (cache_stTime == null) {
			cache_stTime = new TriggerByTime();
		}
		setStTime((TriggerByTime) _is.read(cache_stTime, 2, false));
		if (cache_stTheme == null) {
			cache_stTheme = new TriggerByTheme();
		}
		setStTheme((TriggerByTheme) _is.read(cache_stTheme, 3, false));
		if (cache_stWeather == null) {
			cache_stWeather = new TriggerByWeather();
		}
		setStWeather((TriggerByWeather) _is.read(cache_stWeather, 4, false));
	}

	/**
	 * Every field is printed, including sub-triggers that are null.
	 */
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iTriggerType, "iTriggerType");
		_ds.display(this.stTime, "stTime");
		_ds.display(this.stTheme, "stTheme");
		_ds.display(this.stWeather, "stWeather");
	}
}
