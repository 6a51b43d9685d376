package OPT;

import android.annotation.SuppressLint;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Reply struct for a weather query. Fields use tags 0 to 4 in declaration order, and writeTo and
 * readFrom must agree on every tag.
 */
public final class QubeWeatherRes extends h implements Cloneable{

	private static final long serialVersionUID = 1L;

	public ArrayList vcQubeWeather = null;
	public long iUpdateTime = 0;
	public String sCityStr = "";
	public ArrayList vcQubeWeatherEn = null;
	public String sCityStrEn = "";
	

	public QubeWeatherRes()
	{
	}
	
	public QubeWeatherRes(ArrayList vcQubeWeather, long iUpdateTime, String sCityStr, ArrayList vcQubeWeatherEn, String sCityStrEn)
	{
		this.vcQubeWeather = vcQubeWeather;
		this.iUpdateTime = iUpdateTime;
		this.sCityStr = sCityStr;
		this.vcQubeWeatherEn = vcQubeWeatherEn;
		this.sCityStrEn = sCityStrEn;
	}
	
	
	public String className()
	{
		return "OPT.QubeWeatherRes";
	}
	
	public String fullClassName()
	{
		return "OPT.QubeWeatherRes";
	}
	

	public ArrayList getVcQubeWeather() {
		return vcQubeWeather;
	}

	public void setVcQubeWeather(ArrayList vcQubeWeather) {
		this.vcQubeWeather = vcQubeWeather;
	}

	public long getIUpdateTime() {
		return iUpdateTime;
	}

	public void setIUpdateTime(long iUpdateTime) {
		this.iUpdateTime = iUpdateTime;
	}

	public String getSCityStr() {
		return sCityStr;
	}

	public void setSCityStr(String sCityStr) {
		this.sCityStr = sCityStr;
	}

	public ArrayList getVcQubeWeatherEn() {
		return vcQubeWeatherEn;
	}

	public void setVcQubeWeatherEn(ArrayList vcQubeWeatherEn) {
		this.vcQubeWeatherEn = vcQubeWeatherEn;
	}

	public String getSCityStrEn() {
		return sCityStrEn;
	}

	public void setSCityStrEn(String sCityStrEn) {
		this.sCityStrEn = sCityStrEn;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		
		// A null argument is never equal; any other argument is cast straight to this type. All
		// five fields are compared.
		QubeWeatherRes t = (QubeWeatherRes) o;
		return (
				i.a(vcQubeWeather, t.vcQubeWeather) && 
				i.a(iUpdateTime, t.iUpdateTime) && 
				i.a((Object) sCityStr, (Object) t.sCityStr) && 
				i.a(vcQubeWeatherEn, t.vcQubeWeatherEn) && 
				i.a((Object) sCityStrEn, (Object) t.sCityStrEn));
	}
	
	@Override
	public int hashCode()
	{
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	@SuppressLint("Assert")
	public Object clone()
	{
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}

		return o;
	}

	@Override
	public void writeTo(g _os) {
		// Null lists and strings are skipped on write. iUpdateTime at tag 1 is always written, as
		// a long.
		if (null != vcQubeWeather) {
			_os.a(vcQubeWeather, 0);			
		}
		_os.a(iUpdateTime, 1);		
		if (null != sCityStr) {
			_os.a(sCityStr, 2);			
		}
		if (null != vcQubeWeatherEn) {
			_os.a(vcQubeWeatherEn, 3);			
		}
		if (null != sCityStrEn) {
			_os.a(sCityStrEn, 4);			
		}
	}
	
	
	// Type templates for decoding, created on first read
	static ArrayList cacheVcQubeWeather;
	
	static ArrayList cacheVcQubeWeatherEn;
	
	
	@Override
	public void readFrom(e _is) {
		if (null == cacheVcQubeWeather) {
			cacheVcQubeWeather = new ArrayList();
			QubeWeather _elem = new QubeWeather();
			cacheVcQubeWeather.add(_elem);
		}
		vcQubeWeather = (ArrayList)_is.a_5(cacheVcQubeWeather, 0, false);
		iUpdateTime = _is.a(iUpdateTime, 1, false);
		sCityStr = _is.a(2, false);
		// Kept separate from cacheVcQubeWeather even though both hold a QubeWeather element, so
		// each list field has its own template.
		if (null == cacheVcQubeWeatherEn) {
			cacheVcQubeWeatherEn = new ArrayList();
			QubeWeather _elem = new QubeWeather();
			cacheVcQubeWeatherEn.add(_elem);
		}
		vcQubeWeatherEn = (ArrayList)_is.a_5(cacheVcQubeWeatherEn, 3, false);
		sCityStrEn = _is.a(4, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(vcQubeWeather, "vcQubeWeather");
		_ds.a(iUpdateTime, "iUpdateTime");
		_ds.a(sCityStr, "sCityStr");
		_ds.a(vcQubeWeatherEn, "vcQubeWeatherEn");
		_ds.a(sCityStrEn, "sCityStrEn");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		// Only sCityStrEn, the last field, passes false.
		_ds.a(vcQubeWeather, true);
		_ds.a(iUpdateTime, true);
		_ds.a(sCityStr, true);
		_ds.a(vcQubeWeatherEn, true);
		_ds.a(sCityStrEn, false);
	}
}
