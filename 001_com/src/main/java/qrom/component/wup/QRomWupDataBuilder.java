/*
 * Helpers for the WUP request code. They check GUIDs on raw bytes and on hex text, encode bytes as
 * lowercase hex, and encode and decode Jce structs with UTF-8 as the string encoding. The decode
 * helpers catch runtime exceptions and turn them into null or -1, so callers test the return value
 * instead of catching.
 */
package qrom.component.wup;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** GUID checks and UTF-8 struct encoding for the WUP callers. */
public final class QRomWupDataBuilder {

    private static final int GUID_LENGTH = 16;

    private QRomWupDataBuilder() {
    }

    public static String byteToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Writes two lowercase hex digits per byte, high nibble first. Masking with 0xF drops the
        // sign of a negative byte, so (byte) 0xA5 gives "a5". A null array gives the empty string.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** A GUID the server gave: sixteen bytes, not all zero. */
    public static boolean isGuidValidate(byte[] guid) {
        if (guid == null || guid.length != GUID_LENGTH) {
            return false;
        }
        for (byte b : guid) {
            if (b != 0) {
                return true;
            }
        }
        return false;
    }

    /** The same check on the GUID's hex form. */
    public static boolean isGuidValidate(String guidHex) {
        // Needs exactly thirty-two characters, each a hex digit in either case. Any other
        // character returns false at once, and at least one digit must be non-zero.
        if (guidHex == null || guidHex.length() != GUID_LENGTH * 2) {
            return false;
        }
        boolean nonZero = false;
        for (int k = 0; k < guidHex.length(); k++) {
            int d = Character.digit(guidHex.charAt(k), 16);
            if (d < 0) {
                return false;
            }
            nonZero |= d != 0;
        }
        return nonZero;
    }

    /** Fills the struct from its UTF-8 bytes and returns it, or null when they don't decode. */
    public static <T extends JceStruct> T parseBytesToJceStructInUTF_8(byte[] data, T struct) {
        if (data == null || struct == null) {
            return null;
        }
        try {
            JceInputStream is = new JceInputStream(data);
            // The string encoding must match the writer's, so bytes from
            // parseJceStructToBytesInUTF_8 read back with the same text.
            is.setServerEncoding("UTF-8");
            // The caller's struct is filled in place, and that same instance is what gets
            // returned.
            struct.readFrom(is);
            return struct;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static byte[] parseJceStructToBytesInUTF_8(JceStruct struct) {
        if (struct == null) {
            return null;
        }
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        struct.writeTo(os);
        return os.toByteArray();
    }

    /** The return code of an answer packet (its int under ""), or -1 when there is none. */
    public static int getuniPacketResult(byte[] data) {
        try {
            UniPacket packet = new UniPacket();
            packet.setEncodeName("UTF-8");
            packet.decode(data);
            // The code is read from the packet's entry under the empty name. A missing entry, a
            // value that isn't an Integer, or a runtime exception while decoding all give -1.
            Object code = packet.get("");
            return code instanceof Integer ? ((Integer) code).intValue() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
