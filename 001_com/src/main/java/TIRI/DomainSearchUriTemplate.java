/*
 * Holds a version number, a map of extra URI templates and a key priority list, encoded as a JCE
 * struct with tags 0 to 2. The version at tag 0 is always written and is the only field read as
 * required, so every encoded instance carries it. The map at tag 1 and the list at tag 2 are
 * written only when non-null and are read as optional. The two static caches give readFrom sample
 * element types: an Integer key mapped to an ArrayList holding one DomainExtraUriTemplate, and an
 * ArrayList holding one Integer.
 */
package TIRI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DomainSearchUriTemplate extends com.qq.taf.jce.JceStruct implements Cloneable {
	/**
	 * Raw map whose one entry, key 0 mapped to a one-element template list, shows the decoder the
	 * key and value types for tag 1.
	 */
	static Map cache_mapExtraUriTemplate;
	static {
		cache_mapExtraUriTemplate = new HashMap();
		Integer key = 0;
		ArrayList templates = new ArrayList();
		DomainExtraUriTemplate template = new DomainExtraUriTemplate();
		templates.add(template);
		cache_mapExtraUriTemplate.put(key, templates);
	}
	/**
	 * Sample list holding one Integer, so tag 2 decodes as a list of integers.
	 */
	static java.util.ArrayList cache_vecKeyPriority;
	static {
		cache_vecKeyPriority = new java.util.ArrayList();
		Integer priority = 0;
		cache_vecKeyPriority.add(priority);
	}

	public DomainSearchUriTemplate() {
	}

	public int iUriTemplateVer = 0;
	public Map mapExtraUriTemplate = null;
	public java.util.ArrayList vecKeyPriority = null;

	public DomainSearchUriTemplate(int iUriTemplateVer, Map mapExtraUriTemplate, java.util.ArrayList vecKeyPriority) {
		this.iUriTemplateVer = iUriTemplateVer;
		this.mapExtraUriTemplate = mapExtraUriTemplate;
		this.vecKeyPriority = vecKeyPriority;
	}

	public final String className() {
		return "TIRI.DomainSearchUriTemplate";
	}

	public final String fullClassName() {
		return "TIRI.DomainSearchUriTemplate";
	}

	public final int getIUriTemplateVer() {
		return iUriTemplateVer;
	}

	public final void setIUriTemplateVer(int iUriTemplateVer) {
		this.iUriTemplateVer = iUriTemplateVer;
	}

	public final Map getMapExtraUriTemplate() {
		return mapExtraUriTemplate;
	}

	public final void setMapExtraUriTemplate(Map mapExtraUriTemplate) {
		this.mapExtraUriTemplate = mapExtraUriTemplate;
	}

	public final java.util.ArrayList getVecKeyPriority() {
		return vecKeyPriority;
	}

	public final void setVecKeyPriority(java.util.ArrayList vecKeyPriority) {
		this.vecKeyPriority = vecKeyPriority;
	}

	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; //不可能
		}
		return o;
	}

	//序列化
	public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(this.iUriTemplateVer, 0);
		if (null != this.mapExtraUriTemplate) {
			_os.write(this.mapExtraUriTemplate, 1);
		}
		if (null != this.vecKeyPriority) {
			_os.write(this.vecKeyPriority, 2);
		}
	}

	//反序列化
	public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
		// The true argument makes tag 0 required, which matches writeTo writing iUriTemplateVer
		// unconditionally. For example, an instance with both collections null encodes only tag 0
		// and still decodes, because the two reads below are optional.
		this.iUriTemplateVer = _is.read(this.iUriTemplateVer, 0, true);
		this.mapExtraUriTemplate = _is.read(cache_mapExtraUriTemplate, 1, false);
		this.vecKeyPriority = (java.util.ArrayList) _is.read(cache_vecKeyPriority, 2, false);
	}

	//toString
	public final void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.iUriTemplateVer, "iUriTemplateVer");
		_ds.display(this.mapExtraUriTemplate, "mapExtraUriTemplate");
		_ds.display(this.vecKeyPriority, "vecKeyPriority");
	}

	//toString内使用的格式化
	public final void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.iUriTemplateVer, true);
		_ds.displaySimple(this.mapExtraUriTemplate, true);
		_ds.displaySimple(this.vecKeyPriority, false);
	}

	public final boolean equals(Object o) {
		if (o == null)
			return false;

		DomainSearchUriTemplate t = (DomainSearchUriTemplate) o;
		return (com.qq.taf.jce.JceUtil.equals(this.iUriTemplateVer, t.iUriTemplateVer)) && (com.qq.taf.jce.JceUtil.equals(this.mapExtraUriTemplate, t.mapExtraUriTemplate)) && (com.qq.taf.jce.JceUtil.equals(this.vecKeyPriority, t.vecKeyPriority));
	}

	@Override
	public final int hashCode() {
		// Returns 0 for every instance after printing a stack trace, whatever the field values.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

}
