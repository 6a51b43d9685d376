package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK's image payload (bytes, a file path or an address). */
public final class WXImageObject {
    public byte[] imageData;
    public String imagePath;
    public String imageUrl;
}
