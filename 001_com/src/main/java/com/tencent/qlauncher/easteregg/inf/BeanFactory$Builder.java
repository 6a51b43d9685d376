/*
 * Declares a builder that creates an object from variable arguments.
 */
package com.tencent.qlauncher.easteregg.inf;

public abstract interface BeanFactory$Builder
{
  public abstract Object build(Object... args);
}
