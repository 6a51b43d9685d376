/*
 * Keeps a plugin config file in the app's files directory and acts on it. Config text arrives
 * through the ConfigListener callbacks or through writeConfig, and readConfig parses the XML into
 * a RedPluginInfo. applyConfig and applyPluginUpdate use its fields to decide whether to store
 * per-app statuses in the launcher config table and whether to start a plugin install or install
 * from cache. The public entry points do no work themselves: each builds a task and hands it to
 * postToMain.
 */
package com.tencent.qmasterplugin.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.qq.jce.wup.UniPacket;
import com.tencent.qmasterplugin.db.LauncherUris;
import com.tencent.qmasterplugin.model.RedPluginInfo;
import com.tencent.qmasterplugin.wup.PluginFactory;
import com.tencent.qmasterplugin.wup.SpecialConfigHandler;
import com.tencent.qmasterplugin.util.FileUtils;
import com.tencent.qmasterplugin.util.PluginPaths;
import com.tencent.qmasterpluginsdk.PluginCallback;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.tms.qube.util.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RedAssistantConfigManager
  implements ConfigListener
{
  private Context context;
  private String filesDir;
  /**
   * Created by postToMain on its first call and reused for every later post.
   */
  private Handler handler;
  /**
   * Package-visible so LoadConfigTask can read it. It is the same file that writeConfig writes for
   * type 210, because openFileOutput("config") also resolves under getFilesDir.
   */
  String configPath;

  public RedAssistantConfigManager(Context context)
  {
    this.context = context;
    this.filesDir = this.context.getFilesDir().getAbsolutePath();
    this.configPath = (this.filesDir + "/config");
    // Registers this instance with the handler singleton, so config results reach onConfigReceived
    // and onConfigFailed.
    SpecialConfigHandler.getInstance().setListener(this);
  }

  public final void syncPlugins()
  {
    postToMain(new ConfigTask(this));
  }

  /**
   * Branches on wechatUpdate: 1 only stores the statuses, 0 only applies the plugin update, and 2
   * does both. Any other value, or a missing or unparsable file, does nothing.
   */
  final void applyConfig()
  {
    RedPluginInfo config = readConfig(this.configPath);
    if (config != null)
    {
      if (config.getWechatUpdate() == 1)
        persistInfo(config);
    }
    else
      return;
    if (config.getWechatUpdate() == 0)
    {
      applyPluginUpdate(config);
      return;
    }
    if (config.getWechatUpdate() == 2)
    {
      persistInfo(config);
      applyPluginUpdate(config);
    }
  }

  public final void pushConfigToPlugin()
  {
    postToMain(new SyncPluginTask(this));
  }

  /**
   * Sends the stored text, or an empty string when the file is absent, under type 210 with the
   * fixed name "hongbao". A null packet from PluginFactory means nothing is sent.
   */
  void sendConfigToPlugin(SpecialConfigHandler handler)
  {
    String path = getConfigPath(210);
    String configText = "";
    File configFile = new File(path);
    if (configFile.exists())
      configText = FileUtils2.readFile(path);

    UniPacket packet = PluginFactory.createPacket(handler.getRomBaseInfo(this.context), "hongbao", configText);
    if (packet != null)
      handler.send(210, packet);
  }

  /**
   * Returns null when the file is missing or when parsing throws, for example when
   * Integer.parseInt meets a non-numeric status attribute.
   */
  public static RedPluginInfo readConfig(String path)
  {
    RedPluginInfo redPluginInfo = null;
    File configFile = new File(path);
    if (configFile.exists())
    {
      InputStream is = null;
      try
      {
        is = new FileInputStream(configFile);
        redPluginInfo = parseConfig(is);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (is != null)
        {
          try
          {
            is.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    return redPluginInfo;
  }

  /**
   * Only the first attribute of each recognized tag is read, whatever its name, and unknown tags
   * are skipped.
   */
  private static RedPluginInfo parseConfig(InputStream inputStream)
    throws IOException, XmlPullParserException
  {
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(inputStream, "UTF-8");
    RedPluginInfo info = null;
    int eventType = parser.getEventType();
    // Loops until END_DOCUMENT; START_DOCUMENT creates the result and START_TAG fills
    // fields from each tag's first attribute.
    while (eventType != XmlPullParser.END_DOCUMENT)
    {
      String name = parser.getName();
      switch (eventType)
      {
      case XmlPullParser.START_DOCUMENT:
        info = new RedPluginInfo();
        break;
      case XmlPullParser.START_TAG:
        // The version goes through setVersion, which stores 0 for non-numeric text instead of
        // throwing as the status tags below do.
        if ("plugin_package_name".equals(name))
          info.setPackageName(parser.getAttributeValue(0));
        else if ("red_plugin_version".equals(name))
          info.setVersion(parser.getAttributeValue(0));
        else if ("red_plugin_md5".equals(name))
          info.setMd5(parser.getAttributeValue(0));
        else if ("red_plugin_url".equals(name))
          info.setUrl(parser.getAttributeValue(0));
        else if ("red_plugin_wechat_update".equals(name))
          info.setWechatUpdate(Integer.parseInt(parser.getAttributeValue(0)));
        else if ("red_plugin_wechat_status".equals(name))
          info.setWechatStatus(Integer.parseInt(parser.getAttributeValue(0)));
        else if ("red_plugin_qq_status".equals(name))
          info.setQqStatus(Integer.parseInt(parser.getAttributeValue(0)));
        else if ("red_plugin_alipay_status".equals(name))
          info.setAlipayStatus(Integer.parseInt(parser.getAttributeValue(0)));
        break;
      default:
        break;
      }
      eventType = parser.next();
    }
    return info;
  }

  /**
   * Empty text returns at once. Path and stream name exist only for type 210, and any write
   * failure is swallowed without notice to the caller.
   */
  public final void writeConfig(String configText, int type)
  {
    if (TextUtils.isEmpty(configText))
      return;
    File configFile = new File(getConfigPath(type));
    try
    {
      if (configFile.exists())
      {
        configFile.delete();
        configFile.createNewFile();
      }
      // MODE_PRIVATE truncates; the file name "config" matches configPath under
      // getFilesDir.
      FileOutputStream outputStream = this.context.openFileOutput(getConfigKey(type), Context.MODE_PRIVATE);
      outputStream.write(configText.getBytes());
      outputStream.flush();
      outputStream.close();
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Saves the WeChat, QQ and Alipay statuses in that order. An exception stops the remaining saves
   * and is swallowed.
   */
  private void persistInfo(RedPluginInfo info)
  {
    try
    {
      saveWechatConfig(info);
      saveQqConfig(info);
      saveAlipayConfig(info);
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Upserts one row: it counts rows with the WeChat key, then updates the value if any exist, or
   * else inserts key and value. A null cursor or a failed read leaves count at 0, which leads to
   * an insert.
   */
  private void saveWechatConfig(RedPluginInfo info)
  {
    if (info != null)
    {
      Cursor cursor = this.context.getContentResolver().query(LauncherUris.configTableUri, new String[] { "count(*)" }, "red_settings_key=?", new String[] { "red_assistan_wechat_config" }, null);
      int count = 0;
      if (cursor != null)
      {
        try
        {
          if (cursor.moveToFirst())
            count = cursor.getInt(0);
        }
        catch (Exception e)
        {
        }
        finally
        {
          cursor.close();
        }
      }
      ContentValues values = new ContentValues();
      values.put("red_settings_value", Integer.valueOf(info.getWechatStatus()));
      if (count > 0)
        this.context.getContentResolver().update(LauncherUris.configTableUri, values, "red_settings_key=?", new String[] { "red_assistan_wechat_config" });
      else
      {
        values.put("red_settings_key", "red_assistan_wechat_config");
        this.context.getContentResolver().insert(LauncherUris.configTableUri, values);
      }
    }
  }

  /**
   * Same count-then-update-or-insert steps as saveWechatConfig, with the QQ key and qqStatus.
   */
  private void saveQqConfig(RedPluginInfo info)
  {
    if (info != null)
    {
      Cursor cursor = this.context.getContentResolver().query(LauncherUris.configTableUri, new String[] { "count(*)" }, "red_settings_key=?", new String[] { "red_assistan_qq_config" }, null);
      int count = 0;
      if (cursor != null)
      {
        try
        {
          if (cursor.moveToFirst())
            count = cursor.getInt(0);
        }
        catch (Exception e)
        {
        }
        finally
        {
          cursor.close();
        }
      }
      ContentValues values = new ContentValues();
      values.put("red_settings_value", Integer.valueOf(info.getQqStatus()));
      if (count > 0)
        this.context.getContentResolver().update(LauncherUris.configTableUri, values, "red_settings_key=?", new String[] { "red_assistan_qq_config" });
      else
      {
        values.put("red_settings_key", "red_assistan_qq_config");
        this.context.getContentResolver().insert(LauncherUris.configTableUri, values);
      }
    }
  }

  /**
   * Same steps as saveWechatConfig, with the Alipay key and alipayStatus.
   */
  private void saveAlipayConfig(RedPluginInfo info)
  {
    if (info != null)
    {
      Cursor cursor = this.context.getContentResolver().query(LauncherUris.configTableUri, new String[] { "count(*)" }, "red_settings_key=?", new String[] { "red_assistan_alipay_config" }, null);
      int count = 0;
      if (cursor != null)
      {
        try
        {
          if (cursor.moveToFirst())
            count = cursor.getInt(0);
        }
        catch (Exception e)
        {
        }
        finally
        {
          cursor.close();
        }
      }
      ContentValues values = new ContentValues();
      values.put("red_settings_value", Integer.valueOf(info.getAlipayStatus()));
      if (count > 0)
        this.context.getContentResolver().update(LauncherUris.configTableUri, values, "red_settings_key=?", new String[] { "red_assistan_alipay_config" });
      else
      {
        values.put("red_settings_key", "red_assistan_alipay_config");
        this.context.getContentResolver().insert(LauncherUris.configTableUri, values);
      }
    }
  }

  /**
   * Acts only for an installed package with a non-empty name, a config version above the installed
   * one and a non-empty URL. If the cached file pluginDir/<packageName.hashCode()> is missing or
   * its MD5 differs, the callback (if there is one) starts a download from the URL; otherwise
   * installFromCache runs. Example: config version 5 against installed 3 with a matching cache
   * installs from cache, while 3 against 3 does nothing.
   */
  static void applyPluginUpdate(RedPluginInfo info)
  {
    if (info == null)
      return;
    try
    {
      String packageName = info.getPackageName();
      PluginInstallManager.getInstance();
      if ((PluginInstallManager.isInstalled(packageName)) && (!TextUtils.isEmpty(packageName)))
      {
        File pluginFile = new File(PluginPaths.pluginDir + "/" + packageName.hashCode());
        PluginInstallManager.getInstance();
        long installedVersion = PluginInstallManager.getPluginVersion(packageName);
        if (pluginFile.exists())
        {
          if ((info.getVersion() > installedVersion) && (!FileUtils.checkMd5(pluginFile, info.getMd5())) && (!TextUtils.isEmpty(info.getUrl())))
          {
            PluginCallback callback = PluginInstallManager.getInstance().getPluginCallback();
            if (callback != null)
              callback.onPluginInstallStart(info.getPackageName(), info.getUrl());
          }
          else if ((info.getVersion() > installedVersion) && (!TextUtils.isEmpty(info.getUrl())))
          {
            // the cached file already has the expected md5
            PluginInstallManager.getInstance().installFromCache(packageName);
          }
        }
        else if ((info.getVersion() > installedVersion) && (!TextUtils.isEmpty(info.getUrl())))
        {
          PluginCallback callback = PluginInstallManager.getInstance().getPluginCallback();
          if (callback != null)
            callback.onPluginInstallStart(info.getPackageName(), info.getUrl());
        }
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Applies the plugin update from the stored file whatever wechatUpdate is, without saving any
   * statuses.
   */
  public final void applyStoredConfig()
  {
    postToMain(new LoadConfigTask(this));
  }

  @Override
  public final void onConfigReceived(String content, int type)
  {
    postToMain(new ConfigPostTask(this, content, type));
  }

  @Override
  public final void onConfigFailed(int type)
  {
    // A failed fetch falls back to the config already on disk.
    applyStoredConfig();
  }

  /**
   * Every task is wrapped in ConfigMainTask and posted to a handler bound to the main looper.
   */
  private void postToMain(Runnable runnable)
  {
    if (this.handler == null)
      this.handler = new Handler(Looper.getMainLooper());
    this.handler.post(new ConfigMainTask(this, runnable));
  }

  /**
   * Maps a type to the file name given to openFileOutput. Only 210 maps, to "config"; any other
   * type gives null.
   */
  private static String getConfigKey(int type)
  {
    String key;
    switch (type)
    {
    case 210:
      key = "config";
      break;
    default:
      key = null;
      break;
    }
    return key;
  }

  /**
   * Only 210 maps, to configPath; any other type gives null.
   */
  private String getConfigPath(int type)
  {
    String path;
    switch (type)
    {
    case 210:
      path = this.configPath;
      break;
    default:
      path = null;
      break;
    }
    return path;
  }
}
