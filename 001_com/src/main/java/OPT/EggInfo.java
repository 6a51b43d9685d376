/*
 * Carries one egg record (id, title, download URL, a nested TriggerEvent, last-modify time and APK
 * MD5) and serializes it in JCE tagged form. Tags run from 1 to 6 here rather than from 0, and
 * readFrom must use the same numbers that writeTo uses. The nested TriggerEvent is decoded through
 * a static prototype that all instances share and that the first readFrom call creates.
 */
package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceStruct;

/**
 * 功 能：彩蛋信息
 */
public final class EggInfo extends JceStruct implements Cloneable {

	/**
	 * Prototype that readFrom hands to the stream for tag 4 so it knows which struct type to
	 * decode. One instance is shared by every EggInfo.
	 */
	static TriggerEvent cache_stTriggerEvent;
	public int iId = 0; //彩蛋ID
	public String sTitle = ""; //彩蛋标题
	public String sApkUrl = ""; //下载地址
	/**
	 * Null by default, and writeTo then omits tag 4 entirely.
	 */
	public TriggerEvent stTriggerEvent = null; //触发事件
	public long uiLastModifyTime = 0L; //最后更新时间
	public String sApkMd5 = ""; //apk的MD5

	public EggInfo() {
		this.setIId(this.iId);
		this.setSTitle(this.sTitle);
		this.setSApkUrl(this.sApkUrl);
		this.setStTriggerEvent(this.stTriggerEvent);
		this.setUiLastModifyTime(this.uiLastModifyTime);
		this.setSApkMd5(this.sApkMd5);
	}

	public EggInfo(int iId, String sTitle, String sApkUrl, TriggerEvent stTriggerEvent, long uiLastModifyTime, String sApkMd5) {
		this.setIId(iId);
		this.setSTitle(sTitle);
		this.setSApkUrl(sApkUrl);
		this.setStTriggerEvent(stTriggerEvent);
		this.setUiLastModifyTime(uiLastModifyTime);
		this.setSApkMd5(sApkMd5);
	}

	public String className() {
		return "OPT.EggInfo";
	}

	public String fullClassName() {
		return "OPT.EggInfo";
	}

	public int getIId() {
		return this.iId;
	}

	public void setIId(int iId) {
		this.iId = iId;
	}

	public String getSTitle() {
		return this.sTitle;
	}

	public void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public String getSApkUrl() {
		return this.sApkUrl;
	}

	public void setSApkUrl(String sApkUrl) {
		this.sApkUrl = sApkUrl;
	}

	public TriggerEvent getStTriggerEvent() {
		return this.stTriggerEvent;
	}

	public void setStTriggerEvent(TriggerEvent stTriggerEvent) {
		this.stTriggerEvent = stTriggerEvent;
	}

	public long getUiLastModifyTime() {
		return this.uiLastModifyTime;
	}

	public void setUiLastModifyTime(long uiLastModifyTime) {
		this.uiLastModifyTime = uiLastModifyTime;
	}

	public String getSApkMd5() {
		return this.sApkMd5;
	}

	public void setSApkMd5(String sApkMd5) {
		this.sApkMd5 = sApkMd5;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		EggInfo obj = (EggInfo) o;
		// Compares all six fields, including the nested trigger event through JceUtil.equals.
		boolean ret = JceUtil.equals(this.iId, obj.iId)
			&& JceUtil.equals(this.sTitle, obj.sTitle)
			&& JceUtil.equals(this.sApkUrl, obj.sApkUrl)
			&& JceUtil.equals(this.stTriggerEvent, obj.stTriggerEvent)
			&& JceUtil.equals(this.uiLastModifyTime, obj.uiLastModifyTime)
			&& JceUtil.equals(this.sApkMd5, obj.sApkMd5);
		return ret;
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ce) {
			assert (false);
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// iId and uiLastModifyTime are always written, the latter as a long; the string and struct
		// fields are written only when non-null.
		_os.write(this.iId, 1);
		if (this.sTitle != null) {
			_os.write(this.sTitle, 2);
		}
		if (this.sApkUrl != null) {
			_os.write(this.sApkUrl, 3);
		}
		if (this.stTriggerEvent != null) {
			_os.write(this.stTriggerEvent, 4);
		}
		_os.write(this.uiLastModifyTime, 5);
		if (this.sApkMd5 != null) {
			_os.write(this.sApkMd5, 6);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.setIId(_is.read(this.iId, 1, false));
		this.setSTitle(_is.readString(2, false));
		this.setSApkUrl(_is.readString(3, false));
		// The null check builds the shared prototype only once, and later calls on any instance
		// reuse it.
		if (cache_stTriggerEvent == null) {
			cache_stTriggerEvent = new TriggerEvent();
		}
		this.setStTriggerEvent((TriggerEvent) _is.read(cache_stTriggerEvent, 4, false));
		this.setUiLastModifyTime(_is.read(this.uiLastModifyTime, 5, false));
		// Tag 6 is the last field read, matching the final write in writeTo; adding a field means
		// extending both methods with the same new tag.
		this.setSApkMd5(_is.readString(6, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iId, "iId");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.sApkUrl, "sApkUrl");
		_ds.display(this.stTriggerEvent, "stTriggerEvent");
		_ds.display(this.uiLastModifyTime, "uiLastModifyTime");
		_ds.display(this.sApkMd5, "sApkMd5");
	}

}
