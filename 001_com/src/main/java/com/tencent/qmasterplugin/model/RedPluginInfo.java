/*
 * Mutable holder for one parsed plugin config: package name, version, MD5, download URL, an update
 * mode and three per-app status values. Each field keeps Java's default, null or 0, until its
 * setter runs, so tags missing from the XML leave those defaults in place.
 */
package com.tencent.qmasterplugin.model;

public final class RedPluginInfo
{
  private int alipayStatus;
  private String md5;
  private String packageName;
  private int qqStatus;
  private String url;
  private long version;
  private int wechatStatus;
  private int wechatUpdate;

  public final String getMd5()
  {
    return this.md5;
  }

  public final void setMd5(String md5)
  {
    this.md5 = md5;
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final void setUrl(String url)
  {
    this.url = url;
  }

  public final int getWechatStatus()
  {
    return this.wechatStatus;
  }

  public final void setWechatStatus(int wechatStatus)
  {
    this.wechatStatus = wechatStatus;
  }

  public final int getWechatUpdate()
  {
    return this.wechatUpdate;
  }

  public final void setWechatUpdate(int wechatUpdate)
  {
    this.wechatUpdate = wechatUpdate;
  }

  public final String getPackageName()
  {
    return this.packageName;
  }

  public final void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public final int getQqStatus()
  {
    return this.qqStatus;
  }

  public final void setQqStatus(int qqStatus)
  {
    this.qqStatus = qqStatus;
  }

  public final int getAlipayStatus()
  {
    return this.alipayStatus;
  }

  public final void setAlipayStatus(int alipayStatus)
  {
    this.alipayStatus = alipayStatus;
  }

  public final long getVersion()
  {
    return this.version;
  }

  /**
   * Takes the version as text and stores it as a long. Null or non-numeric input such as "1.2"
   * stores 0 instead of throwing.
   */
  public final void setVersion(String version)
  {
    try
    {
      this.version = Long.parseLong(version);
      return;
    }
    catch (Exception e)
    {
      this.version = 0L;
    }
  }
}
