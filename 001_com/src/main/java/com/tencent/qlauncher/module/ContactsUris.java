/*
 * Holds the contact URIs the launcher reads.
 */
package com.tencent.qlauncher.module;

import android.net.Uri;
import android.provider.ContactsContract;

/** The contact tables the launcher reads. */
public final class ContactsUris {
    public static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
    /**
     * Provider URI for the contacts stored on the SIM card.
     */
    public static final Uri SIM_CONTACTS_URI = Uri.parse("content://icc/adn");

    private ContactsUris() {
    }
}
