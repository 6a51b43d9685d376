/*
 * Builds and caches the QUA string that describes the app and device, and offers small device
 * checks. getQua first asks an optional factory class through reflection, tried only when
 * RomIdentity.isUseTcm() is true. Otherwise it builds the string from the package version and
 * Build fields, and the result is kept for the life of the process. Sequence numbers wrap, and the
 * Android version, Wi-Fi and screen state can be queried.
 */
package qrom.component.push.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import qrom.component.push.wup.RomIdentity;

public final class QuaUtil
{
  private static String cachedQua = null;
  private static int sequence = 0;
  public static int productId = 10010;
  private static int timeoutMillis = 5000;

  public static String getQua(Context context)
  {
    // Once a non-empty value is cached, later calls return it without building it again.
    if (!StringUtil2.isEmpty(cachedQua)) {
      return cachedQua;
    }
    try
    {
      cachedQua = buildQuaFromFactory(context);
      LogUtil.LogD("QuaUtil", "1111 getQua qua=" + cachedQua);
    }
    catch (Throwable t)
    {
      LogUtil.LogE("QuaUtil", t);
    }
    // Fall back to a locally built QUA when the factory gave none
    if (StringUtil2.isEmpty(cachedQua))
      cachedQua = buildDefaultQua(context);
    LogUtil.LogD("QuaUtil", "getQua qua=" + cachedQua);
    return cachedQua;
  }

  private static String buildDefaultQua(Context context)
  {
    int version = 0;
    try
    {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      if (info != null) {
        version = info.versionCode;
      }
    }
    catch (Exception e)
    {
      LogUtil.LogE("QuaUtil", e);
    }
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    String incremental = Build.VERSION.INCREMENTAL;
    // Empty incremental or brand values become NA; for example brand " X " with incremental "123"
    // gives RV=X.123, and release "4.4" gives OS=Android4.4.
    if (StringUtil2.isEmpty(incremental)) {
      incremental = "NA";
    }
    String brand = Build.BRAND;
    if (StringUtil2.isEmpty(brand)) {
      brand = "NA";
    }
    String romVersion = brand;
    romVersion = romVersion.trim() + "." + incremental.trim();
    String osVersion = "Android" + Build.VERSION.RELEASE;
    return "SN=ADROPENPUSHSDK_GA1&PG=" + context.getPackageName() + "&VN=" + version + "&VC=" + manufacturer + "&MO=" + model + "&RV=" + romVersion + "&OS=" + osVersion + "&QV=V5";
  }

  public static int nextSequence()
  {
    // With sequence at 4000 the call returns 4001 and resets it to 0, so the next call returns 1;
    // values run from 1 to 4001.
    synchronized ("QuaUtil")
    {
      int ret = sequence + 1;
      sequence = ret;
      if (ret > 4000)
        sequence = 0;
      return ret;
    }
  }

  public static boolean isKitKatOrAbove()
  {
    // Greater than JELLY_BEAN_MR2 (18) means API 19 and above.
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  public static boolean isWifiNet()
  {
    String netTypeStr = NetUtil.getApnType();
    if ("Wlan".equals(netTypeStr))
    {
      LogUtil.LogD("QuaUtil", "isWifiNet true");
      return true;
    }
    return false;
  }

  public static boolean isScreenOff()
  {
    try
    {
      PowerManager pm = (PowerManager)AppContext.getInstance().getContext().getSystemService("power");
      boolean isScreenOn = pm.isScreenOn();
      if (!isScreenOn)
        return true;
    }
    catch (Throwable ex)
    {
      // If the PowerManager query throws, a stored screen state of 0 counts as off.
      if (AppContext.getInstance().getScreenState() == 0)
        return true;
    }
    return false;
  }

  private static String buildQuaFromFactory(Context context)
  {
    if (!RomIdentity.isUseTcm())
    {
      Log.d("QuaUtil", "f_QRomQuaFactory_buildQua WupProxy.IsOpenWup()=" + RomIdentity.isUseTcm());
      return null;
    }
    try
    {
      Class factoryClass = Class.forName("qrom.component.wup.QRomQuaFactory");
      // buildQua is called as a static method with the context; a missing class or method yields
      // null, and getQua then builds the default QUA.
      return (String)factoryClass.getMethod("buildQua", new Class[] { Context.class }).invoke(factoryClass, new Object[] { context });
    }
    catch (Throwable t)
    {
      Log.d("QuaUtil", "请添加使用qrom.component.wup.jar");
      LogUtil.LogW("QuaUtil", t);
    }
    return null;
  }
}
