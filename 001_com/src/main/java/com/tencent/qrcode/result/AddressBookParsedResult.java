/*
 * Fixes the type to ADDRESSBOOK; getResult holds the AddressBookData passed in.
 */
package com.tencent.qrcode.result;

/**
 * A result that is a contact card.
 */
public final class AddressBookParsedResult extends ParsedResult {

    public AddressBookParsedResult(AddressBookData data, String displayResult) {
        super(ParsedResultType.ADDRESSBOOK, data, displayResult);
    }
}
