/*
 * Wraps one optional DomainSearchUriTemplate as a JCE struct, which DynamicSearchRsp carries at
 * its tag 2. writeTo emits the template under tag 0 only when it is non-null, so a null template
 * leaves no tag 0 in the output. readFrom reads tag 0 back as optional, using the static prototype
 * for the type. equals, display and displaySimple each pass the single field to the matching JCE
 * helper.
 */
package TIRI;

public final class DomainExtraInfo extends com.qq.taf.jce.JceStruct implements Cloneable {
	/**
	 * Prototype handed to the input stream so tag 0 decodes as a DomainSearchUriTemplate; it is
	 * built once in the static block and shared by every read.
	 */
	static DomainSearchUriTemplate cache_stDomainSearchUriTemplate;
	static {
		cache_stDomainSearchUriTemplate = new DomainSearchUriTemplate();
	}

	public DomainSearchUriTemplate stDomainSearchUriTemplate = null;

	public DomainExtraInfo() {
	}

	public DomainExtraInfo(DomainSearchUriTemplate stDomainSearchUriTemplate) {
		this.stDomainSearchUriTemplate = stDomainSearchUriTemplate;
	}

	public final String className() {
		return "TIRI.DomainExtraInfo";
	}

	public final String fullClassName() {
		return "TIRI.DomainExtraInfo";
	}

	public final DomainSearchUriTemplate getStDomainSearchUriTemplate() {
		return stDomainSearchUriTemplate;
	}

	public final void setStDomainSearchUriTemplate(DomainSearchUriTemplate stDomainSearchUriTemplate) {
		this.stDomainSearchUriTemplate = stDomainSearchUriTemplate;
	}

	public final boolean equals(Object o) {
		if (o == null)
			return false;

		DomainExtraInfo t = (DomainExtraInfo) o;
		return (com.qq.taf.jce.JceUtil.equals(this.stDomainSearchUriTemplate, t.stDomainSearchUriTemplate));
	}

	@Override
	public final int hashCode() {
		// Every instance hashes to 0, and each call also prints a stack trace from the exception
		// thrown just above, so the hash never reflects the field.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // 不可能
		}
		return o;
	}

	// 序列化
	public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		if (null != this.stDomainSearchUriTemplate) {
			_os.write(this.stDomainSearchUriTemplate, 0);
		}
	}

	// 反序列化
	public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.stDomainSearchUriTemplate = (DomainSearchUriTemplate) _is.read(cache_stDomainSearchUriTemplate, 0, false);
	}

	// toString
	public final void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.stDomainSearchUriTemplate, "stDomainSearchUriTemplate");
	}

	// toString内使用的格式化
	public final void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.stDomainSearchUriTemplate, false);
	}

}
