/*
 * Wraps a single response byte array as a JCE struct at tag 0. It is read as a required field and
 * exposed through getRespBody, and otherwise it mirrors the request struct.
 */
package com.tencent.module.backservice.sosowallpaper.KQQ;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetImgInfoFromSOSOResp extends JceStruct
  implements Cloneable
{

  static byte[] defaultBody;
  public byte[] respBody = null;

  /**
   * Returns the field's own array, so changes the caller makes to it show in this struct.
   */
  public final byte[] getRespBody()
  {
	return respBody;
  }

  public final boolean equals(Object o) {
    if (o == null) return false;
    GetImgInfoFromSOSOResp other = (GetImgInfoFromSOSOResp)o;
    return (JceUtil.equals(this.respBody, other.respBody));
  }

  /**
   * Prints a stack trace on each call and always returns 0.
   */
  public final int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }return 0;
  }

  public final Object clone()
  {
    Object o = null;
    try {
      o = super.clone();
    }
    catch (CloneNotSupportedException ex) {
      assert (false);
    }
    return o;
  }

  public final void writeTo(JceOutputStream _os) {
    _os.write(respBody, 0);
  }

  public final void readFrom(JceInputStream _is)  {
	  // The one-byte default is created on the first read and then shared by all instances.
	  if (null == defaultBody) {
	    	defaultBody =  new byte[1];
	            ((byte[]) defaultBody)[0] = 0;
	        }   
	  respBody = (byte[])_is.read(defaultBody, 0, true);
  }

  public final void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(respBody, "vecRespBody");
  }

  public GetImgInfoFromSOSOResp() {
  }

}
