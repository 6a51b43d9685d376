/*
 * Runs NavigationBarManager's reflective flag lookup off the main thread if it has not run yet,
 * then applies the saved color mode to the saved window in onPostExecute. The lookup holds the
 * singleton's lock and is skipped when the manager is already initialized.
 */
package com.tencent.qlauncher.utils;

import android.view.Window;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class LegacyBarsTask extends AsyncTaskCompat<Void, Void, Void>
{
    final NavigationBarManager manager;
    final Window window;
    final int colorMode;

    LegacyBarsTask(NavigationBarManager manager, Window window, int colorMode)
    {
        super();
        this.manager = manager;
        this.window = window;
        this.colorMode = colorMode;
    }

    @Override
    protected final Void doInBackground(Void... params)
    {
        initFlagsIfNeeded();
        return null;
    }

    @Override
    protected final void onPostExecute(Void result)
    {
        // Runs after doInBackground has finished, so the flag fields are filled before
        // applyBarFlagsInternal reads them.
        applyFlagsOnPost();
    }

    private void initFlagsIfNeeded()
    {
        synchronized (NavigationBarManager.instance)
        {
            if (!manager.initialized)
                NavigationBarManager.instance.loadFlags();
        }
    }

    private void applyFlagsOnPost()
    {
        manager.applyBarFlagsInternal(window, colorMode);
    }
}
