/*
 * Loads an app card's info off the main thread, then refreshes the card twice. The first refresh
 * runs right away with true, and a second runs 5000 ms later with false through CardHandler
 * messages 100051 and 100052.
 */
package com.tencent.tms.search.ui;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Loads the app info for {@link #item}.
 */
final class CardLoadTask extends AsyncTaskCompat {

    final SearchAppCardItem item;

    CardLoadTask(SearchAppCardItem item) {
        this.item = item;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadCards((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        onLoadFinished((Void) result);
    }

    private Void loadCards(Void... params) {
        try {
            // Any failure is only printed, so onPostExecute still runs and refreshes the card with
            // whatever was loaded.
            item.loadAppInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void onLoadFinished(Void result) {
        try {
            // Without a handler, neither the immediate update nor the delayed one happens.
            if (null != item.handler) {
                item.setButtonText(true);

                item.handler.sendEmptyMessageDelayed(100051, 5000);

                item.loadIconImage(true);

                item.handler.sendEmptyMessageDelayed(100052, 5000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
