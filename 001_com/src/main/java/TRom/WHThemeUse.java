/*
 * Carries a last and a current theme id and converts them to and from the JCE format under tags 0
 * and 1.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WHThemeUse extends JceStruct implements Cloneable {

	public String className() {
		return "TRom.WHThemeUse";
	}
	
	public String fullClassName() {
		return "TRom.WHThemeUse";
	}

	public WHThemeUse() {
	}

	public WHThemeUse(int iLastThemeId, int iCurrThemeId) {
		this.iLastThemeId = iLastThemeId;
		this.iCurrThemeId = iCurrThemeId;
	}

	public int getILastThemeId() {
		return iLastThemeId;
	}

	public void setILastThemeId(int iLastThemeId) {
		this.iLastThemeId = iLastThemeId;
	}

	public int getICurrThemeId() {
		return iCurrThemeId;
	}

	public void setICurrThemeId(int iCurrThemeId) {
		this.iCurrThemeId = iCurrThemeId;
	}

	/**
	 * Compares both ids through JceUtil.equals; a null argument gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
		{
			return false;
		}
		WHThemeUse t = (WHThemeUse) o;
		return (JceUtil.equals(this.iLastThemeId, t.iLastThemeId) && JceUtil.equals(this.iCurrThemeId, t.iCurrThemeId));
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

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // should not happen
		}
		return o;
	}

	/**
	 * Both ints are always written, even when 0, because primitives have no null to skip.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.iLastThemeId, 0);
		_os.write(this.iCurrThemeId, 1);
	}

	/**
	 * Reads tag 0, then tag 1, each optional, passing the current field value as the sample. No
	 * static cache_ is needed because both fields are primitive.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		this.iLastThemeId = _is.read(this.iLastThemeId, 0, false);
		this.iCurrThemeId = _is.read(this.iCurrThemeId, 1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iLastThemeId, "iLastThemeId");
		_ds.display(this.iCurrThemeId, "iCurrThemeId");
	}

	/**
	 * Only the second id passes false.
	 */
	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.iLastThemeId, true);
		_ds.displaySimple(this.iCurrThemeId, false);
	}

	/**
	 * Both ids start at 0.
	 */
	public int iLastThemeId = 0;
	public int iCurrThemeId = 0;
}
