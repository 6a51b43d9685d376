/*
 * Marks a scene handler class with the scene number it answers, read at runtime by SceneManager; a
 * nonzero id wins over value.
 */
package com.tencent.yiya.scene;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The scene (YiyaRsp.resultType) a scene handler answers; given as id or as value. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SceneId {
    int value() default 0;

    int id() default 0;
}
