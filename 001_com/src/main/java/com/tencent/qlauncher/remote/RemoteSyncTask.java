/*
 * Background task bound to one RemoteWupHandler: executing it runs doInBackground, which casts its
 * arguments to Void[], calls the handler's getGuidBytes and returns null.
 */
package com.tencent.qlauncher.remote;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class RemoteSyncTask extends AsyncTaskCompat {

    final RemoteWupHandler owner;

    RemoteSyncTask(RemoteWupHandler handler) {
        super();
        this.owner = handler;
    }

    private Void runInBackground(Void... args) {
        owner.getGuidBytes();
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return runInBackground((Void[]) args);
    }

}
