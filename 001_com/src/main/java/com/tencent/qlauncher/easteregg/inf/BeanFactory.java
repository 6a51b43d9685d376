/*
 * Declares a factory that returns an implementation of a requested class.
 */
package com.tencent.qlauncher.easteregg.inf;

public abstract interface BeanFactory
{
  public abstract Object queryInterface(Class clazz, Object... args);
}
