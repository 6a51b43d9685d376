/*
 * Shows a long notice from the application context and then stops the service. The notice does not
 * depend on the service's own context, which goes away once the service stops.
 */
package com.tencent.qlauncher;

import android.widget.Toast;

import com.tencent.qqlauncher.R;

/**
 * Posted by CheckSignatureService on the main thread when the installed package is not signed with
 * the launcher's key: the user is told to get the launcher from an official source, and the
 * service stops.
 */
final class SignatureMismatchRunnable implements Runnable {
    private final CheckSignatureService service;

    SignatureMismatchRunnable(CheckSignatureService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Toast.makeText(service.getApplicationContext(), R.string.signature_mismatch_tip, Toast.LENGTH_LONG).show();
        service.stopSelf();
    }
}
