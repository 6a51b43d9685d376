/*
 * Wraps a single byte array as a JCE struct, written and read at tag 0. readFrom marks the field
 * as required and passes a lazily built one-byte array as the read's default value.
 */
package com.tencent.module.backservice.sosowallpaper.KQQ;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetImgInfoFromSOSOReq extends JceStruct
  implements Cloneable
{
  static byte[] defaultBody;
  public byte[] reqBody = null;

  /**
   * Only reqBody is compared, through JceUtil.equals, and a null argument gives false.
   */
  public final boolean equals(Object o) {
    if (o == null) return false;
    GetImgInfoFromSOSOReq other = (GetImgInfoFromSOSOReq)o;
    return (JceUtil.equals(this.reqBody, other.reqBody));
  }

  /**
   * Prints a stack trace on each call and returns 0, so every instance has the same hash code.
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

  /**
   * Gives null only when super.clone throws and assertions are disabled.
   */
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
    _os.write(reqBody, 0);
  }

  public final void readFrom(JceInputStream _is) {
    	 if (null == defaultBody) {
    	    	defaultBody =  new byte[1];
    	            ((byte[]) defaultBody)[0] = 0;
    	        }   
    	 reqBody = (byte[])_is.read(defaultBody, 0, true); 
  }

  public final void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(reqBody, "vecReqBody");
  }

  public GetImgInfoFromSOSOReq() {
  }

}
