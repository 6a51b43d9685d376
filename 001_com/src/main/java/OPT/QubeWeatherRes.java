/*
 * Carries a weather response made of two lists of QubeWeather entries, an update time and two city
 * strings, mapped to JCE tags 0 to 4. writeTo skips null lists and strings but always writes the
 * long at tag 1. readFrom reads the same tags back in the same order, so a tag change must be made
 * in both methods. Each list is decoded through its own static one-element prototype list, built
 * on the first readFrom and shared by every instance.
 */
package OPT;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class QubeWeatherRes extends JceStruct implements Cloneable{

	private static final long serialVersionUID = 1L;

	public ArrayList vcQubeWeather = null;
	public long iUpdateTime = 0;
	public String sCityStr = "";
	public ArrayList vcQubeWeatherEn = null;
	public String sCityStrEn = "";
	

	public QubeWeatherRes()
	{
	}
	
	/**
	 * Keeps both list arguments by reference, so edits the caller makes to them afterwards change
	 * what writeTo encodes.
	 */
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
		
		QubeWeatherRes t = (QubeWeatherRes) o;
		// All five fields must match through JceUtil.equals for two responses to be equal.
		return (
				JceUtil.equals(vcQubeWeather, t.vcQubeWeather) && 
				JceUtil.equals(iUpdateTime, t.iUpdateTime) && 
				JceUtil.equals(sCityStr, t.sCityStr) && 
				JceUtil.equals(vcQubeWeatherEn, t.vcQubeWeatherEn) && 
				JceUtil.equals(sCityStrEn, t.sCityStrEn));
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
	public void writeTo(JceOutputStream _os) {
		if (null != vcQubeWeather) {
			_os.write(vcQubeWeather, 0);			
		}
		// The only unconditional write; for example, a response whose lists and strings are all
		// null encodes as a single tag 1 entry holding iUpdateTime.
		_os.write(iUpdateTime, 1);		
		if (null != sCityStr) {
			_os.write(sCityStr, 2);			
		}
		if (null != vcQubeWeatherEn) {
			_os.write(vcQubeWeatherEn, 3);			
		}
		if (null != sCityStrEn) {
			_os.write(sCityStrEn, 4);			
		}
	}
	
	
	// Type templates for decoding, created on first read
	static ArrayList cacheVcQubeWeather;
	
	static ArrayList cacheVcQubeWeatherEn;
	
	
	@Override
	public void readFrom(JceInputStream _is) {
		if (null == cacheVcQubeWeather) {
			// One QubeWeather element tells the reader the element type for tag 0; tag 3 gets a
			// separate prototype list below even though its element type is the same.
			cacheVcQubeWeather = new ArrayList();
			QubeWeather _elem = new QubeWeather();
			cacheVcQubeWeather.add(_elem);
		}
		vcQubeWeather = (ArrayList)_is.read(cacheVcQubeWeather, 0, false);
		// The current value is the fallback for a missing tag 1, so a fresh instance keeps 0.
		iUpdateTime = _is.read(iUpdateTime, 1, false);
		sCityStr = _is.readString(2, false);
		if (null == cacheVcQubeWeatherEn) {
			cacheVcQubeWeatherEn = new ArrayList();
			QubeWeather _elem = new QubeWeather();
			cacheVcQubeWeatherEn.add(_elem);
		}
		vcQubeWeatherEn = (ArrayList)_is.read(cacheVcQubeWeatherEn, 3, false);
		sCityStrEn = _is.readString(4, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vcQubeWeather, "vcQubeWeather");
		_ds.display(iUpdateTime, "iUpdateTime");
		_ds.display(sCityStr, "sCityStr");
		_ds.display(vcQubeWeatherEn, "vcQubeWeatherEn");
		_ds.display(sCityStrEn, "sCityStrEn");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		// Fields appear in tag order without names, and only the final call, for sCityStrEn,
		// passes false.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(vcQubeWeather, true);
		_ds.displaySimple(iUpdateTime, true);
		_ds.displaySimple(sCityStr, true);
		_ds.displaySimple(vcQubeWeatherEn, true);
		_ds.displaySimple(sCityStrEn, false);
	}
}
