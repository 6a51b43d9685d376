/*
 * Remembers the last address saved for each network scene and server type, and keeps the list in
 * netsceneinfo.dat in the app data directory through Java serialization. A scene is the current
 * network type and APN type, plus the Wi-Fi SSID when the network type is 4. Under the lock,
 * saveIpPort trims the list, replaces any entry with the same key, appends the new one and
 * rewrites the file. getIpPort scans a snapshot taken under the same lock. The instance is a
 * lazily built singleton whose file is read once, in the constructor.
 */
package qrom.component.push.common.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.FileUtil;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetUtil;

public class NetSceneIpInfo
{
  private static NetSceneIpInfo instance = null;
  private ArrayList infos = null;
  private String filePath = "";
  private Object lock = new Object();

  /**
   * Double-checked creation; a null context raises IllegalAccessException, which reaches the
   * caller unchecked through sneakyThrow.
   */
  public static NetSceneIpInfo getInstance()
  {
    try
    {
      if (instance == null)
      {
        synchronized (NetSceneIpInfo.class)
        {
          if (instance == null)
          {
            try
            {
              Context ctx = AppContext.getInstance().getContext();
              if (ctx == null)
                throw new IllegalAccessException("context cannt be null");
              String path = FileUtil.getDataDir(ctx).getAbsolutePath() + File.separator + "netsceneinfo.dat";
              instance = new NetSceneIpInfo(path);
            }
            catch (Exception e)
            {
              throw e;
            }
          }
        }
      }
      return instance;
    }
    catch (Throwable t)
    {
      throw sneakyThrow(t);
    }
  }

  /**
   * A missing file is created; an empty or unreadable file gives an empty list.
   */
  private NetSceneIpInfo(String path)
  {
    this.filePath = path;
    try
    {
      File file = new File(this.filePath);
      if (!file.exists())
      {
        file.createNewFile();
        this.infos = new ArrayList();
      }
      else if (file.length() == 0L)
      {
        this.infos = new ArrayList();
      }
      else
      {
        FileInputStream fis = new FileInputStream(file);
        ObjectInputStream ois = new ObjectInputStream(fis);
        this.infos = ((ArrayList)ois.readObject());
        ois.close();
        fis.close();
      }
    }
    catch (Throwable t)
    {
      this.infos = new ArrayList();
      LogUtil.LogE("NetSceneIpInfo", t);
    }
  }

  public final String getIpPort(eNetSceneSvrType type)
  {
    int netType = NetUtil.getNetType(AppContext.getInstance().getContext());
    String apnType = NetUtil.getApnType();
    String wifiSsid = NetUtil.getWifiSsid(AppContext.getInstance().getContext());
    ArrayList copy;
    synchronized (this.lock)
    {
      // Copying under the lock lets the scan run without holding it while saveIpPort changes the
      // list.
      copy = new ArrayList(this.infos);
    }
    Iterator iterator = copy.iterator();
    while (iterator.hasNext())
    {
      NetSceneInfo info = (NetSceneInfo)iterator.next();
      if (info.netType == netType)
      {
        if (info.apnType.equals(apnType))
        {
          if (info.svrType == type.ordinal())
          {
            // For network type 4 the SSIDs must both be null or be equal; for other types the SSID
            // is ignored. The first match wins, and null means no entry was found.
            if ((4 != netType) || (((wifiSsid == null) || (info.ssid != null)) && ((wifiSsid != null) || (info.ssid == null)) && ((wifiSsid == null) || (info.ssid == null) || (wifiSsid.equals(info.ssid)))))
            {
              return info.ipport;
            }
          }
        }
      }
    }
    return null;
  }

  public final void saveIpPort(eNetSceneSvrType type, String ipport)
  {
    NetSceneInfo sceneInfo = new NetSceneInfo();
    int netType = NetUtil.getNetType(AppContext.getInstance().getContext());
    String apnType = NetUtil.getApnType();
    String wifiSsid = NetUtil.getWifiSsid(AppContext.getInstance().getContext());
    sceneInfo.timeStamp = System.currentTimeMillis();
    sceneInfo.netType = netType;
    sceneInfo.ssid = wifiSsid;
    sceneInfo.apnType = apnType;
    sceneInfo.svrType = type.ordinal();
    sceneInfo.ipport = ipport;
    try
    {
      if (this.infos == null)
        this.infos = new ArrayList();
      synchronized (this.lock)
        {
          // Trimming runs before the add, so for example 10 entries drop to 5 and then become 6
          // with the new one.
          trimOldest(this.infos);
        addOrReplace(sceneInfo);
        try
        {
          // The whole list is rewritten on each save, overwriting the file.
          FileOutputStream fos = new FileOutputStream(this.filePath);
          ObjectOutputStream oos = new ObjectOutputStream(fos);
          oos.writeObject(this.infos);
          oos.close();
          fos.flush();
          fos.close();
        }
        catch (IOException ex)
        {
          LogUtil.LogE("NetSceneIpInfo", ex);
        }
        }
      }
    catch (Exception e)
    {
      LogUtil.LogW("NetSceneIpInfo", e);
    }
  }

  // Once ten or more entries are stored, sorts them and drops the first five
  private void trimOldest(ArrayList list)
  {
    if ((list != null) && (list.size() >= 10))
    {
      Collections.sort(list, new SceneInfoComparator(this));
      int index = 0;
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        iterator.next();
        index++;
        iterator.remove();
        if (index == 5) {
          break;
        }
      }
    }
  }

  private void addOrReplace(NetSceneInfo sceneInfo)
  {
    // Removes at most one entry with the same key, using the SSID rule of getIpPort, then appends
    // the new one, so each key keeps a single entry with the newest at the end.
    Iterator iterator = this.infos.iterator();
    while (iterator.hasNext())
    {
      NetSceneInfo info = (NetSceneInfo)iterator.next();
      if (info.netType == sceneInfo.netType)
      {
        if (info.apnType.equals(sceneInfo.apnType))
        {
          if (info.svrType == sceneInfo.svrType)
          {
            if ((4 != info.netType) || (((info.ssid == null) || (sceneInfo.ssid != null)) && ((info.ssid != null) || (sceneInfo.ssid == null)) && ((info.ssid == null) || (sceneInfo.ssid == null) || (info.ssid.equals(sceneInfo.ssid)))))
            {
              iterator.remove();
              break;
            }
          }
        }
      }
    }
    this.infos.add(sceneInfo);
  }

  public final void clear() {
    // The next saveIpPort recreates the file from whatever the list then holds.
    File file = new File(this.filePath);
    if (file.exists()) {
      file.delete();
    }
    this.infos = new ArrayList();
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  /** Which server an address was last reached on: WUP proxy or push socket, short or long connection. */
  public enum eNetSceneSvrType
  {
    /**
     * Saved entries hold ordinals, so reordering or inserting constants changes which stored
     * entries match.
     */
    WUPPROXY_SC, PUSHSOCKET_SC, PUSHSOCKET_LC
  }
}
