/*
 * Wraps Proxy.newProxyInstance. It also checks whether a throwable is unchecked or fits the
 * exceptions a method declares.
 */
package com.tencent.qmasterplugin.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.SocketException;

public final class ProxyHelper
{
  public static Object newProxy(ClassLoader loader, Class[] interfaces, InvocationHandler invocationHandler)
  {
    return Proxy.newProxyInstance(loader, interfaces, invocationHandler);
  }

  /**
   * A RuntimeException returns true even when method is null. Otherwise a SocketException from
   * accept or sendto, in a class whose name contains "libcore", counts as declared. Failing that,
   * some declared type must be a supertype: a declared IOException matches a
   * FileNotFoundException.
   */
  public static boolean isDeclaredException(Method method, Throwable throwable)
  {
    boolean bln = true;
    if (throwable instanceof RuntimeException)
      return bln;
    if ((method == null) || (throwable == null))
      return false;
    Class[] exceptionTypes = method.getExceptionTypes();
    if ((exceptionTypes == null) || (exceptionTypes.length <= 0))
      return false;
    try
    {
      String name = method.getName();
      boolean socketCall = ("accept".equals(name)) || ("sendto".equals(name));
      if ((throwable instanceof SocketException) && (socketCall) && (method.getDeclaringClass().getName().indexOf("libcore") >= 0))
        return bln;
    }
    catch (Throwable t)
    {
    }
    for (Class clazz : exceptionTypes)
    {
      if ((clazz != null) && ((clazz.isInstance(throwable)) || (clazz.isAssignableFrom(throwable.getClass()))))
        return bln;
    }
    return false;
  }
}
