/*
 * Stateless string helpers: MD5 hex digest, byte-to-hex conversion, lenient int parsing, trimming
 * of ordinary and no-break spaces, a null-or-empty test, and dotted version comparison.
 */
package com.tencent.tms.remote.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {
	
	/**
	 * 16进制字符表
	 */
	private static char[] hexChars = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
		'd', 'e', 'f'
	};
	
	/**
	 * 计算摘要并转为16进制字符串 <br>
	 * 使用平台默认编码 <br> 
	 */
	public static String md5Hex(String s) {
		try {
			// The digest is rendered in uppercase hex by toHex. A null argument throws, because
			// only NoSuchAlgorithmException is caught.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(s.getBytes());
			return toHex(md5.digest());
		} catch (NoSuchAlgorithmException e) {}
		return null;
	}
	
	private static String toHex(byte[] bytes) {
		final char[] hexDigits = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 
			'D', 'E', 'F'
		};
		
		char[] buf = new char[bytes.length * 2];
		int index = 0;
		for(byte b : bytes) {
			// The byte is sign-extended to an int before the shift, and the mask keeps only the
			// high nibble. For example, (byte)0xA7 gives 'A', then the low nibble gives '7', so
			// the result is "A7".
			buf[index++] = hexDigits[b >>> 4 & 0xf];
			buf[index++] = hexDigits[b & 0xf];
		}
		
		return new String(buf);
	}
	
	public static int parseIntOrDefault(String num) {
		// Returns -1 for null, non-numeric or out-of-range input, which cannot be told apart from
		// a parsed "-1".
		int result = -1;
		try {
			result = Integer.parseInt(num);
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * Same nibble encoding as toHex but in lowercase, and null or empty input returns null instead
	 * of "".
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null || bytes.length == 0)
			return null;
		
		final int len = bytes.length;
		char[] buf = new char[len * 2];
		int index = 0;
		for (int i = 0; i < len; i++) {
			byte b = bytes[i];
			buf[index++] = hexChars[b >>> 4 & 0xf];
			buf[index++] = hexChars[b  & 0xf];
		}
		return new String(buf);
	}
	
	public static String trimSpaces(String str) {
        if (!TextUtils.isEmpty(str)) {
            int len = str.length();
            int start = 0;
            int end = len - 1;
            while (start <= end && isSpaceChar(str.charAt(start))) {
                start++;
            }

            // The end scan stops at start, so an all-space string such as "  " ends with start 2
            // and end 1 and becomes "". For "  ab " the bounds end at 2 and 3, giving "ab".
            while (end > start && isSpaceChar(str.charAt(end))) {
                end--;
            }

            if (start != 0 || end != len - 1) {
                str = str.substring(start, end + 1);
            }
        }
        return str;
    }
	
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
	/**
     * <br>判断制定字符是否是空格<br>
     */
    private static boolean isSpaceChar(char ch) {
        // Only U+0020 and the no-break space U+00A0 count; tabs and newlines are kept.
        return ch == 32 || ch == 160;
    }
    
    /**
     * @return v1 > v2 返回正数  v1 < v2 返回负数  v1 == v2 返回0; v1 为 null 返回 -1
     */
    public static int compareVersion(String v1, String v2)
    {
      if (v1 != null) {
        String[] vA = v1.split("\\.");
        // v2 must be non-null whenever v1 is non-null.
        String[] vB = v2.split("\\.");
        int minLen = Math.min(vA.length, vB.length);
        int cmp = 0;

        // The loop runs one index past the shorter array so the length checks decide prefixes:
        // "1.2" against "1.2.0" returns -1.
        for (int i = 0; i <= minLen; i++)
        {
          int a;
          if (i == vA.length)
          {
            if (i == vB.length)
              return 0;
            return -1;
          }

          if (i == vB.length)
            return 1;
          try
          {
            a = Integer.parseInt(vA[i]);
          }
          catch (Exception e) {
            // A non-numeric segment ranks above any number. Two segments with the same int value
            // fall back to string order, so "01" against "1" is negative.
            a = 2147483647;
          }
          int b;
          try {
            b = Integer.parseInt(vB[i]);
          } catch (Exception e) {
            b = 2147483647;
          }
          if (a == b)
          {
            cmp = vA[i].compareTo(vB[i]);
            if (cmp != 0) {
              return cmp;
            }
          } else {
            // Numeric segments compare by difference: "1.10" against "1.9" returns 1.
            return a - b;
          }
        }return 0;
      }
      return -1;
    }
}
