/*
 * Request struct that pairs a UserInfo at tag 0 with an int theme id at tag 1 and a list of
 * integer ids at tag 2, and moves them through the JCE format. writeTo omits null references but
 * always writes the theme id, and readFrom reads the three tags back in order. Its decode
 * prototypes are built in static initializers when the class is loaded, rather than on the first
 * read.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SwapWallPaperReq extends JceStruct implements Cloneable{

	public UserInfo stUserInfo = null;
	public int iThemeId = 0;
	public ArrayList vLastIds = null;
	

	public SwapWallPaperReq()
	{
	}
	
	/**
	 * Stores the arguments as given; the list is kept by reference.
	 */
	public SwapWallPaperReq(UserInfo stUserInfo, int iThemeId, ArrayList vLastIds)
	{
		this.stUserInfo = stUserInfo;
		this.iThemeId = iThemeId;
		this.vLastIds = vLastIds;
	}
	
	
	public String className()
	{
		return "OPT.SwapWallPaperReq";
	}
	
	public String fullClassName()
	{
		return "OPT.SwapWallPaperReq";
	}
	

	public UserInfo getStUserInfo() {
		return stUserInfo;
	}

	public void setStUserInfo(UserInfo stUserInfo) {
		this.stUserInfo = stUserInfo;
	}

	public int getIThemeId() {
		return iThemeId;
	}

	public void setIThemeId(int iThemeId) {
		this.iThemeId = iThemeId;
	}

	public ArrayList getVLastIds() {
		return vLastIds;
	}

	public void setVLastIds(ArrayList vLastIds) {
		this.vLastIds = vLastIds;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		
		SwapWallPaperReq t = (SwapWallPaperReq) o;
		return (
				JceUtil.equals(stUserInfo, t.stUserInfo) && 
				JceUtil.equals(iThemeId, t.iThemeId) && 
				JceUtil.equals(vLastIds, t.vLastIds));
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
		// With a null stUserInfo the stream starts at tag 1, since iThemeId is always written.
		if (null != stUserInfo) {
			_os.write(stUserInfo, 0);			
		}
		_os.write(iThemeId, 1);		
		if (null != vLastIds) {
			_os.write(vLastIds, 2);			
		}
	}
	
	
	// Type templates for decoding
	static UserInfo cacheStUserInfo;
	static {
		// Shared by every instance and passed to read only to select the struct type for tag 0.
		cacheStUserInfo = new UserInfo();
	}
	
	
	static ArrayList cacheVLastIds;
	static {
		cacheVLastIds = new ArrayList();
		// The Integer 0 element marks tag 2 as a list of integers; it serves as the element-type
		// sample, not as data.
		Integer _elem = 0;
		cacheVLastIds.add(_elem);
	}
	
	
	@Override
	public void readFrom(JceInputStream _is) {
		stUserInfo = (UserInfo) _is.read(cacheStUserInfo, 0, false);
		// The current iThemeId is the fallback when tag 1 is absent.
		iThemeId = _is.read(iThemeId, 1, false);
		vLastIds = (ArrayList)_is.read(cacheVLastIds, 2, false);
	}
	
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(stUserInfo, "stUserInfo");
		_ds.display(iThemeId, "iThemeId");
		_ds.display(vLastIds, "vLastIds");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(stUserInfo, true);
		_ds.displaySimple(iThemeId, true);
		_ds.displaySimple(vLastIds, false);
	}
}
