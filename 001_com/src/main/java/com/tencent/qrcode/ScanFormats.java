/*
 * Turns a request's format names into a vector for the decode hints. An explicit comma-separated
 * list wins, and only when that list is missing or holds an unknown name does the mode choose a
 * fixed set. The intent and link entry points both reduce to the same list-plus-mode call to
 * parse.
 */
package com.tencent.qrcode;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The barcode formats a scan request asks for, from the intent extras SCAN_MODE / SCAN_FORMATS or
 * the same query parameters of a zxing link. Null means every format the decoder knows.
 */
final class ScanFormats {

    private static final Pattern COMMA = Pattern.compile(",");

    /**
     * Returned shared and not copied for PRODUCT_MODE, so callers must not change the vector they
     * receive.
     */
    static final Vector<BarcodeFormat> productFormats = new Vector<BarcodeFormat>(Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8));

    private static final List<BarcodeFormat> oneDFormats = Arrays.asList(BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    private ScanFormats() {
    }

    static Vector<BarcodeFormat> getFormats(Intent intent) {
        String formats = intent.getStringExtra("SCAN_FORMATS");
        return parse(formats == null ? null : Arrays.asList(COMMA.split(formats)),
                intent.getStringExtra("SCAN_MODE"));
    }

    static Vector<BarcodeFormat> getFormats(Uri inputUri) {
        List<String> formats = inputUri.getQueryParameters("SCAN_FORMATS");
        // A single parameter value is split on commas, so SCAN_FORMATS=QR_CODE,EAN_8 gives two
        // names; repeated parameters are used as they are.
        if (formats != null && formats.size() == 1 && formats.get(0) != null) {
            formats = Arrays.asList(COMMA.split(formats.get(0)));
        }
        return parse(formats, inputUri.getQueryParameter("SCAN_MODE"));
    }

    private static Vector<BarcodeFormat> parse(List<String> formats, String mode) {
        if (formats != null) {
            Vector<BarcodeFormat> result = new Vector<BarcodeFormat>();
            try {
                for (String format : formats) {
                    // Names are trimmed, so "QR_CODE, EAN_8" still parses; valueOf is
                    // case-sensitive, so "qr_code" throws and the whole list is dropped.
                    result.add(BarcodeFormat.valueOf(format.trim()));
                }
                return result;
            } catch (IllegalArgumentException e) {
                // An unknown name: fall back to the mode.
            }
        }
        if ("PRODUCT_MODE".equals(mode)) {
            return productFormats;
        }
        if ("ONE_D_MODE".equals(mode)) {
            // A fresh copy is made on each call, unlike the product set.
            return new Vector<BarcodeFormat>(oneDFormats);
        }
        if ("QR_CODE_MODE".equals(mode)) {
            return new Vector<BarcodeFormat>(Arrays.asList(BarcodeFormat.QR_CODE));
        }
        return null;
    }
}
