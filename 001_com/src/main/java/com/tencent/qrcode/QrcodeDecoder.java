package com.tencent.qrcode;

/**
 * Native decoding of raw frame data with the given size, format and charset.
 */
public class QrcodeDecoder
{
  public QrcodeDecoder() {}
  
  public static native byte[] decode(byte[] data, int width, int height, int format, String charset);
  
  public static native boolean detect(byte[] data, int width, int height, int format, String charset);
}
