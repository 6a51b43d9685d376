/*
 * Wraps a native encoder behind an int handle. The constructor creates the encoder. encode and the
 * option calls pass the handle to static native methods. destroy frees the encoder and sets the
 * handle to 0, after which every handle-using call throws IllegalStateException. finalize calls
 * destroy as a fallback; because destroy checks for 0, an explicit destroy followed by
 * finalization frees the native encoder once. The SPEEX_* constants are request codes for the what
 * argument of getOptions and setOptions, and the SPEEX_MODEID_* values are the modes passed to the
 * constructor.
 */
package com.tencent.yiya.media;

public class SpeexEncoder
{

    public static final int SPEEX_RESET_STATE = 26;
    /**
     * Native encoder handle; 0 means not created or already destroyed, and every instance method
     * but encode(byte[]) checks it before use.
     */
    private int mNativeHandle;

    public SpeexEncoder(int mode)
    {
        // A zero handle from native creation is reported as OutOfMemoryError, so a constructed
        // object always starts with a nonzero handle.
        mNativeHandle = nativeCreate(mode);
        if (mNativeHandle == 0)
        {
            throw new OutOfMemoryError();
        }
    }

    public void destroy()
    {
        if (mNativeHandle != 0)
        {
            nativeDestroy(mNativeHandle);
            // Zeroing the handle makes a second destroy, including the one from finalize, do
            // nothing.
            mNativeHandle = 0;
        }
    }

    public byte[] encode(byte[] data)
    {
        // Null data throws NullPointerException here on data.length, before the explicit null
        // check in the three-argument overload is reached.
        return encode(data, 0, data.length);
    }

    public byte[] encode(byte[] data, int start, int size)
    {
        if (mNativeHandle == 0)
            throw new IllegalStateException("The speex encoder handle is NULL.");
        if (data == null)
            throw new NullPointerException("The data is NULL.");
        // The OR is negative if either start or size is negative, and comparing size with
        // data.length - start avoids overflowing start + size. Example: length 10, start 4, size 7
        // gives 7 > 6 and throws.
        if ((start | size) < 0 || size > data.length - start)
        {
            throw new IndexOutOfBoundsException("start = " + start + ", size = " + data.length
                    + ", count = " + size);
        }
        return nativeEncode(mNativeHandle, data, start, size);
    }

    public int getOptions(int what)
    {
        if (mNativeHandle == 0)
            throw new IllegalStateException("The speex encoder handle is NULL.");
        return nativeGetOptions(mNativeHandle, what);
    }

    public void setOptions(int what, int value)
    {
        if (mNativeHandle == 0)
            throw new IllegalStateException("The speex encoder handle is NULL.");
        nativeSetOptions(mNativeHandle, what, value);
    }


    private native static int nativeCreate(int modeId)  ;

    private native static byte[] nativeEncode(int handle, byte[] data, int start, int size)  ;

    private native static int nativeGetOptions(int handle, int what)  ;

    private native static void nativeSetOptions(int handle, int what, int value)  ;
    
    private native static void nativeDestroy(int handle);
    
    /**
     * Static and handle-free, so it can be called without an encoder instance or after destroy.
     */
    public native static int getVolumePower(byte[] data, int start, int size);

    protected void finalize()
            throws Throwable
    {
        try
        {
            destroy();
        }
        finally
        {
            super.finalize();
        }
    }

    public static final int SPEEX_MODEID_NB = 0;
    public static final int SPEEX_MODEID_WB = 1;
    public static final int SPEEX_MODEID_UWB = 2;
    public static final int SPEEX_GET_ENH = 1;
    public static final int SPEEX_GET_FRAME_SIZE = 3;
    public static final int SPEEX_SET_QUALITY = 4;
    public static final int SPEEX_SET_MODE = 6;
    public static final int SPEEX_GET_MODE = 7;
    public static final int SPEEX_SET_LOW_MODE = 8;
    public static final int SPEEX_GET_LOW_MODE = 9;
    public static final int SPEEX_SET_HIGH_MODE = 10;
    public static final int SPEEX_GET_HIGH_MODE = 11;
    public static final int SPEEX_SET_VBR = 12;
    public static final int SPEEX_GET_VBR = 13;
    public static final int SPEEX_SET_VAD = 30;
    public static final int SPEEX_SET_DTX = 34;
    public static final int SPEEX_SET_SUBMODE_ENCODING = 36;
    public static final int SPEEX_SET_ENH = 0;
    public static final int SPEEX_SET_COMPLEXITY = 16;
    public static final int SPEEX_GET_COMPLEXITY = 17;
    public static final int SPEEX_SET_BITRATE = 18;
    public static final int SPEEX_GET_BITRATE = 19;
    public static final int SPEEX_GET_VAD = 31;
    public static final int SPEEX_SET_ABR = 32;
    public static final int SPEEX_GET_ABR = 33;
    public static final int SPEEX_GET_DTX = 35;
    public static final int SPEEX_GET_SUBMODE_ENCODING = 37;
    public static final int SPEEX_SET_VBR_MAX_BITRATE = 42;
    public static final int SPEEX_SET_PLC_TUNING = 40;
    public static final int SPEEX_GET_PLC_TUNING = 41;
    public static final int SPEEX_SET_HIGHPASS = 44;
    public static final int SPEEX_SET_SAMPLING_RATE = 24;
    public static final int SPEEX_GET_SAMPLING_RATE = 25;
    public static final int SPEEX_GET_RELATIVE_QUALITY = 29;
    public static final int SPEEX_GET_VBR_MAX_BITRATE = 43;
    
    public static final int SPEEX_GET_HIGHPASS = 45;
}
