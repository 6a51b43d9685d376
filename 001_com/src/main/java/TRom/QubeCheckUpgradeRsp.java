/*
 * Carries an upgrade-check response as a JCE struct: package and patch download details, display
 * text, a notification bar, push limits and intervals, and a list of feature descriptions. writeTo
 * encodes the sixteen fields under tags 0 to 15 in declaration order, and readFrom decodes the
 * same tags. String, nested-struct and list fields are skipped when null, while int fields are
 * always written. The two static cache fields act as type prototypes for readFrom, and the static
 * block at the end must fill the list prototype before any decode. display and displaySimple
 * render every field to a StringBuilder.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class QubeCheckUpgradeRsp
  extends JceStruct
  implements Cloneable
{
  // Prototype values the reader uses to decode nested fields
  static QubeNotifyBar cache_stNotifyBar = new QubeNotifyBar();
  /**
   * Holds one QubeFeatureDesc, added by the static block at the end of the class, so the reader
   * has an element to model each decoded list entry on.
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
  /**
   * Starts as null rather than an empty struct, so a freshly built instance writes no tag 10 until
   * this is set.
   */
  public QubeNotifyBar stNotifyBar = null;
  public int iPushLimit = 0;
  public int iPushInterval = 0;
  public int iPushLimitLow = 0;
  public int iPushIntervalLow = 0;
  /**
   * Starts as null, so a freshly built instance writes no tag 15 until a list is set.
   */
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
      // All sixteen fields are compared in declaration order, and the && chain stops at the first
      // pair that differs. The nested struct and the list go through JceUtil.equals as well, so a
      // null on both sides counts as equal there.
      if ((JceUtil.equals(this.sPackageURL, rsp.sPackageURL)) && (JceUtil.equals(this.sText, rsp.sText)) && (JceUtil.equals(this.iPackageSize, rsp.iPackageSize)) && (JceUtil.equals(this.sReleaseTime, rsp.sReleaseTime)) && (JceUtil.equals(this.sTitle, rsp.sTitle)) && (JceUtil.equals(this.sPackageMd5, rsp.sPackageMd5)) && (JceUtil.equals(this.iVersion, rsp.iVersion)) && (JceUtil.equals(this.sPatchURL, rsp.sPatchURL)) && (JceUtil.equals(this.iPatchSize, rsp.iPatchSize)) && (JceUtil.equals(this.sPatchMd5, rsp.sPatchMd5)) && (JceUtil.equals(this.stNotifyBar, rsp.stNotifyBar)) && (JceUtil.equals(this.iPushLimit, rsp.iPushLimit)) && (JceUtil.equals(this.iPushInterval, rsp.iPushInterval)) && (JceUtil.equals(this.iPushLimitLow, rsp.iPushLimitLow)) && (JceUtil.equals(this.iPushIntervalLow, rsp.iPushIntervalLow)) && (JceUtil.equals(this.vFeatureList, rsp.vFeatureList))) {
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
      // The class implements Cloneable, so the catch branch is not expected to run, and the result
      // is whatever super.clone returns.
      copy = super.clone();
    }
    catch (CloneNotSupportedException exception)
    {
      assert (false);
    }
    return copy;
  }
  
  public final void writeTo(JceOutputStream writer)
  {
    // Each String, the nested struct and the list are written only when non-null. For example,
    // with only sPatchURL null, the output carries tags 0 to 6 and 8 to 15 and omits tag 7.
    if (this.sPackageURL != null) {
      writer.write(this.sPackageURL, 0);
    }
    if (this.sText != null) {
      writer.write(this.sText, 1);
    }
    // Ints have no null state, so tags 2, 6, 8 and 11 to 14 are written on every call.
    writer.write(this.iPackageSize, 2);
    if (this.sReleaseTime != null) {
      writer.write(this.sReleaseTime, 3);
    }
    if (this.sTitle != null) {
      writer.write(this.sTitle, 4);
    }
    if (this.sPackageMd5 != null) {
      writer.write(this.sPackageMd5, 5);
    }
    writer.write(this.iVersion, 6);
    if (this.sPatchURL != null) {
      writer.write(this.sPatchURL, 7);
    }
    writer.write(this.iPatchSize, 8);
    if (this.sPatchMd5 != null) {
      writer.write(this.sPatchMd5, 9);
    }
    if (this.stNotifyBar != null) {
      // Written as a nested struct under tag 10, which readFrom decodes using cache_stNotifyBar.
      writer.write(this.stNotifyBar, 10);
    }
    writer.write(this.iPushLimit, 11);
    writer.write(this.iPushInterval, 12);
    writer.write(this.iPushLimitLow, 13);
    writer.write(this.iPushIntervalLow, 14);
    if (this.vFeatureList != null) {
      writer.write(this.vFeatureList, 15);
    }
  }
  
  public final void readFrom(JceInputStream reader)
  {
    // Every read is marked not required, and the tags match those in writeTo one for one. Changing
    // a tag here without the same change in writeTo would route data into the wrong field.
    this.sPackageURL = reader.readString(0, false);
    this.sText = reader.readString(1, false);
    this.iPackageSize = reader.read(this.iPackageSize, 2, false);
    this.sReleaseTime = reader.readString(3, false);
    this.sTitle = reader.readString(4, false);
    this.sPackageMd5 = reader.readString(5, false);
    this.iVersion = reader.read(this.iVersion, 6, false);
    this.sPatchURL = reader.readString(7, false);
    this.iPatchSize = reader.read(this.iPatchSize, 8, false);
    this.sPatchMd5 = reader.readString(9, false);
    // The static prototype tells the reader which struct type to decode. The returned Object is
    // cast back to the field's type.
    this.stNotifyBar = ((QubeNotifyBar)reader.read(cache_stNotifyBar, 10, false));
    this.iPushLimit = reader.read(this.iPushLimit, 11, false);
    this.iPushInterval = reader.read(this.iPushInterval, 12, false);
    this.iPushLimitLow = reader.read(this.iPushLimitLow, 13, false);
    this.iPushIntervalLow = reader.read(this.iPushIntervalLow, 14, false);
    // The list prototype holds one QubeFeatureDesc, which tells the reader the element type. The
    // raw cast assigns the decoded list to the field.
    this.vFeatureList = ((ArrayList)reader.read(cache_vFeatureList, 15, false));
  }
  
  public final void display(StringBuilder builder, int level)
  {
    // Writes each field with its name at the given indent level, with nested struct and list
    // fields included.
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sPackageURL, "sPackageURL");
    displayer.display(this.sText, "sText");
    displayer.display(this.iPackageSize, "iPackageSize");
    displayer.display(this.sReleaseTime, "sReleaseTime");
    displayer.display(this.sTitle, "sTitle");
    displayer.display(this.sPackageMd5, "sPackageMd5");
    displayer.display(this.iVersion, "iVersion");
    displayer.display(this.sPatchURL, "sPatchURL");
    displayer.display(this.iPatchSize, "iPatchSize");
    displayer.display(this.sPatchMd5, "sPatchMd5");
    displayer.display(this.stNotifyBar, "stNotifyBar");
    displayer.display(this.iPushLimit, "iPushLimit");
    displayer.display(this.iPushInterval, "iPushInterval");
    displayer.display(this.iPushLimitLow, "iPushLimitLow");
    displayer.display(this.iPushIntervalLow, "iPushIntervalLow");
    displayer.display(this.vFeatureList, "vFeatureList");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The flag is true on every field except vFeatureList, the last one, so it marks whether
    // another field follows.
    displayer.displaySimple(this.sPackageURL, true);
    displayer.displaySimple(this.sText, true);
    displayer.displaySimple(this.iPackageSize, true);
    displayer.displaySimple(this.sReleaseTime, true);
    displayer.displaySimple(this.sTitle, true);
    displayer.displaySimple(this.sPackageMd5, true);
    displayer.displaySimple(this.iVersion, true);
    displayer.displaySimple(this.sPatchURL, true);
    displayer.displaySimple(this.iPatchSize, true);
    displayer.displaySimple(this.sPatchMd5, true);
    displayer.displaySimple(this.stNotifyBar, true);
    displayer.displaySimple(this.iPushLimit, true);
    displayer.displaySimple(this.iPushInterval, true);
    displayer.displaySimple(this.iPushLimitLow, true);
    displayer.displaySimple(this.iPushIntervalLow, true);
    displayer.displaySimple(this.vFeatureList, false);
  }
  
  /**
   * Static initializers run in textual order, so cache_vFeatureList already exists when this block
   * adds its one prototype element. This happens once, when the class is loaded.
   */
  static
  {
    QubeFeatureDesc desc = new QubeFeatureDesc();
    cache_vFeatureList.add(desc);
  }
}
