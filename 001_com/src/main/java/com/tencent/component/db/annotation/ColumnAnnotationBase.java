/*
 * Base for reading a column annotation's attributes, where a per-name value overrides the
 * annotation's declared one.
 */
package com.tencent.component.db.annotation;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/**
 * A column annotation with attribute values that replace the declared ones; an attribute without
 * a replacement reads as null, and the subclass then falls back to the annotation.
 */
public abstract class ColumnAnnotationBase {
    private final Annotation annotation;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    protected ColumnAnnotationBase(Annotation annotation) {
        this.annotation = annotation;
    }

    public final Annotation getAnnotation() {
        return annotation;
    }

    protected final Object getAttribute(String name) {
        // The map is keyed by attribute name, such as "column" or "notNull".
        return attributes.get(name);
    }
}
