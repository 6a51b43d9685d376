package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Tagged message record for a folder item: app and package identity, download details, display
 * flags and an optional nested NotifyMsg. Tags run from 0 to 20, with 9 and 10 unused.
 */
public final class FolderMsg
  extends h
  implements Cloneable
{
  /**
   * Static prototypes are handed to the reader for the struct and byte-array fields, so it knows
   * which type to build. They are shared by all instances and must not be modified.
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
   * Unlike the strings, this field and stNotifyMsg start as null. writeTo leaves both out until
   * they are set.
   */
  public byte[] vRecommendId = null;
  public String sExtUrl = "";
  public NotifyMsg stNotifyMsg = null;
  public long lAppId = 0L;
  /**
   * Defaults to -1 rather than 0. readFrom passes the current value as the fallback, so an absent
   * tag 4 leaves -1 in place on a fresh object.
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
   * Fields are printed in tag order, not declaration order.
   */
  public final void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.iMsgId, "iMsgId");
    displayer.a(this.sPackageName, "sPackageName");
    displayer.a(this.eMsgType, "eMsgType");
    displayer.a(this.stNotifyMsg, "stNotifyMsg");
    displayer.a(this.iPri, "iPri");
    displayer.a(this.iFixFlag, "iFixFlag");
    displayer.a(this.sExtUrl, "sExtUrl");
    displayer.a(this.lFileSize, "lFileSize");
    displayer.a(this.lDownLoadCount, "lDownLoadCount");
    displayer.a(this.sCategoryName, "sCategoryName");
    displayer.a(this.iShowFlag, "iShowFlag");
    displayer.a(this.sChannel, "sChannel");
    displayer.a(this.iOpenH5, "iOpenH5");
    displayer.a(this.sDownloadUrl, "sDownloadUrl");
    displayer.a(this.vRecommendId, "vRecommendId");
    displayer.a(this.lAppId, "lAppId");
    displayer.a(this.lApkId, "lApkId");
    displayer.a(this.iTaskCount, "iTaskCount");
    displayer.a(this.sGiftSrc, "sGiftSrc");
  }
  
  /**
   * Only the final call, for sGiftSrc, passes false. Keep it on whichever field ends the list.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.iMsgId, true);
    displayer.a(this.sPackageName, true);
    displayer.a(this.eMsgType, true);
    displayer.a(this.stNotifyMsg, true);
    displayer.a(this.iPri, true);
    displayer.a(this.iFixFlag, true);
    displayer.a(this.sExtUrl, true);
    displayer.a(this.lFileSize, true);
    displayer.a(this.lDownLoadCount, true);
    displayer.a(this.sCategoryName, true);
    displayer.a(this.iShowFlag, true);
    displayer.a(this.sChannel, true);
    displayer.a(this.iOpenH5, true);
    displayer.a(this.sDownloadUrl, true);
    displayer.a(this.vRecommendId, true);
    displayer.a(this.lAppId, true);
    displayer.a(this.lApkId, true);
    displayer.a(this.iTaskCount, true);
    displayer.a(this.sGiftSrc, false);
  }
  
  public final boolean equals(Object other)
  {
    boolean result = false;
    if (other != null)
    {
      FolderMsg msg = (FolderMsg)other;
      if ((i.a(this.iMsgId, msg.iMsgId)) && (i.a((Object)this.sPackageName, (Object)msg.sPackageName)) && (i.a(this.eMsgType, msg.eMsgType)) && (i.a(this.stNotifyMsg, msg.stNotifyMsg)) && (i.a(this.iPri, msg.iPri)) && (i.a(this.iFixFlag, msg.iFixFlag)) && (i.a((Object)this.sExtUrl, (Object)msg.sExtUrl)) && (i.a(this.lFileSize, msg.lFileSize)) && (i.a(this.lDownLoadCount, msg.lDownLoadCount)) && (i.a((Object)this.sCategoryName, (Object)msg.sCategoryName)) && (i.a(this.iShowFlag, msg.iShowFlag)) && (i.a((Object)this.sChannel, (Object)msg.sChannel)) && (i.a(this.iOpenH5, msg.iOpenH5)) && (i.a((Object)this.sDownloadUrl, (Object)msg.sDownloadUrl)) && (i.a(this.vRecommendId, msg.vRecommendId)) && (i.a(this.lAppId, msg.lAppId)) && (i.a(this.lApkId, msg.lApkId)) && (i.a(this.iTaskCount, msg.iTaskCount)) && (i.a((Object)this.sGiftSrc, (Object)msg.sGiftSrc))) {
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
   * The tags here must mirror writeTo exactly. Tags 9 and 10 are skipped on both sides, so they
   * should stay unused unless peers agree on their meaning.
   */
  public final void readFrom(e input)
  {
    this.iMsgId = input.a(this.iMsgId, 0, false);
    this.sPackageName = input.a(1, false);
    this.eMsgType = input.a(this.eMsgType, 2, false);
    // The cast relies on the reader returning an object of the same type as the cache prototype.
    this.stNotifyMsg = ((NotifyMsg)input.a(cache_stNotifyMsg, 3, false));
    this.iPri = input.a(this.iPri, 4, false);
    this.iFixFlag = input.a(this.iFixFlag, 5, false);
    this.sExtUrl = input.a(6, false);
    this.lFileSize = input.a(this.lFileSize, 7, false);
    this.lDownLoadCount = input.a(this.lDownLoadCount, 8, false);
    // Tag 11 follows tag 8 directly, and the gap must match writeTo.
    this.sCategoryName = input.a(11, false);
    this.iShowFlag = input.a(this.iShowFlag, 12, false);
    this.sChannel = input.a(13, false);
    this.iOpenH5 = input.a(this.iOpenH5, 14, false);
    this.sDownloadUrl = input.a(15, false);
    // cache_vRecommendId is a one-byte template used only for its type. The decoded array is a new
    // value assigned to the field.
    this.vRecommendId = ((byte[])input.a(cache_vRecommendId, 16, false));
    this.lAppId = input.a(this.lAppId, 17, false);
    this.lApkId = input.a(this.lApkId, 18, false);
    this.iTaskCount = input.a(this.iTaskCount, 19, false);
    this.sGiftSrc = input.a(20, false);
  }
  
  /**
   * Primitive fields are always emitted. String, struct and byte-array fields are emitted only
   * when non-null, so those tags may be absent on the wire.
   */
  public final void writeTo(g output)
  {
    output.a(this.iMsgId, 0);
    if (this.sPackageName != null) {
      output.a(this.sPackageName, 1);
    }
    output.a(this.eMsgType, 2);
    if (this.stNotifyMsg != null) {
      output.a(this.stNotifyMsg, 3);
    }
    output.a(this.iPri, 4);
    output.a(this.iFixFlag, 5);
    if (this.sExtUrl != null) {
      output.a(this.sExtUrl, 6);
    }
    output.a(this.lFileSize, 7);
    output.a(this.lDownLoadCount, 8);
    if (this.sCategoryName != null) {
      output.a(this.sCategoryName, 11);
    }
    output.a(this.iShowFlag, 12);
    if (this.sChannel != null) {
      output.a(this.sChannel, 13);
    }
    output.a(this.iOpenH5, 14);
    if (this.sDownloadUrl != null) {
      output.a(this.sDownloadUrl, 15);
    }
    if (this.vRecommendId != null) {
      output.a(this.vRecommendId, 16);
    }
    output.a(this.lAppId, 17);
    output.a(this.lApkId, 18);
    output.a(this.iTaskCount, 19);
    if (this.sGiftSrc != null) {
      output.a(this.sGiftSrc, 20);
    }
  }
  
  /**
   * Shallow copy: the clone shares the same NotifyMsg object and byte array as the original, so
   * changing either one's contents affects both.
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
   * Stores references as given. The byte array and NotifyMsg are not copied, so the caller and
   * this object share them.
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
   * Builds the read prototypes once, when the class loads. The byte array holds a single zero only
   * so that it has an element type and a length.
   */
  static
  {
    cache_stNotifyMsg = new NotifyMsg();
    cache_vRecommendId = (byte[])new byte[1];
    cache_vRecommendId[0] = 0;
  }
}
