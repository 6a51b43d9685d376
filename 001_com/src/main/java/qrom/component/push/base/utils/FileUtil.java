/*
 * Returns the "tcm" folder under the app's private files directory and creates it on first use.
 */
package qrom.component.push.base.utils;

import android.content.Context;

import java.io.File;

/** Where the push component keeps its files. */
public final class FileUtil {

    private FileUtil() {
    }

    public static File getDataDir(Context context) {
        File dir = new File(context.getFilesDir(), "tcm");
        // A failed mkdirs isn't reported, so the returned folder may not exist.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
