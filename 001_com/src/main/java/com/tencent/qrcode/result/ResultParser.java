/*
 * Wraps the text in a zxing QR_CODE Result with no raw bytes or points, lets zxing classify it,
 * and copies the fields it knows into this package's result classes.
 */
package com.tencent.qrcode.result;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * Tells what a scanned text is (link, contact card or plain text); the parsing is zxing's.
 */
public final class ResultParser {

    private ResultParser() {
    }

    public static ParsedResult parse(Context context, String text) {
        com.google.zxing.client.result.ParsedResult parsed = com.google.zxing.client.result.ResultParser
                .parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // The display text always comes from zxing, even for the text fallback.
        String display = parsed.getDisplayResult();
        switch (parsed.getType()) {
        case URI:
            return new UriParsedResult(new UriResultData(
                    ((com.google.zxing.client.result.URIParsedResult) parsed).getURI()), display);
        case ADDRESSBOOK:
            com.google.zxing.client.result.AddressBookParsedResult card =
                    (com.google.zxing.client.result.AddressBookParsedResult) parsed;
            return new AddressBookParsedResult(new AddressBookData(card.getNames(), card.getPhoneNumbers(),
                    card.getEmails(), card.getEmailTypes(), card.getAddresses(), card.getNote(), card.getOrg(),
                    card.getTitle(), card.getURLs()), display);
        default:
            // Every other zxing type, such as a phone number or Wi-Fi, becomes TEXT holding the
            // raw input, not zxing's parsed fields.
            return new ParsedResult(ParsedResultType.TEXT, text, display);
        }
    }
}
