package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.HashMap;
import java.util.Map;

/**
 * Serializable record for one option entry, built on the base class h. readFrom and writeTo assign
 * each field a fixed numeric tag from 0 to 17, so a tag must not be renumbered or reused while
 * peers still exchange this record.
 */
public final class OptUnit extends h
  implements Cloneable
{
  // Sample values that tell the reader which types to decode for the nested fields
  static Map<String, Integer> cache_mMinVersion = new HashMap();
  static OptTip cache_stTip;
  static OpenAppParam cache_stAppParam;
  static OpenUrlParam cache_stUrlParam;
  public int iOptId = 0;
  public String sPackageName = "";
  public String sClassName = "";
  public int iOptType = 0;
  public String sIconUrl = "";
  public Map<String, Integer> mMinVersion = null;
  public String sIconTile = "";
  public String sWebUrl = "";
  public OptTip stTip = null;
  public OpenAppParam stAppParam = null;
  public OpenUrlParam stUrlParam = null;
  public int iDel2Tool = 0;
  public int iAddFolder = 0;
  public int iDelHide = 0;
  public String sOSLimit = "";
  public int iWifiDownload = 0;
  public int iProfileId = 0;
  public int iMatchType = 0;

  public String className()
  {
    return "TRom.OptUnit";
  }

  public String fullClassName()
  {
    return "TRom.OptUnit";
  }

  public OptUnit()
  {
  }

  public OptUnit(int iOptId, String sPackageName, String sClassName, int iOptType, String sIconUrl, Map<String, Integer> mMinVersion, String sIconTile, String sWebUrl, OptTip stTip, OpenAppParam stAppParam, OpenUrlParam stUrlParam, int iDel2Tool, int iAddFolder, int iDelHide, String sOSLimit, int iWifiDownload, int iProfileId, int iMatchType)
  {
    this.iOptId = iOptId;
    this.sPackageName = sPackageName;
    this.sClassName = sClassName;
    this.iOptType = iOptType;
    this.sIconUrl = sIconUrl;
    this.mMinVersion = mMinVersion;
    this.sIconTile = sIconTile;
    this.sWebUrl = sWebUrl;
    this.stTip = stTip;
    this.stAppParam = stAppParam;
    this.stUrlParam = stUrlParam;
    this.iDel2Tool = iDel2Tool;
    this.iAddFolder = iAddFolder;
    this.iDelHide = iDelHide;
    this.sOSLimit = sOSLimit;
    this.iWifiDownload = iWifiDownload;
    this.iProfileId = iProfileId;
    this.iMatchType = iMatchType;
  }

  public int getIDelHide()
  {
    return this.iDelHide;
  }

  public int getIMatchType()
  {
    return this.iMatchType;
  }

  public int getIOptId()
  {
    return this.iOptId;
  }

  public int getIOptType()
  {
    return this.iOptType;
  }

  public int getIProfileId()
  {
    return this.iProfileId;
  }

  public int getIWifiDownload()
  {
    return this.iWifiDownload;
  }

  public Map<String, Integer> getMMinVersion()
  {
    return this.mMinVersion;
  }

  public String getSClassName()
  {
    return this.sClassName;
  }

  public String getSIconTile()
  {
    return this.sIconTile;
  }

  public String getSIconUrl()
  {
    return this.sIconUrl;
  }

  public String getSPackageName()
  {
    return this.sPackageName;
  }

  public String getSWebUrl()
  {
    return this.sWebUrl;
  }

  public OpenAppParam getStAppParam()
  {
    return this.stAppParam;
  }

  public OptTip getStTip()
  {
    return this.stTip;
  }

  public OpenUrlParam getStUrlParam()
  {
    return this.stUrlParam;
  }

  public int getIAddFolder()
  {
    return this.iAddFolder;
  }

  public int getIDel2Tool()
  {
    return this.iDel2Tool;
  }

  public String getSOSLimit()
  {
    return this.sOSLimit;
  }

  public void setIDelHide(int iDelHide)
  {
    this.iDelHide = iDelHide;
  }

  public void setIMatchType(int iMatchType)
  {
    this.iMatchType = iMatchType;
  }

  public void setIOptId(int iOptId)
  {
    this.iOptId = iOptId;
  }

  public void setIOptType(int iOptType)
  {
    this.iOptType = iOptType;
  }

  public void setIProfileId(int iProfileId)
  {
    this.iProfileId = iProfileId;
  }

  public void setIWifiDownload(int iWifiDownload)
  {
    this.iWifiDownload = iWifiDownload;
  }

  public void setMMinVersion(Map<String, Integer> mMinVersion)
  {
    this.mMinVersion = mMinVersion;
  }

  public void setSClassName(String sClassName)
  {
    this.sClassName = sClassName;
  }

  public void setSIconTile(String sIconTile)
  {
    this.sIconTile = sIconTile;
  }

  public void setSIconUrl(String sIconUrl)
  {
    this.sIconUrl = sIconUrl;
  }

  public void setSPackageName(String sPackageName)
  {
    this.sPackageName = sPackageName;
  }

  public void setSWebUrl(String sWebUrl)
  {
    this.sWebUrl = sWebUrl;
  }

  public void setStAppParam(OpenAppParam stAppParam)
  {
    this.stAppParam = stAppParam;
  }

  public void setStTip(OptTip stTip)
  {
    this.stTip = stTip;
  }

  public void setStUrlParam(OpenUrlParam stUrlParam)
  {
    this.stUrlParam = stUrlParam;
  }

  public void setIAddFolder(int iAddFolder)
  {
    this.iAddFolder = iAddFolder;
  }

  public void setIDel2Tool(int iDel2Tool)
  {
    this.iDel2Tool = iDel2Tool;
  }

  public void setSOSLimit(String sOSLimit)
  {
    this.sOSLimit = sOSLimit;
  }

  public boolean equals(Object other)
  {
    boolean equal = true;
    if (other == null)
      equal = false;
    else
    {
      OptUnit unit = (OptUnit)other;
      // Every field takes part in the comparison, so two units are equal only when all eighteen
      // values match. The cast throws ClassCastException when other is not an OptUnit.
      if ((!i.a(this.iOptId, unit.iOptId)) || (!i.a(this.sPackageName, unit.sPackageName)) || (!i.a(this.sClassName, unit.sClassName)) || (!i.a(this.iOptType, unit.iOptType)) || (!i.a(this.sIconUrl, unit.sIconUrl)) || (!i.a(this.mMinVersion, unit.mMinVersion)) || (!i.a(this.sIconTile, unit.sIconTile)) || (!i.a(this.sWebUrl, unit.sWebUrl)) || (!i.a(this.stTip, unit.stTip)) || (!i.a(this.stAppParam, unit.stAppParam)) || (!i.a(this.stUrlParam, unit.stUrlParam)) || (!i.a(this.iDel2Tool, unit.iDel2Tool)) || (!i.a(this.iAddFolder, unit.iAddFolder)) || (!i.a(this.iDelHide, unit.iDelHide)) || (!i.a(this.sOSLimit, unit.sOSLimit)) || (!i.a(this.iWifiDownload, unit.iWifiDownload)) || (!i.a(this.iProfileId, unit.iProfileId)) || (!i.a(this.iMatchType, unit.iMatchType)))
        equal = false;
    }
    return equal;
  }

  // No key fields are defined, so the failure is logged and 0 is returned
  public int hashCode()
  {
    try
    {
      // This throws and catches at once, only to print a stack trace. Every instance hashes to 0,
      // so hash-based collections still work but put every unit in one bucket.
      throw new Exception("Need define key first!");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return 0;
  }

  public Object clone()
  {
    Object cloned = null;
    try
    {
      // super.clone copies fields one by one, so the clone shares its map and nested objects with
      // the source.
      cloned = super.clone();
      return cloned;
    }
    catch (CloneNotSupportedException ex)
    {
      // If cloning is refused, the assert fires when assertions are enabled. Otherwise null is
      // returned.
      assert (false);
    }
    return cloned;
  }

  public void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.iOptId, "iOptId");
    displayer.a(this.sPackageName, "sPackageName");
    displayer.a(this.sClassName, "sClassName");
    displayer.a(this.iOptType, "iOptType");
    displayer.a(this.sIconUrl, "sIconUrl");
    displayer.a(this.mMinVersion, "mMinVersion");
    displayer.a(this.sIconTile, "sIconTile");
    displayer.a(this.sWebUrl, "sWebUrl");
    displayer.a(this.stTip, "stTip");
    displayer.a(this.stAppParam, "stAppParam");
    displayer.a(this.stUrlParam, "stUrlParam");
    displayer.a(this.iDel2Tool, "iDel2Tool");
    displayer.a(this.iAddFolder, "iAddFolder");
    displayer.a(this.iDelHide, "iDelHide");
    displayer.a(this.sOSLimit, "sOSLimit");
    displayer.a(this.iWifiDownload, "iWifiDownload");
    displayer.a(this.iProfileId, "iProfileId");
    displayer.a(this.iMatchType, "iMatchType");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    // Every value except the last passes true, so the displayer knows more values follow.
    // iMatchType passes false as the final one.
    displayer.a(this.iOptId, true);
    displayer.a(this.sPackageName, true);
    displayer.a(this.sClassName, true);
    displayer.a(this.iOptType, true);
    displayer.a(this.sIconUrl, true);
    displayer.a(this.mMinVersion, true);
    displayer.a(this.sIconTile, true);
    displayer.a(this.sWebUrl, true);
    displayer.a(this.stTip, true);
    displayer.a(this.stAppParam, true);
    displayer.a(this.stUrlParam, true);
    displayer.a(this.iDel2Tool, true);
    displayer.a(this.iAddFolder, true);
    displayer.a(this.iDelHide, true);
    displayer.a(this.sOSLimit, true);
    displayer.a(this.iWifiDownload, true);
    displayer.a(this.iProfileId, true);
    displayer.a(this.iMatchType, false);
  }

  public void readFrom(e input)
  {
    // Each int read passes the current field value as the first argument, so a missing optional
    // tag leaves the value the field already holds.
    this.iOptId = input.a(this.iOptId, 0, false);
    // String reads take no current value. The field is set to whatever input.a returns for tag 1,
    // even when that tag is missing.
    this.sPackageName = input.a(1, false);
    this.sClassName = input.a(2, false);
    this.iOptType = input.a(this.iOptType, 3, false);
    this.sIconUrl = input.a(4, false);
    // The sample map holds one String-to-Integer entry, so the reader knows which key and value
    // types to decode. If tag 5 is absent, the returned value is what ends up in mMinVersion.
    this.mMinVersion = ((Map)input.a_5(cache_mMinVersion, 5, false));
    this.sIconTile = input.a(6, false);
    this.sWebUrl = input.a(7, false);
    // Tags 8 to 10 hand over shared static sample objects. They must never be modified, because
    // every OptUnit instance reads through the same ones.
    this.stTip = ((OptTip)input.a(cache_stTip, 8, false));
    this.stAppParam = ((OpenAppParam)input.a(cache_stAppParam, 9, false));
    this.stUrlParam = ((OpenUrlParam)input.a(cache_stUrlParam, 10, false));
    this.iDel2Tool = input.a(this.iDel2Tool, 11, false);
    this.iAddFolder = input.a(this.iAddFolder, 12, false);
    this.iDelHide = input.a(this.iDelHide, 13, false);
    this.sOSLimit = input.a(14, false);
    this.iWifiDownload = input.a(this.iWifiDownload, 15, false);
    this.iProfileId = input.a(this.iProfileId, 16, false);
    this.iMatchType = input.a(this.iMatchType, 17, false);
  }

  public void writeTo(g output)
  {
    output.a(this.iOptId, 0);
    // Null reference fields are skipped rather than written, so their tags are simply absent in
    // the output. Primitive fields are always written.
    if (this.sPackageName != null)
      output.a(this.sPackageName, 1);
    if (this.sClassName != null)
      output.a(this.sClassName, 2);
    output.a(this.iOptType, 3);
    if (this.sIconUrl != null)
      output.a(this.sIconUrl, 4);
    if (this.mMinVersion != null)
      output.a(this.mMinVersion, 5);
    if (this.sIconTile != null)
      output.a(this.sIconTile, 6);
    if (this.sWebUrl != null)
      output.a(this.sWebUrl, 7);
    if (this.stTip != null)
      output.a(this.stTip, 8);
    if (this.stAppParam != null)
      output.a(this.stAppParam, 9);
    if (this.stUrlParam != null)
      output.a(this.stUrlParam, 10);
    output.a(this.iDel2Tool, 11);
    output.a(this.iAddFolder, 12);
    output.a(this.iDelHide, 13);
    if (this.sOSLimit != null)
      output.a(this.sOSLimit, 14);
    output.a(this.iWifiDownload, 15);
    output.a(this.iProfileId, 16);
    output.a(this.iMatchType, 17);
  }

  /**
   * The samples are filled in eagerly when the class is loaded, before any readFrom can run.
   */
  static
  {
    cache_mMinVersion.put("", Integer.valueOf(0));
    cache_stTip = new OptTip();
    cache_stAppParam = new OpenAppParam();
    cache_stUrlParam = new OpenUrlParam();
  }
}
