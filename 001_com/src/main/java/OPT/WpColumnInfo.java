/*
 * Describes one column: an id, two strings, and three lists of WpGroupInfo, WpTopicInfo and
 * WpTagInfo items. These are encoded under tags 1 to 6 through the JceStruct read and write
 * methods. Unlike the other structs here, numbering starts at tag 1, so tag 0 is never written or
 * read. writeTo omits any null string or list. readFrom decodes each list using a one-element
 * template list, created lazily on first use and kept in a static field shared by all instances.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class WpColumnInfo extends JceStruct implements Cloneable {
	public int iColumnId = 0;

	public final void setIColumnId(int p) {
		this.iColumnId = p;
	}

	public final int getIColumnId() {
		return this.iColumnId;
	}

	public String sColumnName = "";

	public final void setSColumnName(String p) {
		this.sColumnName = p;
	}

	public final String getSColumnName() {
		return this.sColumnName;
	}

	public String sColumnIcon = "";

	public final void setSColumnIcon(String p) {
		this.sColumnIcon = p;
	}

	public final String getSColumnIcon() {
		return this.sColumnIcon;
	}

	/**
	 * Starts null in both the initializer and the no-arg constructor, unlike the strings, so
	 * writeTo leaves tag 4 out for a freshly built column.
	 */
	public ArrayList vGroupList = null;

	public final void setVGroupList(ArrayList p) {
		this.vGroupList = p;
	}

	public final ArrayList getVGroupList() {
		return this.vGroupList;
	}

	public ArrayList vTopic = null;

	public final void setVTopic(ArrayList p) {
		this.vTopic = p;
	}

	public final ArrayList getVTopic() {
		return this.vTopic;
	}

	public ArrayList vTagInfo = null;

	public final void setVTagInfo(ArrayList p) {
		this.vTagInfo = p;
	}

	public final ArrayList getVTagInfo() {
		return this.vTagInfo;
	}

	public WpColumnInfo() {
		this.iColumnId = 0;
		this.sColumnName = "";
		this.sColumnIcon = "";
		this.vGroupList = null;
		this.vTopic = null;
		this.vTagInfo = null;
	}

	public WpColumnInfo(int iColumnId, String sColumnName, String sColumnIcon, ArrayList vGroupList, ArrayList vTopic,
			ArrayList vTagInfo) {
		this.iColumnId = iColumnId;
		this.sColumnName = sColumnName;
		this.sColumnIcon = sColumnIcon;
		this.vGroupList = vGroupList;
		this.vTopic = vTopic;
		this.vTagInfo = vTagInfo;
	}

	public final boolean equals(Object o) {
		if (o == null)
			return false;
		WpColumnInfo p = (WpColumnInfo) o;
		return (JceUtil.equals(this.iColumnId, p.iColumnId) && JceUtil.equals(this.sColumnName, p.sColumnName)
				&& JceUtil.equals(this.sColumnIcon, p.sColumnIcon) && JceUtil.equals(this.vGroupList, p.vGroupList)
				&& JceUtil.equals(this.vTopic, p.vTopic) && JceUtil.equals(this.vTagInfo, p.vTagInfo));
	}

	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false;
		}
		return o;
	}

	public final void writeTo(JceOutputStream _os) {
		// The column id is always written, under tag 1, and readFrom must look for it under the
		// same tag.
		_os.write(this.iColumnId, 1);
		if (null != this.sColumnName) {
			_os.write(this.sColumnName, 2);
		}
		if (null != this.sColumnIcon) {
			_os.write(this.sColumnIcon, 3);
		}
		if (null != this.vGroupList) {
			_os.write(this.vGroupList, 4);
		}
		if (null != this.vTopic) {
			_os.write(this.vTopic, 5);
		}
		if (null != this.vTagInfo) {
			_os.write(this.vTagInfo, 6);
		}
	}

	/**
	 * Templates for decoding the three lists. Each stays null until the first readFrom fills it
	 * with a single default item of the matching type.
	 */
	static ArrayList cache_vGroupList;

	static ArrayList cache_vTopic;

	static ArrayList cache_vTagInfo;

	public final void readFrom(JceInputStream _is) {
		this.iColumnId = _is.read(this.iColumnId, 1, false);
		this.sColumnName = _is.readString(2, false);
		this.sColumnIcon = _is.readString(3, false);
		// Built only once. Later calls find the list non-null and reuse it, so the template item
		// is created once per class rather than once per decode.
		if (null == cache_vGroupList) {
			cache_vGroupList = new ArrayList();
			WpGroupInfo tmp0 = new WpGroupInfo();
			cache_vGroupList.add(tmp0);
		}
		// The stream uses the template's item to know each element is a WpGroupInfo. vTopic and
		// vTagInfo follow the same pattern with their own templates.
		this.vGroupList = (ArrayList) _is.read(cache_vGroupList, 4, false);
		if (null == cache_vTopic) {
			cache_vTopic = new ArrayList();
			WpTopicInfo tmp1 = new WpTopicInfo();
			cache_vTopic.add(tmp1);
		}
		this.vTopic = (ArrayList) _is.read(cache_vTopic, 5, false);
		if (null == cache_vTagInfo) {
			cache_vTagInfo = new ArrayList();
			WpTagInfo tmp2 = new WpTagInfo();
			cache_vTagInfo.add(tmp2);
		}
		this.vTagInfo = (ArrayList) _is.read(cache_vTagInfo, 6, false);
	}

	/**
	 * Writes each field with its name at the given indent level, in tag order.
	 */
	public final void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iColumnId, "iColumnId");
		_ds.display(this.sColumnName, "sColumnName");
		_ds.display(this.sColumnIcon, "sColumnIcon");
		_ds.display(this.vGroupList, "vGroupList");
		_ds.display(this.vTopic, "vTopic");
		_ds.display(this.vTagInfo, "vTagInfo");
	}

	public final void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.iColumnId, true);
		_ds.displaySimple(this.sColumnName, true);
		_ds.displaySimple(this.sColumnIcon, true);
		_ds.displaySimple(this.vGroupList, true);
		_ds.displaySimple(this.vTopic, true);
		_ds.displaySimple(this.vTagInfo, false);
	}

	public final String className() {
		return "OPT.WpColumnInfo";
	}

	public final String fullClassName() {
		return "OPT.WpColumnInfo";
	}
}
