/*
 * Static number helpers: a process-wide id counter, conversion of an aid string into one int, and
 * big-endian conversion of an int to bytes.
 */
package com.tencent.assistant.storage;

public final class NumberCodec {
    private static int counter = 0;

    /**
     * 获取一个新的ID(递增数字)
     * 
     * @return
     */
    public static synchronized int nextId() {
        // Returns the value before incrementing, so ids start at 0; after Integer.MAX_VALUE the
        // counter wraps to negative values.
        return counter++;
    }

    /**
     * parse aid
     * 
     * @param aid
     * 
     * @return
     */
    public static int parseAid(String aid) {
        int ret = 0;

        try {
            if(aid != null) {
                long[] tempInts = new long[4];

                int s1 = aid.indexOf("");
                int s2 = aid.indexOf("", s1 + 1);
                int s3 = aid.indexOf("", s2 + 1);

                tempInts[0] = Long.parseLong(aid.substring(0, s1));
                tempInts[1] = Long.parseLong(aid.substring(s1 + 1, s2));
                tempInts[2] = Long.parseLong(aid.substring(s2 + 1, s3));
                tempInts[3] = Long.parseLong(aid.substring(s3 + 1));

                // The four parsed parts are packed at shifts of 0, 8, 16 and 24 bits; a null aid
                // or any parse or index failure gives 0.
                ret = (int)(tempInts[0] + (tempInts[1] << 8) + (tempInts[2] << 16) + (tempInts[3] << 24));
            }
        }
        catch(Throwable t) {
            ret = 0;
        }

        return ret;
    }

    /**
     * 将一个整数转化为字节数组(4个字节)
     * 
     * @param val
     * 
     * @return 字节数组
     */
    public static byte[] intToBytes(int val) {
        byte[] ret = new byte[4];
        for(int i = 0; i < 4; i++) {
            // Most significant byte first: 0x01020304 gives {1, 2, 3, 4}, and -1 gives four bytes
            // of -1.
            ret[i] = (byte)(val >>> (8 * (3 - i)));
        }

        return ret;
    }
}
