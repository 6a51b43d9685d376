/*
 * Holds a weather reply and moves it through a JCE tag stream: writeTo emits its five fields under
 * tags 0 to 4, and readFrom reads them back under the same tags. display and displaySimple render
 * the same fields as text. The three static cache_ fields are type templates that readFrom builds
 * on first use and shares across all instances. Each tag number must stay the same in writeTo and
 * readFrom, or a round trip puts values into the wrong fields.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Weather answer.
 */
public final class YiyaWeatherRsp extends JceStruct implements Cloneable {
    /**
     * Static templates tell the stream what type each object field holds; they are created lazily
     * inside readFrom and never touched by writeTo.
     */
    static CityInfo cache_stWeatherCity;
    /**
     * The single WeatherSimple element gives the stream the element type to read for the list.
     */
    static ArrayList<WeatherSimple> cache_vcWeatherInfo;
    static CityInfoVec cache_stCityInfoVec;

    public int iSubCmd = 0;
    public int iDayIndex = 0;
    public CityInfo stWeatherCity = null;
    public ArrayList<WeatherSimple> vcWeatherInfo = null;
    public CityInfoVec stCityInfoVec = null;

    public YiyaWeatherRsp() {
    }

    public String className() {
        return "TIRI.YiyaWeatherRsp";
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof YiyaWeatherRsp)) {
            return false;
        }
        YiyaWeatherRsp t = (YiyaWeatherRsp) o;
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.iDayIndex, t.iDayIndex)
                && JceUtil.equals(this.stWeatherCity, t.stWeatherCity)
                && JceUtil.equals(this.vcWeatherInfo, t.vcWeatherInfo)
                && JceUtil.equals(this.stCityInfoVec, t.stCityInfoVec);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to the same value, so equal objects always share a hash, but
        // hashed collections fall back on equals for every entry.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The two ints are always written, even at 0. The object fields below are written only
        // when non-null, so a null field leaves its tag out of the stream.
        _os.write(this.iSubCmd, 0);
        _os.write(this.iDayIndex, 1);
        if (this.stWeatherCity != null) {
            _os.write(this.stWeatherCity, 2);
        }
        if (this.vcWeatherInfo != null) {
            _os.write(this.vcWeatherInfo, 3);
        }
        if (this.stCityInfoVec != null) {
            _os.write(this.stCityInfoVec, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads are not required: for a missing int tag the stream returns the current value
        // passed in, so an absent tag keeps the field as it was.
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        this.iDayIndex = _is.read(this.iDayIndex, 1, false);
        if (cache_stWeatherCity == null) {
            cache_stWeatherCity = new CityInfo();
        }
        this.stWeatherCity = (CityInfo) _is.read(cache_stWeatherCity, 2, false);
        if (cache_vcWeatherInfo == null) {
            cache_vcWeatherInfo = new ArrayList<WeatherSimple>();
            cache_vcWeatherInfo.add(new WeatherSimple());
        }
        this.vcWeatherInfo = (ArrayList<WeatherSimple>) _is.read(cache_vcWeatherInfo, 3, false);
        if (cache_stCityInfoVec == null) {
            cache_stCityInfoVec = new CityInfoVec();
        }
        this.stCityInfoVec = (CityInfoVec) _is.read(cache_stCityInfoVec, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.iDayIndex, "iDayIndex");
        _ds.display(this.stWeatherCity, "stWeatherCity");
        _ds.display(this.vcWeatherInfo, "vcWeatherInfo");
        _ds.display(this.stCityInfoVec, "stCityInfoVec");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true on every field but the last, so separators fall only between values.
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.iDayIndex, true);
        _ds.displaySimple(this.stWeatherCity, true);
        _ds.displaySimple(this.vcWeatherInfo, true);
        _ds.displaySimple(this.stCityInfoVec, false);
    }
}
