/*
 * Holds the process-wide WUP switch state and the server address. getInstance makes one instance
 * on its first call, and closeAll is loaded from preferences only then and only in file mode. So
 * setSwitchWorkMode has to be called before the first getInstance for a stored value to count.
 * setCloseAll always updates memory, and updates the preferences file only in file mode.
 */
package qrom.component.wup;

import android.content.Context;

/**
 * Where and whether WUP requests go. The server address is the one setting of the network layer:
 * the system property {@value #SERVER_PROPERTY} (default {@value #DEFAULT_SERVER}), so a run or a
 * test points every request at a server on this machine. setCloseAll(true) stops all sends until
 * the user allows network use.
 */
public final class QRomWupEnvironment {

    public static final String SERVER_PROPERTY = "qrom.wup.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";

    /** Where the WUP switches (such as closeAll) are kept. */
    public enum SwitchWorkMode {
        WorkModeMemory, WorkModeFile
    }

    private static SwitchWorkMode switchWorkMode = SwitchWorkMode.WorkModeMemory;
    private static QRomWupEnvironment instance;

    private static final String PREFS = "qrom_wup_env";
    private static final String KEY_CLOSE_ALL = "close_all";

    private final Context context;
    private boolean closeAll;

    private QRomWupEnvironment(Context context) {
        // Keeps the application context, so the singleton doesn't hold on to an activity. It falls
        // back to the given context when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        closeAll = switchWorkMode == SwitchWorkMode.WorkModeFile
                && this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CLOSE_ALL, false);
    }

    public static synchronized QRomWupEnvironment getInstance(Context context) {
        if (instance == null) {
            instance = new QRomWupEnvironment(context);
        }
        return instance;
    }

    public static void setSwitchWorkMode(SwitchWorkMode mode) {
        switchWorkMode = mode;
    }

    public synchronized void setCloseAll(boolean closeAll) {
        this.closeAll = closeAll;
        if (switchWorkMode == SwitchWorkMode.WorkModeFile) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_CLOSE_ALL, closeAll).apply();
        }
    }

    public synchronized boolean isCloseAll() {
        return closeAll;
    }

    /** The URL every WUP request is posted to. */
    public static String getServerUrl() {
        // Read on every call, so changing the property later redirects the requests that follow
        // without a restart.
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }
}
