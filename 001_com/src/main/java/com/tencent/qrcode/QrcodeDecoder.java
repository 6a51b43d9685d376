package com.tencent.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.detector.Detector;

import java.io.UnsupportedEncodingException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decoding of raw frame data with the given size, format and charset. The native library these
 * methods were bound to is missing; they hand on to the zxing QR reader. data starts with one
 * luminance byte per pixel (a camera preview frame or a grey picture), format is not read.
 */
public class QrcodeDecoder
{
  public QrcodeDecoder() {}
  
  /** The text of the code in the picture, in charset (UTF-8 when null), or null when none. */
  public static byte[] decode(byte[] data, int width, int height, int format, String charset) {
    Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    if (charset != null) {
      hints.put(DecodeHintType.CHARACTER_SET, charset);
    }
    try {
      Result result = new QRCodeReader().decode(toBitmap(data, width, height), hints);
      return result.getText().getBytes(charset != null ? charset : "UTF-8");
    } catch (ReaderException e) {
      return null;
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }
  
  /** Whether the picture holds the finder patterns of a QR code. */
  public static boolean detect(byte[] data, int width, int height, int format, String charset) {
    try {
      new Detector(toBitmap(data, width, height).getBlackMatrix()).detect();
      return true;
    } catch (ReaderException e) {
      return false;
    }
  }

  private static BinaryBitmap toBitmap(byte[] data, int width, int height) throws NotFoundException {
    return new BinaryBitmap(new HybridBinarizer(
        new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
  }
}
