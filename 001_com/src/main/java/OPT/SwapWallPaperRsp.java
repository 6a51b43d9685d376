/*
 * Response struct holding a WallPaperInfo at tag 0 and an int report count at tag 1, encoded and
 * decoded through JCE. writeTo drops a null stWallPaper but always writes iReportNum. readFrom
 * reads the same two tags in order, using a WallPaperInfo prototype built once when the class
 * loads.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SwapWallPaperRsp extends JceStruct implements Cloneable{

	public WallPaperInfo stWallPaper = null;
	public int iReportNum = 0;
	

	public SwapWallPaperRsp()
	{
	}
	
	/**
	 * Keeps the WallPaperInfo reference rather than a copy, so later changes to that object affect
	 * this response.
	 */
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
				JceUtil.equals(stWallPaper, t.stWallPaper) && 
				JceUtil.equals(iReportNum, t.iReportNum));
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
	public void writeTo(JceOutputStream _os) {
		// A response without a wallpaper encodes as just tag 1; for example, iReportNum 3 alone
		// becomes one int entry under tag 1.
		if (null != stWallPaper) {
			_os.write(stWallPaper, 0);			
		}
		_os.write(iReportNum, 1);		
	}
	
	
	// Type template for decoding
	static WallPaperInfo cacheStWallPaper;
	static {
		cacheStWallPaper = new WallPaperInfo();
	}
	
	
	@Override
	public void readFrom(JceInputStream _is) {
		// The static prototype selects WallPaperInfo as the struct type for tag 0, and the generic
		// result is cast back. iReportNum falls back to its current value when tag 1 is missing.
		stWallPaper = (WallPaperInfo) _is.read(cacheStWallPaper, 0, false);
		iReportNum = _is.read(iReportNum, 1, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(stWallPaper, "stWallPaper");
		_ds.display(iReportNum, "iReportNum");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(stWallPaper, true);
		_ds.displaySimple(iReportNum, false);
	}
}
