/*
 * Static helpers for a still picture: toLuminance turns ARGB pixels into grey bytes, scan only
 * asks QrcodeDecoder whether a code is present, and scanAndHandle decodes the code as UTF-8 text
 * and hands it on.
 */
package com.tencent.qrcode;

import java.io.UnsupportedEncodingException;

/**
 * Decodes a picture from the gallery: its pixels become a luminance array that QrcodeDecoder
 * reads.
 */
final class PostApplyRunnable {

    private PostApplyRunnable() {
    }

    /** One luminance byte per ARGB pixel (0.299 R + 0.587 G + 0.114 B). */
    static byte[] toLuminance(int[] pixels, int width, int height) {
        // pixels must hold at least width × height entries, and alpha is ignored. A white pixel
        // 0xFFFFFFFF gives (255×299+255×587+255×114)/1000 = 255, which is stored as byte -1.
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < luminance.length; i++) {
            int pixel = pixels[i];
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            luminance[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return luminance;
    }

    static boolean scan(byte[] luminance, int width, int height) {
        return QrcodeDecoder.detect(luminance, width, height, 0, null);
    }

    /** Decodes the picture and hands the text to the activity; false when nothing was read. */
    static boolean scanAndHandle(byte[] luminance, int width, int height, CaptureActivity activity) {
        byte[] text = QrcodeDecoder.decode(luminance, width, height, 0, "UTF-8");
        if (text == null) {
            return false;
        }
        try {
            // A null bitmap is passed, since there is no preview frame to show.
            activity.handleDecode(new String(text, "UTF-8"), null);
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        return true;
    }
}
