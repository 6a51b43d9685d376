/*
 * Holds eight descriptive fields for one entry (package name, class name, icon version, item type,
 * web app id, intent, title and theme id) and converts them to and from the JCE tagged binary
 * format. writeTo emits the fields under tags 0 to 7, and readFrom reads the same tags back in the
 * same order, so both ends must agree on this numbering. compareTo, equals and hashCode all use
 * the same six leading fields and ignore sTitle and iThemeId. Two entries that differ only in
 * title or theme therefore count as equal and sort together.
 */
package OPT;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceUtil;
import com.qq.taf.jce.JceStruct;

import java.util.Arrays;

public final class ApkDesc extends JceStruct implements Cloneable, Comparable<ApkDesc> {

	static int cache_eItemType;
	private static final long serialVersionUID = 1;
	public String sPackageName = "";
	public String sClassName = "";
	public int iIconVersionCode = 0; //Icon版本
	/**
	 * Defaults to the value of E_Item_Type.E_Item_Type_APPLICATON, so an entry built with the
	 * no-argument constructor carries that type unless it is set later or read from a stream.
	 */
	public int eItemType = E_Item_Type.E_Item_Type_APPLICATON.value();
	public String sWebAppId = "";
	public String sIntent = "";
	public String sTitle = "";
	public int iThemeId = 0;

	/**
	 * Passes the field initializer values through the setters, so a fresh instance holds empty
	 * strings, zero numbers and the default item type.
	 */
	public ApkDesc() {
		this.setSPackageName(this.sPackageName);
		this.setSClassName(this.sClassName);
		this.setIIconVersionCode(this.iIconVersionCode);
		this.setEItemType(this.eItemType);
		this.setSWebAppId(this.sWebAppId);
		this.setSIntent(this.sIntent);
		this.setSTitle(this.sTitle);
		this.setIThemeId(this.iThemeId);
	}

	public ApkDesc(String sPackageName, String sClassName, int iIconVersionCode, int eItemType, String sWebAppId, String sIntent, String sTitle, int iThemeId) {
		this.setSPackageName(sPackageName);
		this.setSClassName(sClassName);
		this.setIIconVersionCode(iIconVersionCode);
		this.setEItemType(eItemType);
		this.setSWebAppId(sWebAppId);
		this.setSIntent(sIntent);
		this.setSTitle(sTitle);
		this.setIThemeId(iThemeId);
	}

	public String className() {
		return "OPT.ApkDesc";
	}

	public String fullClassName() {
		return "OPT.ApkDesc";
	}

	public String getSPackageName() {
		return this.sPackageName;
	}

	public void setSPackageName(String sPackageName) {
		this.sPackageName = sPackageName;
	}

	public String getSClassName() {
		return this.sClassName;
	}

	public void setSClassName(String sClassName) {
		this.sClassName = sClassName;
	}

	public int getIIconVersionCode() {
		return this.iIconVersionCode;
	}

	public void setIIconVersionCode(int iIconVersionCode) {
		this.iIconVersionCode = iIconVersionCode;
	}

	public int getEItemType() {
		return this.eItemType;
	}

	public void setEItemType(int eItemType) {
		this.eItemType = eItemType;
	}

	public String getSWebAppId() {
		return this.sWebAppId;
	}

	public void setSWebAppId(String sWebAppId) {
		this.sWebAppId = sWebAppId;
	}

	public String getSIntent() {
		return this.sIntent;
	}

	public void setSIntent(String sIntent) {
		this.sIntent = sIntent;
	}

	public String getSTitle() {
		return this.sTitle;
	}

	public void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public int getIThemeId() {
		return this.iThemeId;
	}

	public void setIThemeId(int iThemeId) {
		this.iThemeId = iThemeId;
	}

	@Override
	public int compareTo(ApkDesc obj) {
		// Computes all six comparisons up front, then returns the first non-zero one in field
		// order; sTitle and iThemeId never take part. Example: equal package names and class names
		// "A" versus "B" give cmps[0] = 0 and a negative cmps[1], so the result is negative
		// whatever the later fields hold.
		int[] cmps = new int[6];
		cmps[0] = JceUtil.compareTo(this.sPackageName, obj.sPackageName);
		cmps[1] = JceUtil.compareTo(this.sClassName, obj.sClassName);
		cmps[2] = JceUtil.compareTo(this.iIconVersionCode, obj.iIconVersionCode);
		cmps[3] = JceUtil.compareTo(this.eItemType, obj.eItemType);
		cmps[4] = JceUtil.compareTo(this.sWebAppId, obj.sWebAppId);
		cmps[5] = JceUtil.compareTo(this.sIntent, obj.sIntent);

		int ret = 0;
		for (int cmp:cmps) {
			if (cmp != 0) {
				ret = cmp;
				break;
			}
		}
		return ret;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		ApkDesc obj = (ApkDesc) o;
		// Uses the same six fields as compareTo and hashCode, which keeps equal objects hashing
		// alike even when their titles or theme ids differ.
		boolean ret = JceUtil.equals(this.sPackageName, obj.sPackageName)
			&& JceUtil.equals(this.sClassName, obj.sClassName)
			&& JceUtil.equals(this.iIconVersionCode, obj.iIconVersionCode)
			&& JceUtil.equals(this.eItemType, obj.eItemType)
			&& JceUtil.equals(this.sWebAppId, obj.sWebAppId)
			&& JceUtil.equals(this.sIntent, obj.sIntent);

		return ret;
	}

	@Override
	public int hashCode() {
		final int[] hashCodes = new int[6];
		hashCodes[0] = JceUtil.hashCode(this.sPackageName);
		hashCodes[1] = JceUtil.hashCode(this.sClassName);
		hashCodes[2] = JceUtil.hashCode(this.iIconVersionCode);
		hashCodes[3] = JceUtil.hashCode(this.eItemType);
		hashCodes[4] = JceUtil.hashCode(this.sWebAppId);
		hashCodes[5] = JceUtil.hashCode(this.sIntent);

		// Combines the six per-field hashes with Arrays.hashCode, so the slot order in the array
		// affects the result.
		return Arrays.hashCode(hashCodes);
	}
	
	@SuppressLint("Assert")
	public Object clone() {
		Object o = null;
		try {
			o = (ApkDesc) super.clone();
		} catch (CloneNotSupportedException ce) {
			assert (false);
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// Null strings are skipped, so their tag is absent from the output, while the int fields
		// at tags 2, 3 and 7 are always written.
		if (this.sPackageName != null) {
			_os.write(this.sPackageName, 0);
		}
		if (this.sClassName != null) {
			_os.write(this.sClassName, 1);
		}
		_os.write(this.iIconVersionCode, 2);
		_os.write(this.eItemType, 3);
		if (this.sWebAppId != null) {
			_os.write(this.sWebAppId, 4);
		}
		if (this.sIntent != null) {
			_os.write(this.sIntent, 5);
		}
		if (this.sTitle != null) {
			_os.write(this.sTitle, 6);
		}
		_os.write(this.iThemeId, 7);
	}

	public void readFrom(JceInputStream _is) {
		// Reads the tags in the order writeTo emitted them, each marked not required, and the int
		// reads hand the current field value to the stream along with the tag.
		this.setSPackageName(_is.readString(0, false));
		this.setSClassName(_is.readString(1, false));
		this.setIIconVersionCode(_is.read(this.iIconVersionCode, 2, false));
		this.setEItemType(_is.read(this.eItemType, 3, false));
		this.setSWebAppId(_is.readString(4, false));
		this.setSIntent(_is.readString(5, false));
		this.setSTitle(_is.readString(6, false));
		this.setIThemeId(_is.read(this.iThemeId, 7, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sPackageName, "sPackageName");
		_ds.display(this.sClassName, "sClassName");
		_ds.display(this.iIconVersionCode, "iIconVersionCode");
		_ds.display(this.eItemType, "eItemType");
		_ds.display(this.sWebAppId, "sWebAppId");
		_ds.display(this.sIntent, "sIntent");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.iThemeId, "iThemeId");
	}

}
