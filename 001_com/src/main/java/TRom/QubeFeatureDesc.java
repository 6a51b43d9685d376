package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Feature entry holding three strings under tags 0, 1 and 2; instances also serve as list elements
 * in QubeCheckUpgradeRsp.
 */
public final class QubeFeatureDesc
  extends h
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
      // Equality holds only when all three strings match.
      if ((i.a(this.sImgUrl, desc.sImgUrl)) && (i.a(this.sFeatureTitle, desc.sFeatureTitle)) && (i.a(this.sFeatureContent, desc.sFeatureContent))) {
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
   * Each string is written only when it is non-null, so an entry with every field null produces no
   * tags at all.
   */
  public final void writeTo(g writer)
  {
    if (this.sImgUrl != null) {
      writer.a(this.sImgUrl, 0);
    }
    if (this.sFeatureTitle != null) {
      writer.a(this.sFeatureTitle, 1);
    }
    if (this.sFeatureContent != null) {
      writer.a(this.sFeatureContent, 2);
    }
  }
  
  public final void readFrom(e reader)
  {
    // Each string is replaced by what the reader returns for its tag, with no current value passed
    // in as the int fields do elsewhere.
    this.sImgUrl = reader.a(0, false);
    this.sFeatureTitle = reader.a(1, false);
    this.sFeatureContent = reader.a(2, false);
  }
  
  public final void display(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.sImgUrl, "sImgUrl");
    displayer.a(this.sFeatureTitle, "sFeatureTitle");
    displayer.a(this.sFeatureContent, "sFeatureContent");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    c displayer = new c(builder, level);
    displayer.a(this.sImgUrl, true);
    displayer.a(this.sFeatureTitle, true);
    // The last field passes false and the earlier ones pass true, the same pattern as the other
    // records.
    displayer.a(this.sFeatureContent, false);
  }
}
