/*
 * Three-field JCE struct with a command type int at tag 0, a sequence string at tag 1 and a result
 * int at tag 2. Its constructors and readFrom set every field through the setters rather than by
 * direct assignment, so any logic added to a setter also runs when an instance is built or
 * decoded.
 */
package OPT;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Report extends JceStruct implements Cloneable{

	static int cacheECmdType;
	static int cacheEReportResult;
	private static final long serialVersionUID = 2727044478993436286L;

	public int eCmdType = 0;
	public String sSeq = "";
	public int eReportResult = 0;
	

	/**
	 * Passes each field's own initializer value back through its setter, so a new Report holds 0,
	 * an empty string and 0.
	 */
	public Report()
	{
		setECmdType(this.eCmdType);
		setSSeq(this.sSeq);
		setEReportResult(this.eReportResult);
	}
	
	public Report(int eCmdType, String sSeq, int eReportResult)
	{
		setECmdType(eCmdType);
		setSSeq(sSeq);
		setEReportResult(eReportResult);
	}
	
	
	public String className()
	{
		return "OPT.Report";
	}
	
	public String fullClassName()
	{
		return "OPT.Report";
	}
	public int getECmdType() {
		return eCmdType;
	}
	
	public void setECmdType(int eCmdType) {
		this.eCmdType = eCmdType;
	}
	

	public String getSSeq() {
		return sSeq;
	}
	
	public void setSSeq(String sSeq) {
		this.sSeq = sSeq;
	}
	

	public int getEReportResult() {
		return eReportResult;
	}
	
	public void setEReportResult(int eReportResult) {
		this.eReportResult = eReportResult;
	}
	

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		
		Report t = (Report) o;
		return (
				JceUtil.equals(eCmdType, t.eCmdType) && 
				JceUtil.equals(sSeq, t.sSeq) && 
				JceUtil.equals(eReportResult, t.eReportResult));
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
		_os.write(eCmdType, 0);		
		// sSeq is the only field that can be left out of the stream; both ints are always written.
		if (null != sSeq) {
			_os.write(sSeq, 1);			
		}
		_os.write(eReportResult, 2);		
	}
	
	
	
	@Override
	public void readFrom(JceInputStream _is) {
		// Each int read uses the current value as the fallback for a missing tag, so a Report
		// decoded from a stream without tag 2 keeps the result value it had before.
		this.setECmdType( _is.read(this.eCmdType, 0, false));
		this.setSSeq( _is.readString(1, false));
		this.setEReportResult( _is.read(this.eReportResult, 2, false));
	}
	
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.eCmdType, "eCmdType");
		_ds.display(this.sSeq, "sSeq");
		_ds.display(this.eReportResult, "eReportResult");
	}

}
