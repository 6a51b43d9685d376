/*
 * Holds the arguments for opening an app: an action string, a parameter-type code and a parameter
 * string, carried under Jce tags 0, 1 and 2. writeTo skips null strings but always writes the int
 * code. readFrom reads the same tags as optional, so a partly filled stream still decodes. equals
 * matches all three fields, and the display methods print them in tag order.
 */
package TRom;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class OpenAppParam extends JceStruct implements Cloneable {

	public String sAction = "";

	/**
	 * 启动的参数类型
	 */
	public int eParamType = 0;

	/**
	 * 参数
	 */
	public String sParamStr = "";

	static int cache_eParamType;
	private static final long serialVersionUID = 1L;

	public OpenAppParam() {
	}

	/**
	 * Assigns the three values as given; passing null for either string leaves its tag out when
	 * writing.
	 */
	public OpenAppParam(String sAction, int eParamType, String sParamStr) {
		this.sAction = sAction;
		this.eParamType = eParamType;
		this.sParamStr = sParamStr;

	}

	public final String className() {
		return "TRom.OpenAppParam";
	}

	public final String fullClassName() {
		return "TRom.OpenAppParam";
	}

	public final String getSAction() {
		return sAction;
	}

	public final void setSAction(String sAction) {
		this.sAction = sAction;
	}

	public final int getEParamType() {
		return eParamType;
	}

	public final void setEParamType(int eParamType) {
		this.eParamType = eParamType;
	}

	public final String getSParamStr() {
		return sParamStr;
	}

	public final void setSParamStr(String sParamStr) {
		this.sParamStr = sParamStr;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		OpenAppParam other = (OpenAppParam) o;
		return (JceUtil.equals(sAction, other.sAction))
				&& (JceUtil.equals(eParamType, other.eParamType))
				&& (JceUtil.equals(sParamStr, other.sParamStr));
	}

	@Override
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	@SuppressLint("Assert")
	public final Object clone() {
		try {
			Object o = super.clone();
			return o;
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return null;
	}

	@Override
	public final void writeTo(JceOutputStream _os) {
		if (this.sAction != null) {
			_os.write(this.sAction, 0);
		}
		// The int code sits between the two strings on the wire and is written even when 0.
		_os.write(this.eParamType, 1);
		if (this.sParamStr != null) {
			_os.write(this.sParamStr, 2);
		}
	}

	@Override
	public final void readFrom(JceInputStream _is) {
		this.sAction = _is.readString(0, false);
		// The current value serves as the default, so a missing tag 1 keeps whatever eParamType
		// held, which is 0 on a new object.
		this.eParamType = _is.read(this.eParamType, 1, false);
		this.sParamStr = _is.readString(2, false);
	}

	@Override
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sAction, "sAction");
		_ds.display(this.eParamType, "eParamType");
		_ds.display(this.sParamStr, "sParamStr");
	}

	@Override
	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The first two values pass true and the last passes false, marking sParamStr as the final
		// field.
		_ds.displaySimple(this.sAction, true);
		_ds.displaySimple(this.eParamType, true);
		_ds.displaySimple(this.sParamStr, false);
	}
}
