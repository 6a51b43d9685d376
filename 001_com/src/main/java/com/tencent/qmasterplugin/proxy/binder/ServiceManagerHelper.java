/*
 * Looks up system binder services by name through reflection on android.os.ServiceManager. Its
 * Class object is loaded once and kept in a static field.
 */
package com.tencent.qmasterplugin.proxy.binder;

import android.os.IBinder;

import com.tencent.qmasterplugin.util.ReflectUtils;

import java.lang.reflect.InvocationTargetException;

public final class ServiceManagerHelper
{
  private static Class serviceManagerClass = null;

  public static final Class getServiceManagerClass()
    throws ClassNotFoundException
  {
    // Filled on the first call; if the lookup throws, the field stays null and the next call tries
    // again.
    if (serviceManagerClass == null)
      serviceManagerClass = Class.forName("android.os.ServiceManager");
    return serviceManagerClass;
  }

  public static IBinder getService(String name)
    throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
  {
    return (IBinder)ReflectUtils.invokeStatic(getServiceManagerClass(), "getService", name);
  }
}
