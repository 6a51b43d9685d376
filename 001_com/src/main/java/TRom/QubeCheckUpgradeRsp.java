package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/**
 * Response record with sixteen tagged fields, 0 to 15 in declaration order; writeTo, readFrom,
 * display and displaySimple all walk the fields in that order.
 */
public final class QubeCheckUpgradeRsp
  extends h
  implements Cloneable
{
  // Prototype values the reader uses to decode nested fields
  static QubeNotifyBar cache_stNotifyBar = new QubeNotifyBar();
  /**
   * This prototype list is filled with one QubeFeatureDesc in the static block at the end, so the
   * reader has an element instance to work from for tag 15.
   */
  static ArrayList<QubeFeatureDesc> cache_vFeatureList = new ArrayList();
  public String sPackageURL = "";
  public String sText = "";
  public int iPackageSize = 0;
  public String sReleaseTime = "";
  public String sTitle = "";
  public String sPackageMd5 = "";
  public int iVersion = 0;
  public String sPatchURL = "";
  public int iPatchSize = 0;
  public String sPatchMd5 = "";
  public QubeNotifyBar stNotifyBar = null;
  public int iPushLimit = 0;
  public int iPushInterval = 0;
  public int iPushLimitLow = 0;
  public int iPushIntervalLow = 0;
  public ArrayList<QubeFeatureDesc> vFeatureList = null;
  
  public final String className()
  {
    return "TRom.QubeCheckUpgradeRsp";
  }
  
  public final String fullClassName()
  {
    return "TRom.QubeCheckUpgradeRsp";
  }
  
  public QubeCheckUpgradeRsp() {}
  
  public QubeCheckUpgradeRsp(String sPackageURL, String sText, int iPackageSize, String sReleaseTime, String sTitle, String sPackageMd5, int iVersion, String sPatchURL, int iPatchSize, String sPatchMd5, QubeNotifyBar stNotifyBar, int iPushLimit, int iPushInterval, int iPushLimitLow, int iPushIntervalLow, ArrayList<QubeFeatureDesc> vFeatureList)
  {
    this.sPackageURL = sPackageURL;
    this.sText = sText;
    this.iPackageSize = iPackageSize;
    this.sReleaseTime = sReleaseTime;
    this.sTitle = sTitle;
    this.sPackageMd5 = sPackageMd5;
    this.iVersion = iVersion;
    this.sPatchURL = sPatchURL;
    this.iPatchSize = iPatchSize;
    this.sPatchMd5 = sPatchMd5;
    this.stNotifyBar = stNotifyBar;
    this.iPushLimit = iPushLimit;
    this.iPushInterval = iPushInterval;
    this.iPushLimitLow = iPushLimitLow;
    this.iPushIntervalLow = iPushIntervalLow;
    this.vFeatureList = vFeatureList;
  }
  
  public final String getSPackageURL()
  {
    return this.sPackageURL;
  }
  
  public final void setSPackageURL(String sPackageURL)
  {
    this.sPackageURL = sPackageURL;
  }
  
  public final String getSText()
  {
    return this.sText;
  }
  
  public final void setSText(String sText)
  {
    this.sText = sText;
  }
  
  public final int getIPackageSize()
  {
    return this.iPackageSize;
  }
  
  public final void setIPackageSize(int iPackageSize)
  {
    this.iPackageSize = iPackageSize;
  }
  
  public final String getSReleaseTime()
  {
    return this.sReleaseTime;
  }
  
  public final void setSReleaseTime(String sReleaseTime)
  {
    this.sReleaseTime = sReleaseTime;
  }
  
  public final String getSTitle()
  {
    return this.sTitle;
  }
  
  public final void setSTitle(String sTitle)
  {
    this.sTitle = sTitle;
  }
  
  public final String getSPackageMd5()
  {
    return this.sPackageMd5;
  }
  
  public final void setSPackageMd5(String sPackageMd5)
  {
    this.sPackageMd5 = sPackageMd5;
  }
  
  public final int getIVersion()
  {
    return this.iVersion;
  }
  
  public final void setIVersion(int iVersion)
  {
    this.iVersion = iVersion;
  }
  
  public final String getSPatchURL()
  {
    return this.sPatchURL;
  }
  
  public final void setSPatchURL(String sPatchURL)
  {
    this.sPatchURL = sPatchURL;
  }
  
  public final int getIPatchSize()
  {
    return this.iPatchSize;
  }
  
  public final void setIPatchSize(int iPatchSize)
  {
    this.iPatchSize = iPatchSize;
  }
  
  public final String getSPatchMd5()
  {
    return this.sPatchMd5;
  }
  
  public final void setSPatchMd5(String sPatchMd5)
  {
    this.sPatchMd5 = sPatchMd5;
  }
  
  public final QubeNotifyBar getStNotifyBar()
  {
    return this.stNotifyBar;
  }
  
  public final void setStNotifyBar(QubeNotifyBar stNotifyBar)
  {
    this.stNotifyBar = stNotifyBar;
  }
  
  public final int getIPushLimit()
  {
    return this.iPushLimit;
  }
  
  public final void setIPushLimit(int iPushLimit)
  {
    this.iPushLimit = iPushLimit;
  }
  
  public final int getIPushInterval()
  {
    return this.iPushInterval;
  }
  
  public final void setIPushInterval(int iPushInterval)
  {
    this.iPushInterval = iPushInterval;
  }
  
  public final int getIPushLimitLow()
  {
    return this.iPushLimitLow;
  }
  
  public final void setIPushLimitLow(int iPushLimitLow)
  {
    this.iPushLimitLow = iPushLimitLow;
  }
  
  public final int getIPushIntervalLow()
  {
    return this.iPushIntervalLow;
  }
  
  public final void setIPushIntervalLow(int iPushIntervalLow)
  {
    this.iPushIntervalLow = iPushIntervalLow;
  }
  
  public final ArrayList<QubeFeatureDesc> getVFeatureList()
  {
    return this.vFeatureList;
  }
  
  public final void setVFeatureList(ArrayList<QubeFeatureDesc> vFeatureList)
  {
    this.vFeatureList = vFeatureList;
  }
  
  public final boolean equals(Object object)
  {
    boolean result = false;
    if (object != null)
    {
      QubeCheckUpgradeRsp rsp = (QubeCheckUpgradeRsp)object;
      // Equality compares all sixteen fields, including the nested notify bar and the feature
      // list, so a change to any one of them breaks equality.
      if ((i.a(this.sPackageURL, rsp.sPackageURL)) && (i.a(this.sText, rsp.sText)) && (i.a(this.iPackageSize, rsp.iPackageSize)) && (i.a(this.sReleaseTime, rsp.sReleaseTime)) && (i.a(this.sTitle, rsp.sTitle)) && (i.a(this.sPackageMd5, rsp.sPackageMd5)) && (i.a(this.iVersion, rsp.iVersion)) && (i.a(this.sPatchURL, rsp.sPatchURL)) && (i.a(this.iPatchSize, rsp.iPatchSize)) && (i.a(this.sPatchMd5, rsp.sPatchMd5)) && (i.a(this.stNotifyBar, rsp.stNotifyBar)) && (i.a(this.iPushLimit, rsp.iPushLimit)) && (i.a(this.iPushInterval, rsp.iPushInterval)) && (i.a(this.iPushLimitLow, rsp.iPushLimitLow)) && (i.a(this.iPushIntervalLow, rsp.iPushIntervalLow)) && (i.a(this.vFeatureList, rsp.vFeatureList))) {
        result = true;
      }
    }
    return result;
  }
  
  // No key fields are defined, so hashing is reported as unsupported
  public final int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception exception)
    {
      exception.printStackTrace(); }
    return 0;
  }
  
  public final Object clone()
  {
    Object copy = null;
    try
    {
      copy = super.clone();
    }
    catch (CloneNotSupportedException exception)
    {
      assert (false);
    }
    return copy;
  }
  
  /**
   * String and object fields are skipped when null, so their tags are simply absent from the
   * output; int fields are always written.
   */
  public final void writeTo(g writer)
  {
    if (this.sPackageURL != null) {
      writer.a(this.sPackageURL, 0);
    }
    if (this.sText != null) {
      writer.a(this.sText, 1);
    }
    // The ints here, at tags 2, 6, 8 and 11 to 14, are written unconditionally, so a zero still
    // occupies its tag.
    writer.a(this.iPackageSize, 2);
    if (this.sReleaseTime != null) {
      writer.a(this.sReleaseTime, 3);
    }
    if (this.sTitle != null) {
      writer.a(this.sTitle, 4);
    }
    if (this.sPackageMd5 != null) {
      writer.a(this.sPackageMd5, 5);
    }
    writer.a(this.iVersion, 6);
    if (this.sPatchURL != null) {
      writer.a(this.sPatchURL, 7);
    }
    writer.a(this.iPatchSize, 8);
    if (this.sPatchMd5 != null) {
      writer.a(this.sPatchMd5, 9);
    }
    // The nested notify bar is written under tag 10 only when it is set.
    if (this.stNotifyBar != null) {
      writer.a(this.stNotifyBar, 10);
    }
    writer.a(this.iPushLimit, 11);
    writer.a(this.iPushInterval, 12);
    writer.a(this.iPushLimitLow, 13);
    writer.a(this.iPushIntervalLow, 14);
    if (this.vFeatureList != null) {
      writer.a(this.vFeatureList, 15);
    }
  }
  
  public final void readFrom(e reader)
  {
    // Strings and nested objects are assigned straight from the reader, so whatever it returns
    // replaces the field's default.
    this.sPackageURL = reader.a(0, false);
    this.sText = reader.a(1, false);
    this.iPackageSize = reader.a(this.iPackageSize, 2, false);
    this.sReleaseTime = reader.a(3, false);
    this.sTitle = reader.a(4, false);
    this.sPackageMd5 = reader.a(5, false);
    this.iVersion = reader.a(this.iVersion, 6, false);
    this.sPatchURL = reader.a(7, false);
    this.iPatchSize = reader.a(this.iPatchSize, 8, false);
    this.sPatchMd5 = reader.a(9, false);
    // The cached prototype is passed for tag 10 and the result is cast back to QubeNotifyBar.
    this.stNotifyBar = ((QubeNotifyBar)reader.a(cache_stNotifyBar, 10, false));
    this.iPushLimit = reader.a(this.iPushLimit, 11, false);
    this.iPushInterval = reader.a(this.iPushInterval, 12, false);
    this.iPushLimitLow = reader.a(this.iPushLimitLow, 13, false);
    this.iPushIntervalLow = reader.a(this.iPushIntervalLow, 14, false);
    // The feature list is read through a different reader method than the other fields, using the
    // one-element prototype list; the cast back to ArrayList is unchecked.
    this.vFeatureList = ((ArrayList)reader.a_5(cache_vFeatureList, 15, false));
  }
  
  public final void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.sPackageURL, "sPackageURL");
    displayer.a(this.sText, "sText");
    displayer.a(this.iPackageSize, "iPackageSize");
    displayer.a(this.sReleaseTime, "sReleaseTime");
    displayer.a(this.sTitle, "sTitle");
    displayer.a(this.sPackageMd5, "sPackageMd5");
    displayer.a(this.iVersion, "iVersion");
    displayer.a(this.sPatchURL, "sPatchURL");
    displayer.a(this.iPatchSize, "iPatchSize");
    displayer.a(this.sPatchMd5, "sPatchMd5");
    displayer.a(this.stNotifyBar, "stNotifyBar");
    displayer.a(this.iPushLimit, "iPushLimit");
    displayer.a(this.iPushInterval, "iPushInterval");
    displayer.a(this.iPushLimitLow, "iPushLimitLow");
    displayer.a(this.iPushIntervalLow, "iPushIntervalLow");
    displayer.a(this.vFeatureList, "vFeatureList");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.sPackageURL, true);
    displayer.a(this.sText, true);
    displayer.a(this.iPackageSize, true);
    displayer.a(this.sReleaseTime, true);
    displayer.a(this.sTitle, true);
    displayer.a(this.sPackageMd5, true);
    displayer.a(this.iVersion, true);
    displayer.a(this.sPatchURL, true);
    displayer.a(this.iPatchSize, true);
    displayer.a(this.sPatchMd5, true);
    displayer.a(this.stNotifyBar, true);
    displayer.a(this.iPushLimit, true);
    displayer.a(this.iPushInterval, true);
    displayer.a(this.iPushLimitLow, true);
    displayer.a(this.iPushIntervalLow, true);
    // Only the last field passes false; every field before it passes true.
    displayer.a(this.vFeatureList, false);
  }
  
  /**
   * Runs once at class load, before any readFrom call, so the list prototype already holds its
   * element.
   */
  static
  {
    QubeFeatureDesc desc = new QubeFeatureDesc();
    cache_vFeatureList.add(desc);
  }
}
