/*
 * Wraps a single optional byte array under JCE tag 0. writeTo sends it only when set, readFrom
 * restores it using a lazily built type template, and the display methods print it for logging.
 */
package TRom;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class QubeMsg extends JceStruct
  implements Cloneable
{
  /**
   * Shared by every instance and created on the first readFrom call, not when the class loads.
   */
  static byte[] cache_vQubeData;
  private static final long serialVersionUID = 1L;
  public byte[] vQubeData = null;

  public final String className()
  {
    return "TRom.QubeMsg";
  }

  public final String fullClassName()
  {
    return "TRom.QubeMsg";
  }

  public QubeMsg()
  {
  }

  public QubeMsg(byte[] vQubeData)
  {
    // The array is stored by reference, so later changes the caller makes to it show up in this
    // message and in what writeTo sends.
    this.vQubeData = vQubeData;
  }

  public final byte[] getVQubeData()
  {
    return this.vQubeData;
  }

  public final void setVQubeData(byte[] vQubeData)
  {
    this.vQubeData = vQubeData;
  }

  public final boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    QubeMsg other = (QubeMsg)obj;
    return JceUtil.equals(this.vQubeData, other.vQubeData);
  }

  // No key fields are defined, so every instance hashes to 0.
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

  @SuppressLint({"Assert"})
  public final Object clone()
  {
    Object copy = null;
    try
    {
      copy = super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      assert false;
    }
    return copy;
  }

  public final void writeTo(JceOutputStream output)
  {
    // A null array leaves tag 0 out entirely, which a reader treats as an absent optional field.
    if (this.vQubeData != null)
      output.write(this.vQubeData, 0);
  }

  public final void readFrom(JceInputStream input)
  {
    // The cached array only tells the reader which type to expect.
    if (cache_vQubeData == null)
    {
      cache_vQubeData = new byte[1];
      cache_vQubeData[0] = 0;
    }
    // Tag 0 is read as optional, so input without it does not throw.
    this.vQubeData = input.read(cache_vQubeData, 0, false);
  }

  public final void display(StringBuilder builder, int level)
  {
    new JceDisplayer(builder, level).display(this.vQubeData, "vQubeData");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    new JceDisplayer(builder, level).displaySimple(this.vQubeData, false);
  }
}
