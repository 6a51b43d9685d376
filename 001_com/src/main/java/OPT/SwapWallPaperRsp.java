package OPT;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Reply struct with stWallPaper at tag 0 and iReportNum at tag 1.
 */
public final class SwapWallPaperRsp extends h implements Cloneable{

	public WallPaperInfo stWallPaper = null;
	public int iReportNum = 0;
	

	public SwapWallPaperRsp()
	{
	}
	
	public SwapWallPaperRsp(WallPaperInfo stWallPaper, int iReportNum)
	{
		this.stWallPaper = stWallPaper;
		this.iReportNum = iReportNum;
	}
	
	
	public String className()
	{
		return "OPT.SwapWallPaperRsp";
	}
	
	public String fullClassName()
	{
		return "OPT.SwapWallPaperRsp";
	}

	public WallPaperInfo getStWallPaper() {
		return stWallPaper;
	}

	public void setStWallPaper(WallPaperInfo stWallPaper) {
		this.stWallPaper = stWallPaper;
	}

	public int getIReportNum() {
		return iReportNum;
	}

	public void setIReportNum(int iReportNum) {
		this.iReportNum = iReportNum;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		
		SwapWallPaperRsp t = (SwapWallPaperRsp) o;
		return (
				i.a(stWallPaper, t.stWallPaper) && 
				i.a(iReportNum, t.iReportNum));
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
		// A null stWallPaper writes nothing at tag 0; iReportNum is always written.
		if (null != stWallPaper) {
			_os.a(stWallPaper, 0);			
		}
		_os.a(iReportNum, 1);		
	}
	
	
	// Type template for decoding
	static WallPaperInfo cacheStWallPaper;
	static {
		// Created once at class load and shared by all instances as the decoding template for tag
		// 0.
		cacheStWallPaper = new WallPaperInfo();
	}
	
	
	@Override
	public void readFrom(e _is) {
		stWallPaper = (WallPaperInfo) _is.a(cacheStWallPaper, 0, false);
		iReportNum = _is.a(iReportNum, 1, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(stWallPaper, "stWallPaper");
		_ds.a(iReportNum, "iReportNum");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		c _ds = new c(_os, _level);
		_ds.a(stWallPaper, true);
		// Only the last field, iReportNum, passes false.
		_ds.a(iReportNum, false);
	}
}
