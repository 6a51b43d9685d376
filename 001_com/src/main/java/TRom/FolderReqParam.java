/*
 * Describes a request for one page of messages from a folder, identified by folder id or name,
 * with a position value, a start offset, a limit, the last max id and an MD5 string from a
 * previous fetch, and moves it through the JCE tagged binary format. readFrom and writeTo give the
 * seven fields tags 0 to 6, and both must keep those numbers aligned. display and displaySimple
 * print the fields in the same tag order. All state lives in instance fields except a static
 * cache_eMsgPos that the static initializer sets to 0.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class FolderReqParam
  extends JceStruct
  implements Cloneable
{
  static int cache_eMsgPos;
  public int iFolderId = 0;
  public int iLimit = 0;
  public int iLastMaxId = 0;
  public String sLastMD5 = "";
  public String sFolderName = "";
  public int iStart = 0;
  /**
   * Declared last but carried as tag 1, directly after iFolderId. Like the other ints it is always
   * written and defaults to 0.
   */
  public int eMsgPos = 0;
  
  public final String className()
  {
    return "TRom.FolderReqParam";
  }
  
  public final String fullClassName()
  {
    return "TRom.FolderReqParam";
  }
  
  /**
   * Labels and prints the fields in tag order, iFolderId, eMsgPos, iStart, iLimit, sLastMD5,
   * iLastMaxId and sFolderName, which differs from declaration order.
   */
  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.iFolderId, "iFolderId");
    displayer.display(this.eMsgPos, "eMsgPos");
    displayer.display(this.iStart, "iStart");
    displayer.display(this.iLimit, "iLimit");
    displayer.display(this.sLastMD5, "sLastMD5");
    displayer.display(this.iLastMaxId, "iLastMaxId");
    displayer.display(this.sFolderName, "sFolderName");
  }
  
  /**
   * Prints the same sequence unlabelled. Only the last call, for sFolderName, passes false, so
   * separators appear only between values.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.iFolderId, true);
    displayer.displaySimple(this.eMsgPos, true);
    displayer.displaySimple(this.iStart, true);
    displayer.displaySimple(this.iLimit, true);
    displayer.displaySimple(this.sLastMD5, true);
    displayer.displaySimple(this.iLastMaxId, true);
    displayer.displaySimple(this.sFolderName, false);
  }
  
  /**
   * Returns false for null. Otherwise all seven fields must match through JceUtil.equals, checked
   * in tag order and stopping at the first mismatch.
   */
  public final boolean equals(Object other)
  {
    boolean result = false;
    if (other != null)
    {
      FolderReqParam param = (FolderReqParam)other;
      if ((JceUtil.equals(this.iFolderId, param.iFolderId)) && (JceUtil.equals(this.eMsgPos, param.eMsgPos)) && (JceUtil.equals(this.iStart, param.iStart)) && (JceUtil.equals(this.iLimit, param.iLimit)) && (JceUtil.equals(this.sLastMD5, param.sLastMD5)) && (JceUtil.equals(this.iLastMaxId, param.iLastMaxId)) && (JceUtil.equals(this.sFolderName, param.sFolderName))) {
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
   * Reads tags 0 to 6, each optional. The int reads pass the current value as the default, so a
   * missing iLimit tag leaves iLimit as it was.
   */
  public final void readFrom(JceInputStream input)
  {
    this.iFolderId = input.read(this.iFolderId, 0, false);
    this.eMsgPos = input.read(this.eMsgPos, 1, false);
    this.iStart = input.read(this.iStart, 2, false);
    this.iLimit = input.read(this.iLimit, 3, false);
    this.sLastMD5 = input.readString(4, false);
    this.iLastMaxId = input.read(this.iLastMaxId, 5, false);
    this.sFolderName = input.readString(6, false);
  }
  
  /**
   * The five ints are always written, and the two strings only when non-null, so a null sLastMD5
   * sends no tag 4.
   */
  public final void writeTo(JceOutputStream output)
  {
    output.write(this.iFolderId, 0);
    output.write(this.eMsgPos, 1);
    output.write(this.iStart, 2);
    output.write(this.iLimit, 3);
    if (this.sLastMD5 != null) {
      output.write(this.sLastMD5, 4);
    }
    output.write(this.iLastMaxId, 5);
    if (this.sFolderName != null) {
      output.write(this.sFolderName, 6);
    }
  }
  
  /**
   * Returns super.clone(). If CloneNotSupportedException were thrown, null comes back unless
   * assertions are enabled.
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
  
  public FolderReqParam() {}
  
  /**
   * Arguments are in tag order, which is why eMsgPos is the second parameter. Nothing is
   * validated, so negative limits or null strings are stored as given.
   */
  public FolderReqParam(int iFolderId, int eMsgPos, int iStart, int iLimit, String sLastMD5, int iLastMaxId, String sFolderName)
  {
    this.iFolderId = iFolderId;
    this.eMsgPos = eMsgPos;
    this.iStart = iStart;
    this.iLimit = iLimit;
    this.sLastMD5 = sLastMD5;
    this.iLastMaxId = iLastMaxId;
    this.sFolderName = sFolderName;
  }
  
  public final int getIFolderId()
  {
    return this.iFolderId;
  }
  
  public final void setIFolderId(int iFolderId)
  {
    this.iFolderId = iFolderId;
  }
  
  public final int getEMsgPos()
  {
    return this.eMsgPos;
  }
  
  public final void setEMsgPos(int eMsgPos)
  {
    this.eMsgPos = eMsgPos;
  }
  
  public final int getIStart()
  {
    return this.iStart;
  }
  
  public final void setIStart(int iStart)
  {
    this.iStart = iStart;
  }
  
  public final int getILimit()
  {
    return this.iLimit;
  }
  
  public final void setILimit(int iLimit)
  {
    this.iLimit = iLimit;
  }
  
  public final String getSLastMD5()
  {
    return this.sLastMD5;
  }
  
  public final void setSLastMD5(String sLastMD5)
  {
    this.sLastMD5 = sLastMD5;
  }
  
  public final int getILastMaxId()
  {
    return this.iLastMaxId;
  }
  
  public final void setILastMaxId(int iLastMaxId)
  {
    this.iLastMaxId = iLastMaxId;
  }
  
  public final String getSFolderName()
  {
    return this.sFolderName;
  }
  
  public final void setSFolderName(String sFolderName)
  {
    this.sFolderName = sFolderName;
  }
  
  /**
   * Runs once at class load and sets the shared static cache_eMsgPos to 0.
   */
  static
  {
    cache_eMsgPos = 0;
  }
}
