/*
 * Runtime-visible marker that StatExtraMessages checks when choosing ExtraMessageSource classes
 * from the impl package.
 */
package com.tencent.tms.engine.statistics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface StatImpl {

}
