/*
 * Holds three int settings, iDuration, iExecuteTimes and iProbability, and serializes them in JCE
 * tagged form under tags 1, 2 and 3. All three are primitives, so writeTo always emits every tag
 * and equals compares all three values. readFrom reads the same tags back, each marked not
 * required.
 */
package OPT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceStruct;

public final class ExecuteInfo extends JceStruct implements Cloneable {

	public int iDuration = 0; //执行时长
	public int iExecuteTimes = 0; //执行次数
	public int iProbability = 0; //执行概率

	/**
	 * Passes the zero initializers through the setters, so a fresh instance has all three values
	 * at 0.
	 */
	public ExecuteInfo() {
		this.setIDuration(this.iDuration);
		this.setIExecuteTimes(this.iExecuteTimes);
		this.setIProbability(this.iProbability);
	}

	public ExecuteInfo(int iDuration, int iExecuteTimes, int iProbability) {
		this.setIDuration(iDuration);
		this.setIExecuteTimes(iExecuteTimes);
		this.setIProbability(iProbability);
	}

	public String className() {
		return "OPT.ExecuteInfo";
	}

	public String fullClassName() {
		return "OPT.ExecuteInfo";
	}

	public int getIDuration() {
		return this.iDuration;
	}

	public void setIDuration(int iDuration) {
		this.iDuration = iDuration;
	}

	public int getIExecuteTimes() {
		return this.iExecuteTimes;
	}

	public void setIExecuteTimes(int iExecuteTimes) {
		this.iExecuteTimes = iExecuteTimes;
	}

	public int getIProbability() {
		return this.iProbability;
	}

	public void setIProbability(int iProbability) {
		this.iProbability = iProbability;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		ExecuteInfo obj = (ExecuteInfo) o;
		boolean ret = JceUtil.equals(this.iDuration, obj.iDuration)
			&& JceUtil.equals(this.iExecuteTimes, obj.iExecuteTimes)
			&& JceUtil.equals(this.iProbability, obj.iProbability);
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
		// Tag numbers start at 1, and a peer that decodes these fields must use the same 1, 2, 3
		// numbering.
		_os.write(this.iDuration, 1);
		_os.write(this.iExecuteTimes, 2);
		_os.write(this.iProbability, 3);
	}

	public void readFrom(JceInputStream _is) {
		// Each read receives the field's current value along with its tag; the order matches
		// writeTo exactly.
		this.setIDuration(_is.read(this.iDuration, 1, false));
		this.setIExecuteTimes(_is.read(this.iExecuteTimes, 2, false));
		this.setIProbability(_is.read(this.iProbability, 3, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iDuration, "iDuration");
		_ds.display(this.iExecuteTimes, "iExecuteTimes");
		_ds.display(this.iProbability, "iProbability");
	}

}
