/*
 * Probes content providers with one-column queries and reads single values from them; each helper
 * closes its cursor and turns exceptions into a fallback. match() is the probe: a failing query
 * counts as a missing column, and an empty result counts as unknown. The other lookups share
 * queryFirst, which returns the first row's value or null. toId and getSimIntSetting then map null
 * or non-numeric text to -1 or 0.
 */
package com.tencent.tms.qlauncher.sim;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the SMS, call-log, settings and SIM-info providers to tell which dual-SIM columns a
 * device has. match results: 0 the column is there (and its values fit), 1 it is not, -1 no rows
 * to judge by.
 */
public final class SimTypeProvider {

    public static final int RESULT_MATCH = 0;
    public static final int RESULT_MISMATCH = 1;
    public static final int RESULT_NO_DATA = -1;

    /** SIM cards the telephony provider knows, one row per card (_id, icc_id, sim_id = slot). */
    private static final Uri SIM_INFO_URI = Uri.parse("content://telephony/siminfo");

    /**
     * Whether the provider has the column key.
     */
    public static int match(Context context, Uri uri, String key) {
        // Both values are null, so any row counts as a match.
        return match(context, uri, key, null, null);
    }

    /**
     * Whether the provider has the column key and every row holds one of the two values (either
     * value null: any value fits).
     */
    public static int match(Context context, Uri uri, String key, String value1, String value2) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { key }, null, null, null);
            // Checked before the value test, so an empty table gives RESULT_NO_DATA even when
            // values were asked for.
            if (cursor == null || !cursor.moveToFirst()) {
                return RESULT_NO_DATA;
            }
            // With only one of the two values given, no row is compared and the column's presence
            // alone decides.
            if (value1 == null || value2 == null) {
                return RESULT_MATCH;
            }
            do {
                String value = cursor.getString(0);
                // A NULL cell gives value null, which equals neither value, so that row is a
                // mismatch. Example: with values "0" and "1" and rows "1","2", the loop stops at
                // "2" with RESULT_MISMATCH.
                if (!value1.equals(value) && !value2.equals(value)) {
                    return RESULT_MISMATCH;
                }
            } while (cursor.moveToNext());
            return RESULT_MATCH;
        } catch (Exception e) {
            // no such column
            return RESULT_MISMATCH;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Integer value of the setting name in a name/value provider, 0 when absent.
     */
    public static int getSimIntSetting(Context context, Uri uri, String name) {
        String value = queryFirst(context, uri, "value", "name=?", name);
        try {
            // trim() lets " 1 " parse as 1. Text such as "on" falls to 0, the same as a missing
            // row.
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Provider id of the SIM card with this serial number (ICCID), -1 when unknown.
     */
    public static int getSimIdBySerial(Context context, String serial) {
        return toId(queryFirst(context, SIM_INFO_URI, "_id", "icc_id=?", serial));
    }

    /**
     * Provider id of the SIM card in this slot, -1 when unknown.
     */
    public static int getSimIdBySlot(Context context, int slot) {
        return toId(queryFirst(context, SIM_INFO_URI, "_id", "sim_id=?", String.valueOf(slot)));
    }

    private static int toId(String id) {
        try {
            // Example: "3" gives 3, while null (no row or a failed query) and non-numeric text
            // both give -1.
            return id != null ? Integer.parseInt(id) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String queryFirst(Context context, Uri uri, String column, String selection, String arg) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { column }, selection,
                    new String[] { arg }, null);
            // Only the first row is read; any further rows that fit the selection are ignored.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
