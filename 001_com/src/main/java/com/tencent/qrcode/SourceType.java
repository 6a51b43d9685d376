/*
 * Its values only label where a request came from; no behaviour is attached here.
 */
package com.tencent.qrcode;

/**
 * Where a scan request came from: an app intent, a product search link, a zxing link, or none.
 */
enum SourceType {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE
}
