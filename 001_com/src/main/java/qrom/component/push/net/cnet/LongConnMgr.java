/*
 * Wraps a native long-connection object behind LongConnService. The constructor loads the native
 * library, obtains a native handle from nativeInit, and registers for EVENT_CLOSE_LC on the
 * EventBus. Each operation forwards to a native method with that handle and turns any Throwable
 * into a logged warning plus a failure value (false or -1). doLcConnect serializes connects and
 * passes the observer's native pointer. On success it records the address and connected flag in
 * connInfo, which isConnected and getConnInfo read. finalize releases the handle and the event
 * registration.
 */
package qrom.component.push.net.cnet;

import android.os.Process;

import org.chromium.base.JNINamespace;

import qrom.component.push.base.events.EventBus;
import qrom.component.push.base.events.EventConstans;
import qrom.component.push.base.events.EventListener;
import qrom.component.push.base.events.SysNetEvent;
import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.LogFile;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NativeLoader;
import qrom.component.push.base.utils.NetUtil;
import qrom.component.push.net.ConnInfo;
import qrom.component.push.net.HeartbeatCallback;
import qrom.component.push.net.LongConnProxy;
import qrom.component.push.net.LongConnService;

@JNINamespace("push")
public class LongConnMgr implements EventListener, LongConnService
{
  static final String TAG = LongConnMgr.class.getSimpleName();
  private int nativePtr = 0;
  HeartbeatCallback callback = null;
  private LongConnObserver observer = null;
  ConnInfo connInfo = new ConnInfo();
  private Object lock = new Object();

  public LongConnMgr(HeartbeatCallback hbpscreener)
  {
    NativeLoader.load(AppContext.getInstance().getContext());
    try
    {
      // If native setup throws, callback and observer stay null, so doLcConnect keeps returning
      // IP_NOK; the registration below sits in its own try so it still runs.
      nativePtr = nativeInit();
      callback = hbpscreener;
      observer = new LongConnObserverImpl();
    }
    catch (Throwable e)
    {
      LogUtil.LogW(TAG, e);
    }

    try
    {
      EventBus.getInstance().register(new EventConstans.ID[]{ EventConstans.ID.EVENT_CLOSE_LC }, this);
    }
    catch (Throwable e)
    {
      LogUtil.LogW(TAG, e);
    }
  }

  public boolean isConnected()
  {
    return connInfo.connected;
  }

  @Override
  public ConnInfo getConnInfo()
  {
    return connInfo;
  }

  @Override
  public LongConnProxy.DO_LC_CONNECT_ST doLcConnect(String ip, int port)
  {
    LongConnProxy.DO_LC_CONNECT_ST result = LongConnProxy.DO_LC_CONNECT_ST.IP_NOK;
    // Connects are serialized on lock, and connInfo is only updated when the native connect
    // succeeds.
    synchronized (lock)
    {
      if (null == observer)
      {
        return LongConnProxy.DO_LC_CONNECT_ST.IP_NOK;
      }
      else if (doConnect(ip, port, observer.mNatviePtr))
      {
        LogUtil.LogD(TAG, "dotcpConnect... ");
        connInfo.setAddress(ip, port);
        connInfo.connected = true;
        result = LongConnProxy.DO_LC_CONNECT_ST.IP_OK;
      }
    }
    return result;
  }

  @Override
  public int doLcSend(byte[] data)
  {
    // A null array throws NullPointerException here, before any native call; otherwise the native
    // result is returned, or -1 if the call threw.
    LogFile.write("Tcp send " + data.length + " bytes");
    LogUtil.LogD(TAG, "Tcp send length=" + data.length + " bytes" + " pid="+
      Process.myPid() + " apnname=" + NetUtil.getApnName());
    return doAsyncRequest(data);
  }

  public void doLcClose()
  {
    LogUtil.LogD(TAG, "dotcpClose... ");
    doClose();
  }

  @Override
  protected void finalize()
    throws Throwable
  {
    try
    {
      // Runs at garbage collection and releases the native object and the event registration taken
      // in the constructor.
      destory();
      EventBus.getInstance().unregister(new EventConstans.ID[]{ EventConstans.ID.EVENT_CLOSE_LC }, this);
    }
    catch (Throwable e)
    {
      LogUtil.LogW(TAG, e);
    }
    finally
    {
      super.finalize();
    }
  }

  public boolean doConnect(String path, int port, int ptr)
  {
    boolean res = false;
    try
    {
      res = nativeDoConnect(nativePtr, path, port, ptr);
    }
    catch (Throwable e)
    {
      res = false;
      LogUtil.LogW(TAG, e);
    }
    return res;
  }

  public int doAsyncRequest(byte[] data)
  {
    int ret = -1;
    try
    {
      ret = nativeDoAsyncRequest(nativePtr, data);
    }
    catch (Throwable e)
    {
      ret = -1;
      LogUtil.LogW(TAG, e);
    }
    return ret;
  }

  public void doClose()
  {
    try
    {
      // The native return value is discarded, and throwables are only logged.
      nativeDoClose(nativePtr);
    }
    catch (Throwable e)
    {
      LogUtil.LogW(TAG, e);
    }
  }

  public void destory()
  {
    try
    {
      // nativePtr is zeroed after release, so a later call, such as finalize after an explicit
      // destory, skips the native call.
      if (nativePtr != 0)
      {
        nativeDestory(nativePtr);
        nativePtr = 0;
      }
    }
    catch (Throwable e)
    {
      LogUtil.LogW(TAG, e);
    }
  }

  @Override
  public String getListerName()
  {
    return LongConnMgr.class.getSimpleName();
  }

  @Override
  public void onNotify(SysNetEvent event)
  {
    // Only EVENT_CLOSE_LC, the one id registered, closes the connection; other ids are ignored.
    switch (event.id)
    {
    case EVENT_CLOSE_LC:
      LogUtil.LogD(TAG, "kytest qrom.component.push.action.closeLc doClose");
      doClose();
      break;
    default:
      break;
    }
  }

  /**
   * Native handles are passed as int values; the value returned here is the handle every other
   * native method takes as its first argument.
   */
  private native int nativeInit();

  private native boolean nativeDoConnect(int ptr, String path, int port, int observerPtr);

  private native int nativeDoAsyncRequest(int ptr, byte[] data);

  private native int nativeDoClose(int ptr);

  private native void nativeDestory(int ptr);

}
