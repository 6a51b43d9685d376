package com.tencent.qlauncher.compatibility;

import android.os.AsyncTask;

/** A background task over plain objects: doInBackground off the main thread, onPostExecute on it. */
public abstract class CompatTask extends AsyncTask<Object, Void, Object> {
}
