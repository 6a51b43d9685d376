/*
 * Describes one feature entry, with an image URL, a title and a content text, as a JCE struct.
 * QubeCheckUpgradeRsp holds a list of these and uses one instance as the prototype for decoding
 * that list. writeTo puts the three strings under tags 0, 1 and 2, skipping any that are null, and
 * readFrom reads the same tags back. display and displaySimple render the fields as text.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QubeFeatureDesc
  extends JceStruct
  implements Cloneable
{
  public String sImgUrl = "";
  public String sFeatureTitle = "";
  public String sFeatureContent = "";
  
  public final String className()
  {
    return "TRom.QubeFeatureDesc";
  }
  
  public final String fullClassName()
  {
    return "TRom.QubeFeatureDesc";
  }
  
  public QubeFeatureDesc() {}
  
  public QubeFeatureDesc(String sImgUrl, String sFeatureTitle, String sFeatureContent)
  {
    this.sImgUrl = sImgUrl;
    this.sFeatureTitle = sFeatureTitle;
    this.sFeatureContent = sFeatureContent;
  }
  
  public final String getSImgUrl()
  {
    return this.sImgUrl;
  }
  
  public final void setSImgUrl(String sImgUrl)
  {
    this.sImgUrl = sImgUrl;
  }
  
  public final String getSFeatureTitle()
  {
    return this.sFeatureTitle;
  }
  
  public final void setSFeatureTitle(String sFeatureTitle)
  {
    this.sFeatureTitle = sFeatureTitle;
  }
  
  public final String getSFeatureContent()
  {
    return this.sFeatureContent;
  }
  
  public final void setSFeatureContent(String sFeatureContent)
  {
    this.sFeatureContent = sFeatureContent;
  }
  
  public final boolean equals(Object object)
  {
    boolean result = false;
    if (object != null)
    {
      QubeFeatureDesc desc = (QubeFeatureDesc)object;
      // All three strings must match through JceUtil.equals for the result to be true; a null
      // argument gives false.
      if ((JceUtil.equals(this.sImgUrl, desc.sImgUrl)) && (JceUtil.equals(this.sFeatureTitle, desc.sFeatureTitle)) && (JceUtil.equals(this.sFeatureContent, desc.sFeatureContent))) {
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
      // The class implements Cloneable, so the catch branch is not expected to run.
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
    // A null string writes no tag. For example, with only sFeatureTitle null, the output holds
    // tags 0 and 2.
    if (this.sImgUrl != null) {
      writer.write(this.sImgUrl, 0);
    }
    if (this.sFeatureTitle != null) {
      writer.write(this.sFeatureTitle, 1);
    }
    if (this.sFeatureContent != null) {
      writer.write(this.sFeatureContent, 2);
    }
  }
  
  public final void readFrom(JceInputStream reader)
  {
    // Each tag is read as not required, using the same tag numbers that writeTo uses.
    this.sImgUrl = reader.readString(0, false);
    this.sFeatureTitle = reader.readString(1, false);
    this.sFeatureContent = reader.readString(2, false);
  }
  
  public final void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sImgUrl, "sImgUrl");
    displayer.display(this.sFeatureTitle, "sFeatureTitle");
    displayer.display(this.sFeatureContent, "sFeatureContent");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The flag is false only on sFeatureContent, the last field.
    displayer.displaySimple(this.sImgUrl, true);
    displayer.displaySimple(this.sFeatureTitle, true);
    displayer.displaySimple(this.sFeatureContent, false);
  }
}
