/*
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk), which no registry serves: its small helpers
 * (hex text of a signature, logging).
 */
package oicq.wlogin_sdk.tools;

public class util {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex text of the bytes; an empty string for null. */
    public static String buf_to_string(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    public static void LOGI(String msg) {
        System.out.println("wlogin: " + msg);
    }
}
