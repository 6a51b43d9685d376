/*
 * Filled by ResultParser from zxing's contact result. Arrays are stored and returned as given, not
 * copied, so a change to one is seen through every getter that returns it.
 */
package com.tencent.qrcode.result;

/**
 * The fields of a contact card (vCard, MECARD...). Each may be null.
 */
public final class AddressBookData {

    private final String[] names;
    private final String[] phones;
    private final String[] emails;
    /**
     * Read together with emails: the entry at an index is the type of the email at that same
     * index, where zxing supplies one.
     */
    private final String[] emailTypes;
    private final String[] addresses;
    /**
     * note, org and title are single strings, while the other fields are arrays.
     */
    private final String note;
    private final String org;
    private final String title;
    private final String[] urls;

    public AddressBookData(String[] names, String[] phones, String[] emails, String[] emailTypes,
            String[] addresses, String note, String org, String title, String[] urls) {
        this.names = names;
        this.phones = phones;
        this.emails = emails;
        this.emailTypes = emailTypes;
        this.addresses = addresses;
        this.note = note;
        this.org = org;
        this.title = title;
        this.urls = urls;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getPhones() {
        return phones;
    }

    public String[] getEmails() {
        return emails;
    }

    public String[] getEmailTypes() {
        return emailTypes;
    }

    public String[] getAddresses() {
        return addresses;
    }

    public String getNote() {
        return note;
    }

    public String getOrg() {
        return org;
    }

    public String getTitle() {
        return title;
    }

    public String[] getUrls() {
        return urls;
    }
}
