/*
 * Holds one record made of int codes, strings, a String-to-Integer map and three nested structs,
 * and converts it to and from the JCE tagged binary form. writeTo emits each field under a fixed
 * tag from 0 to 17. readFrom reads the same tags back in the same ascending order. It uses the
 * static cache_ objects as type samples for the map and the nested structs. equals compares every
 * field, hashCode is constant and clone is shallow. display and displaySimple render the fields in
 * tag order for debugging output.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances are mutable and unsynchronized: the public fields, the setters and readFrom all change
 * the same state in place.
 */
public final class OptUnit extends JceStruct
  implements Cloneable
{
  // Sample values that tell the reader which types to decode for the nested fields
  static Map<String, Integer> cache_mMinVersion = new HashMap();
  /**
   * These samples are shared by every instance. The static block at the end of the class fills
   * them once, so readFrom can use them from its first call.
   */
  static OptTip cache_stTip;
  static OpenAppParam cache_stAppParam;
  static OpenUrlParam cache_stUrlParam;
  /**
   * Int fields have no null state, so writeTo always puts them on the wire, even when they hold 0.
   */
  public int iOptId = 0;
  /**
   * String and object fields are written only when non-null, so an empty-string default is still
   * written under its tag.
   */
  public String sPackageName = "";
  public String sClassName = "";
  public int iOptType = 0;
  public String sIconUrl = "";
  /**
   * Starts null, so an object built with the no-argument constructor leaves tag 5 out of writeTo
   * until a map is set or read.
   */
  public Map<String, Integer> mMinVersion = null;
  public String sIconTile = "";
  public String sWebUrl = "";
  /**
   * The three nested structs also start null, so tags 8, 9 and 10 are omitted until they are
   * assigned.
   */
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

  /**
   * Stores every argument by reference, so the map and nested structs passed in stay shared with
   * the caller, and later changes through those references show up here.
   */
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

  /**
   * Returns the stored map itself, so changes made to it alter this object and what writeTo emits.
   */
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

  /**
   * Returns false for null or when any field differs, and true otherwise. JceUtil.equals is called
   * per field, including the map and the nested structs.
   */
  public boolean equals(Object other)
  {
    boolean equal = true;
    if (other == null)
      equal = false;
    else
    {
      // The argument is cast with no type check, so callers are expected to pass an OptUnit or
      // null.
      OptUnit unit = (OptUnit)other;
      if ((!JceUtil.equals(this.iOptId, unit.iOptId)) || (!JceUtil.equals(this.sPackageName, unit.sPackageName)) || (!JceUtil.equals(this.sClassName, unit.sClassName)) || (!JceUtil.equals(this.iOptType, unit.iOptType)) || (!JceUtil.equals(this.sIconUrl, unit.sIconUrl)) || (!JceUtil.equals(this.mMinVersion, unit.mMinVersion)) || (!JceUtil.equals(this.sIconTile, unit.sIconTile)) || (!JceUtil.equals(this.sWebUrl, unit.sWebUrl)) || (!JceUtil.equals(this.stTip, unit.stTip)) || (!JceUtil.equals(this.stAppParam, unit.stAppParam)) || (!JceUtil.equals(this.stUrlParam, unit.stUrlParam)) || (!JceUtil.equals(this.iDel2Tool, unit.iDel2Tool)) || (!JceUtil.equals(this.iAddFolder, unit.iAddFolder)) || (!JceUtil.equals(this.iDelHide, unit.iDelHide)) || (!JceUtil.equals(this.sOSLimit, unit.sOSLimit)) || (!JceUtil.equals(this.iWifiDownload, unit.iWifiDownload)) || (!JceUtil.equals(this.iProfileId, unit.iProfileId)) || (!JceUtil.equals(this.iMatchType, unit.iMatchType)))
        equal = false;
    }
    return equal;
  }

  // No key fields are defined, so the failure is logged and 0 is returned
  public int hashCode()
  {
    try
    {
      // Throwing and catching at once makes printStackTrace show the caller, and this happens on
      // every hashCode call.
      throw new Exception("Need define key first!");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // A constant 0 keeps equal objects with equal hashes, but it also puts every instance in the
    // same hash bucket.
    return 0;
  }

  public Object clone()
  {
    Object cloned = null;
    try
    {
      // super.clone copies field references, so the clone shares mMinVersion, stTip, stAppParam
      // and stUrlParam with the original. A change to one of those objects through either copy is
      // seen by both.
      cloned = super.clone();
      return cloned;
    }
    catch (CloneNotSupportedException ex)
    {
      // The class implements Cloneable, so super.clone does not throw here, and neither this
      // branch nor the null return below is reached.
      assert (false);
    }
    return cloned;
  }

  /**
   * Appends one labelled entry per field in tag order, handing builder and level to JceDisplayer.
   */
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.iOptId, "iOptId");
    displayer.display(this.sPackageName, "sPackageName");
    displayer.display(this.sClassName, "sClassName");
    displayer.display(this.iOptType, "iOptType");
    displayer.display(this.sIconUrl, "sIconUrl");
    displayer.display(this.mMinVersion, "mMinVersion");
    displayer.display(this.sIconTile, "sIconTile");
    displayer.display(this.sWebUrl, "sWebUrl");
    displayer.display(this.stTip, "stTip");
    displayer.display(this.stAppParam, "stAppParam");
    displayer.display(this.stUrlParam, "stUrlParam");
    displayer.display(this.iDel2Tool, "iDel2Tool");
    displayer.display(this.iAddFolder, "iAddFolder");
    displayer.display(this.iDelHide, "iDelHide");
    displayer.display(this.sOSLimit, "sOSLimit");
    displayer.display(this.iWifiDownload, "iWifiDownload");
    displayer.display(this.iProfileId, "iProfileId");
    displayer.display(this.iMatchType, "iMatchType");
  }

  /**
   * Appends the bare values in the same order. The boolean asks for a separator after each value,
   * and only the last field passes false, so no separator trails it.
   */
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.iOptId, true);
    displayer.displaySimple(this.sPackageName, true);
    displayer.displaySimple(this.sClassName, true);
    displayer.displaySimple(this.iOptType, true);
    displayer.displaySimple(this.sIconUrl, true);
    displayer.displaySimple(this.mMinVersion, true);
    displayer.displaySimple(this.sIconTile, true);
    displayer.displaySimple(this.sWebUrl, true);
    displayer.displaySimple(this.stTip, true);
    displayer.displaySimple(this.stAppParam, true);
    displayer.displaySimple(this.stUrlParam, true);
    displayer.displaySimple(this.iDel2Tool, true);
    displayer.displaySimple(this.iAddFolder, true);
    displayer.displaySimple(this.iDelHide, true);
    displayer.displaySimple(this.sOSLimit, true);
    displayer.displaySimple(this.iWifiDownload, true);
    displayer.displaySimple(this.iProfileId, true);
    displayer.displaySimple(this.iMatchType, false);
  }

  /**
   * Every tag is read as optional. For the int fields the current value is passed as the fallback,
   * so a missing tag leaves the field unchanged. For example, if tag 3 is absent, a fresh object
   * keeps iOptType at 0. Tags are read in ascending order, the same order writeTo writes them.
   */
  public void readFrom(JceInputStream input)
  {
    this.iOptId = input.read(this.iOptId, 0, false);
    this.sPackageName = input.readString(1, false);
    this.sClassName = input.readString(2, false);
    this.iOptType = input.read(this.iOptType, 3, false);
    this.sIconUrl = input.readString(4, false);
    // cache_mMinVersion only shows the reader that keys decode as String and values as Integer.
    // The field is then assigned whatever map the read returns.
    this.mMinVersion = input.read(cache_mMinVersion, 5, false);
    this.sIconTile = input.readString(6, false);
    this.sWebUrl = input.readString(7, false);
    // The sample object picks OptTip as the struct type to build, and the cast narrows the
    // returned struct back to that type.
    this.stTip = ((OptTip)input.read(cache_stTip, 8, false));
    this.stAppParam = ((OpenAppParam)input.read(cache_stAppParam, 9, false));
    this.stUrlParam = ((OpenUrlParam)input.read(cache_stUrlParam, 10, false));
    this.iDel2Tool = input.read(this.iDel2Tool, 11, false);
    this.iAddFolder = input.read(this.iAddFolder, 12, false);
    this.iDelHide = input.read(this.iDelHide, 13, false);
    this.sOSLimit = input.readString(14, false);
    this.iWifiDownload = input.read(this.iWifiDownload, 15, false);
    this.iProfileId = input.read(this.iProfileId, 16, false);
    this.iMatchType = input.read(this.iMatchType, 17, false);
  }

  /**
   * Emits tags 0 to 17 in ascending order and skips null references, so their tags are absent. For
   * example, with sClassName null the output holds tags 0, 1 and 3 onward but no tag 2, and
   * readFrom then sees tag 2 as missing.
   */
  public void writeTo(JceOutputStream output)
  {
    output.write(this.iOptId, 0);
    if (this.sPackageName != null)
      output.write(this.sPackageName, 1);
    if (this.sClassName != null)
      output.write(this.sClassName, 2);
    output.write(this.iOptType, 3);
    if (this.sIconUrl != null)
      output.write(this.sIconUrl, 4);
    if (this.mMinVersion != null)
      output.write(this.mMinVersion, 5);
    if (this.sIconTile != null)
      output.write(this.sIconTile, 6);
    if (this.sWebUrl != null)
      output.write(this.sWebUrl, 7);
    if (this.stTip != null)
      output.write(this.stTip, 8);
    if (this.stAppParam != null)
      output.write(this.stAppParam, 9);
    if (this.stUrlParam != null)
      output.write(this.stUrlParam, 10);
    output.write(this.iDel2Tool, 11);
    output.write(this.iAddFolder, 12);
    output.write(this.iDelHide, 13);
    if (this.sOSLimit != null)
      output.write(this.sOSLimit, 14);
    output.write(this.iWifiDownload, 15);
    output.write(this.iProfileId, 16);
    output.write(this.iMatchType, 17);
  }

  /**
   * Runs once when the class loads, before any readFrom. One map entry fixes the map's key and
   * value types, and empty instances fix the three nested struct types.
   */
  static
  {
    // Only the types of this entry's key and value matter to the reader, not their content.
    cache_mMinVersion.put("", Integer.valueOf(0));
    cache_stTip = new OptTip();
    cache_stAppParam = new OpenAppParam();
    cache_stUrlParam = new OpenUrlParam();
  }
}
