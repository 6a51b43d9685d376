/*
 * Background task that reads a count through AllAppContentView.queryProviderVersion off the UI
 * thread. onPostExecute then passes the resulting Integer to the content view's
 * updateCountText.setCount.
 */
package com.tencent.qlauncher.allapps.ui;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class CountTask extends AsyncTaskCompat {
    final AllAppContentView contentView;
    
    CountTask(AllAppContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    protected final Object doInBackground(Object[] arrobject) {
        return loadCount((Void[])arrobject);
    }

    @Override
    protected final void onPostExecute(Object object) {
        showCount((Integer)object);
    }

    private Integer loadCount(Void ... arrvoid) {
        return AllAppContentView.queryProviderVersion();
    }

    private void showCount(Integer n) {
        this.contentView.updateCountText.setCount(n);
    }
}
