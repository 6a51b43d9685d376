/*
 * Carries one message entry of a folder listing (ids, package name, type, priority, flags,
 * download and extension URLs, size and download counts, category, channel, a nested NotifyMsg, a
 * recommendation id as raw bytes, app and apk ids, a task count and a gift source) in JCE tagged
 * form. writeTo and readFrom map the fields to tags 0 to 8 and 11 to 20; tags 9 and 10 are used by
 * neither. Decoding the nested struct and the byte array relies on static template objects built
 * once in the static initializer and shared by all instances. display, displaySimple and equals
 * walk the fields in the same tag order.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FolderMsg
  extends JceStruct
  implements Cloneable
{
  /**
   * The cache_ fields are static, shared by every instance and every thread. cache_stNotifyMsg and
   * cache_vRecommendId are passed to readFrom's reads as templates that tell the stream which type
   * to decode for tags 3 and 16.
   */
  static int cache_eMsgType = 0;
  static NotifyMsg cache_stNotifyMsg;
  static byte[] cache_vRecommendId;
  public int eMsgType = 0;
  public String sChannel = "";
  public long lFileSize = 0L;
  public int iShowFlag = 0;
  public long lDownLoadCount = 0L;
  public String sDownloadUrl = "";
  public String sPackageName = "";
  public int iMsgId = 0;
  public String sCategoryName = "";
  public String sGiftSrc = "";
  /**
   * Starts as null, unlike the strings, so writeTo leaves out tag 16 until a byte array is
   * assigned.
   */
  public byte[] vRecommendId = null;
  public String sExtUrl = "";
  /**
   * Starts as null, so writeTo leaves out tag 3 until a NotifyMsg is set, and display and equals
   * must handle the null.
   */
  public NotifyMsg stNotifyMsg = null;
  public long lAppId = 0L;
  /**
   * The only field whose default is not zero or empty. Since writeTo always writes tag 4, a
   * message built with the no-argument constructor sends -1 for it, and a readFrom that finds no
   * tag 4 leaves the current value in place.
   */
  public int iPri = -1;
  public long lApkId = 0L;
  public int iOpenH5 = 0;
  public int iTaskCount = 0;
  public int iFixFlag = 0;
  
  public final String className()
  {
    return "TRom.FolderMsg";
  }
  
  public final String fullClassName()
  {
    return "TRom.FolderMsg";
  }
  
  /**
   * Labels and prints each field in tag order (iMsgId tag 0 through sGiftSrc tag 20), not in
   * declaration order, so eMsgType appears third although it is declared first.
   */
  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.iMsgId, "iMsgId");
    displayer.display(this.sPackageName, "sPackageName");
    displayer.display(this.eMsgType, "eMsgType");
    displayer.display(this.stNotifyMsg, "stNotifyMsg");
    displayer.display(this.iPri, "iPri");
    displayer.display(this.iFixFlag, "iFixFlag");
    displayer.display(this.sExtUrl, "sExtUrl");
    displayer.display(this.lFileSize, "lFileSize");
    displayer.display(this.lDownLoadCount, "lDownLoadCount");
    displayer.display(this.sCategoryName, "sCategoryName");
    displayer.display(this.iShowFlag, "iShowFlag");
    displayer.display(this.sChannel, "sChannel");
    displayer.display(this.iOpenH5, "iOpenH5");
    displayer.display(this.sDownloadUrl, "sDownloadUrl");
    displayer.display(this.vRecommendId, "vRecommendId");
    displayer.display(this.lAppId, "lAppId");
    displayer.display(this.lApkId, "lApkId");
    displayer.display(this.iTaskCount, "iTaskCount");
    displayer.display(this.sGiftSrc, "sGiftSrc");
  }
  
  /**
   * Same order without labels. Every call passes true except the final one for sGiftSrc, so
   * separators appear only between values.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.iMsgId, true);
    displayer.displaySimple(this.sPackageName, true);
    displayer.displaySimple(this.eMsgType, true);
    displayer.displaySimple(this.stNotifyMsg, true);
    displayer.displaySimple(this.iPri, true);
    displayer.displaySimple(this.iFixFlag, true);
    displayer.displaySimple(this.sExtUrl, true);
    displayer.displaySimple(this.lFileSize, true);
    displayer.displaySimple(this.lDownLoadCount, true);
    displayer.displaySimple(this.sCategoryName, true);
    displayer.displaySimple(this.iShowFlag, true);
    displayer.displaySimple(this.sChannel, true);
    displayer.displaySimple(this.iOpenH5, true);
    displayer.displaySimple(this.sDownloadUrl, true);
    displayer.displaySimple(this.vRecommendId, true);
    displayer.displaySimple(this.lAppId, true);
    displayer.displaySimple(this.lApkId, true);
    displayer.displaySimple(this.iTaskCount, true);
    displayer.displaySimple(this.sGiftSrc, false);
  }
  
  /**
   * Returns false for null. Otherwise it checks all nineteen fields with JceUtil.equals, including
   * the nested stNotifyMsg and the vRecommendId byte array, and stops at the first difference.
   */
  public final boolean equals(Object other)
  {
    boolean result = false;
    if (other != null)
    {
      FolderMsg msg = (FolderMsg)other;
      if ((JceUtil.equals(this.iMsgId, msg.iMsgId)) && (JceUtil.equals(this.sPackageName, msg.sPackageName)) && (JceUtil.equals(this.eMsgType, msg.eMsgType)) && (JceUtil.equals(this.stNotifyMsg, msg.stNotifyMsg)) && (JceUtil.equals(this.iPri, msg.iPri)) && (JceUtil.equals(this.iFixFlag, msg.iFixFlag)) && (JceUtil.equals(this.sExtUrl, msg.sExtUrl)) && (JceUtil.equals(this.lFileSize, msg.lFileSize)) && (JceUtil.equals(this.lDownLoadCount, msg.lDownLoadCount)) && (JceUtil.equals(this.sCategoryName, msg.sCategoryName)) && (JceUtil.equals(this.iShowFlag, msg.iShowFlag)) && (JceUtil.equals(this.sChannel, msg.sChannel)) && (JceUtil.equals(this.iOpenH5, msg.iOpenH5)) && (JceUtil.equals(this.sDownloadUrl, msg.sDownloadUrl)) && (JceUtil.equals(this.vRecommendId, msg.vRecommendId)) && (JceUtil.equals(this.lAppId, msg.lAppId)) && (JceUtil.equals(this.lApkId, msg.lApkId)) && (JceUtil.equals(this.iTaskCount, msg.iTaskCount)) && (JceUtil.equals(this.sGiftSrc, msg.sGiftSrc))) {
        result = true;
      }
    }
    return result;
  }
  
  public final int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return 0;
  }
  
  /**
   * Every tag is optional. Primitive fields pass their current value as the default, so a stream
   * lacking, say, tag 19 leaves iTaskCount unchanged. The reads jump from tag 8 to tag 11,
   * matching writeTo.
   */
  public final void readFrom(JceInputStream input)
  {
    this.iMsgId = input.read(this.iMsgId, 0, false);
    this.sPackageName = input.readString(1, false);
    this.eMsgType = input.read(this.eMsgType, 2, false);
    // The nested message is decoded against the shared cache_stNotifyMsg template, and the result
    // is cast back to NotifyMsg before being stored.
    this.stNotifyMsg = ((NotifyMsg)input.read(cache_stNotifyMsg, 3, false));
    this.iPri = input.read(this.iPri, 4, false);
    this.iFixFlag = input.read(this.iFixFlag, 5, false);
    this.sExtUrl = input.readString(6, false);
    this.lFileSize = input.read(this.lFileSize, 7, false);
    this.lDownLoadCount = input.read(this.lDownLoadCount, 8, false);
    this.sCategoryName = input.readString(11, false);
    this.iShowFlag = input.read(this.iShowFlag, 12, false);
    this.sChannel = input.readString(13, false);
    this.iOpenH5 = input.read(this.iOpenH5, 14, false);
    this.sDownloadUrl = input.readString(15, false);
    // The one-byte cache_vRecommendId template only selects byte-array decoding for tag 16. The
    // value the stream returns replaces the field.
    this.vRecommendId = input.read(cache_vRecommendId, 16, false);
    this.lAppId = input.read(this.lAppId, 17, false);
    this.lApkId = input.read(this.lApkId, 18, false);
    this.iTaskCount = input.read(this.iTaskCount, 19, false);
    this.sGiftSrc = input.readString(20, false);
  }
  
  /**
   * Numeric fields are written unconditionally, while strings, the nested message and the byte
   * array are skipped when null. The tags used here must mirror readFrom exactly, including the
   * gap at 9 and 10.
   */
  public final void writeTo(JceOutputStream output)
  {
    output.write(this.iMsgId, 0);
    if (this.sPackageName != null) {
      output.write(this.sPackageName, 1);
    }
    output.write(this.eMsgType, 2);
    if (this.stNotifyMsg != null) {
      output.write(this.stNotifyMsg, 3);
    }
    output.write(this.iPri, 4);
    output.write(this.iFixFlag, 5);
    if (this.sExtUrl != null) {
      output.write(this.sExtUrl, 6);
    }
    output.write(this.lFileSize, 7);
    output.write(this.lDownLoadCount, 8);
    if (this.sCategoryName != null) {
      output.write(this.sCategoryName, 11);
    }
    output.write(this.iShowFlag, 12);
    if (this.sChannel != null) {
      output.write(this.sChannel, 13);
    }
    output.write(this.iOpenH5, 14);
    if (this.sDownloadUrl != null) {
      output.write(this.sDownloadUrl, 15);
    }
    if (this.vRecommendId != null) {
      output.write(this.vRecommendId, 16);
    }
    output.write(this.lAppId, 17);
    output.write(this.lApkId, 18);
    output.write(this.iTaskCount, 19);
    if (this.sGiftSrc != null) {
      output.write(this.sGiftSrc, 20);
    }
  }
  
  /**
   * Returns super.clone(). The class implements Cloneable, so the catch branch is not expected to
   * run; if it did, a null copy is returned when assertions are disabled.
   */
  public final Object clone()
  {
    Object copy = null;
    try
    {
      copy = super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      assert (false);
    }
    return copy;
  }
  
  public FolderMsg() {}
  
  /**
   * Arguments follow tag order, not declaration order. Nulls are accepted for the strings, the
   * NotifyMsg and the byte array, and writeTo then omits the matching tags.
   */
  public FolderMsg(int iMsgId, String sPackageName, int eMsgType, NotifyMsg stNotifyMsg, int iPri, int iFixFlag, String sExtUrl, long lFileSize, long lDownLoadCount, String sCategoryName, int iShowFlag, String sChannel, int iOpenH5, String sDownloadUrl, byte[] vRecommendId, long lAppId, long lApkId, int iTaskCount, String sGiftSrc)
  {
    this.iMsgId = iMsgId;
    this.sPackageName = sPackageName;
    this.eMsgType = eMsgType;
    this.stNotifyMsg = stNotifyMsg;
    this.iPri = iPri;
    this.iFixFlag = iFixFlag;
    this.sExtUrl = sExtUrl;
    this.lFileSize = lFileSize;
    this.lDownLoadCount = lDownLoadCount;
    this.sCategoryName = sCategoryName;
    this.iShowFlag = iShowFlag;
    this.sChannel = sChannel;
    this.iOpenH5 = iOpenH5;
    this.sDownloadUrl = sDownloadUrl;
    this.vRecommendId = vRecommendId;
    this.lAppId = lAppId;
    this.lApkId = lApkId;
    this.iTaskCount = iTaskCount;
    this.sGiftSrc = sGiftSrc;
  }
  
  public final int getIMsgId()
  {
    return this.iMsgId;
  }
  
  public final void setIMsgId(int iMsgId)
  {
    this.iMsgId = iMsgId;
  }
  
  public final String getSPackageName()
  {
    return this.sPackageName;
  }
  
  public final void setSPackageName(String sPackageName)
  {
    this.sPackageName = sPackageName;
  }
  
  public final int getEMsgType()
  {
    return this.eMsgType;
  }
  
  public final void setEMsgType(int eMsgType)
  {
    this.eMsgType = eMsgType;
  }
  
  public final NotifyMsg getStNotifyMsg()
  {
    return this.stNotifyMsg;
  }
  
  public final void setStNotifyMsg(NotifyMsg stNotifyMsg)
  {
    this.stNotifyMsg = stNotifyMsg;
  }
  
  public final int getIPri()
  {
    return this.iPri;
  }
  
  public final void setIPri(int iPri)
  {
    this.iPri = iPri;
  }
  
  public final int getIFixFlag()
  {
    return this.iFixFlag;
  }
  
  public final void setIFixFlag(int iFixFlag)
  {
    this.iFixFlag = iFixFlag;
  }
  
  public final String getSExtUrl()
  {
    return this.sExtUrl;
  }
  
  public final void setSExtUrl(String sExtUrl)
  {
    this.sExtUrl = sExtUrl;
  }
  
  public final long getLFileSize()
  {
    return this.lFileSize;
  }
  
  public final void setLFileSize(long lFileSize)
  {
    this.lFileSize = lFileSize;
  }
  
  public final long getLDownLoadCount()
  {
    return this.lDownLoadCount;
  }
  
  public final void setLDownLoadCount(long lDownLoadCount)
  {
    this.lDownLoadCount = lDownLoadCount;
  }
  
  public final String getSCategoryName()
  {
    return this.sCategoryName;
  }
  
  public final void setSCategoryName(String sCategoryName)
  {
    this.sCategoryName = sCategoryName;
  }
  
  public final int getIShowFlag()
  {
    return this.iShowFlag;
  }
  
  public final void setIShowFlag(int iShowFlag)
  {
    this.iShowFlag = iShowFlag;
  }
  
  public final String getSChannel()
  {
    return this.sChannel;
  }
  
  public final void setSChannel(String sChannel)
  {
    this.sChannel = sChannel;
  }
  
  public final int getIOpenH5()
  {
    return this.iOpenH5;
  }
  
  public final void setIOpenH5(int iOpenH5)
  {
    this.iOpenH5 = iOpenH5;
  }
  
  public final String getSDownloadUrl()
  {
    return this.sDownloadUrl;
  }
  
  public final void setSDownloadUrl(String sDownloadUrl)
  {
    this.sDownloadUrl = sDownloadUrl;
  }
  
  public final byte[] getVRecommendId()
  {
    return this.vRecommendId;
  }
  
  public final void setVRecommendId(byte[] vRecommendId)
  {
    this.vRecommendId = vRecommendId;
  }
  
  public final long getLAppId()
  {
    return this.lAppId;
  }
  
  public final void setLAppId(long lAppId)
  {
    this.lAppId = lAppId;
  }
  
  public final long getLApkId()
  {
    return this.lApkId;
  }
  
  public final void setLApkId(long lApkId)
  {
    this.lApkId = lApkId;
  }
  
  public final int getITaskCount()
  {
    return this.iTaskCount;
  }
  
  public final void setITaskCount(int iTaskCount)
  {
    this.iTaskCount = iTaskCount;
  }
  
  public final String getSGiftSrc()
  {
    return this.sGiftSrc;
  }
  
  public final void setSGiftSrc(String sGiftSrc)
  {
    this.sGiftSrc = sGiftSrc;
  }
  
  /**
   * Runs once when the class loads, so the templates exist before any readFrom call. The
   * byte-array template is given one zero element rather than being left empty.
   */
  static
  {
    cache_stNotifyMsg = new NotifyMsg();
    cache_vRecommendId = new byte[1];
    cache_vRecommendId[0] = 0;
  }
}
