/*
 * Keeps one GUID string in the private "tcm_guid" preferences, reached through the context that
 * AppContext holds.
 */
package qrom.component.push.common.storage;

import android.content.Context;

import qrom.component.push.base.utils.AppContext;

/** The GUID kept by the push component when it doesn't take it from the TCM gateway. */
public final class GuidStorage {

    private static final GuidStorage INSTANCE = new GuidStorage();
    private static final String PREFS = "tcm_guid";

    private GuidStorage() {
    }

    public static GuidStorage getInstance() {
        return INSTANCE;
    }

    public String getGuid() {
        Context c = AppContext.getInstance().getContext();
        // Returns null before AppContext.init, or when nothing has been saved.
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("guid", null);
    }

    public void saveGuid(String guid) {
        Context c = AppContext.getInstance().getContext();
        if (c != null) {
            // Without a context the value is dropped silently; apply writes to disk
            // asynchronously.
            c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("guid", guid).apply();
        }
    }
}
