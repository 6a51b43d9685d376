/*
 * Pairs a StatImpl-annotated class with its lazily created ExtraMessageSource instance.
 */
package com.tencent.tms.engine.statistics;

final class ExtraMessageEntry {
	public ExtraMessageEntry(Class cls) {
		implClass = cls;
	}

	public ExtraMessageSource extraSource;
	public final Class implClass;
}
