/*
 * When the dialog is dismissed and the launcher UI exists, looks up a resolver guide stored in the
 * extras under a fixed key and, if one is there, hands it to LauncherUI.isResolverAvailable; any
 * other value under that key is ignored.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.DialogInterface;
import android.os.Bundle;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.resolver.ResolveGuide;

import java.io.Serializable;

final class OperationDismissListener implements DialogInterface.OnDismissListener {
    final Bundle extras;

    OperationDismissListener(Bundle extrasIn) {
        extras = extrasIn;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (LauncherApp.getInstance().getLauncherUI() != null) {
            // extras is dereferenced without a check, so it must be non-null whenever a launcher
            // UI exists.
            Serializable serializable = this.extras.getSerializable("extra_operation_with_resolver");
            if (serializable != null && serializable instanceof ResolveGuide) {
                LauncherUI.isResolverAvailable((ResolveGuide) serializable);
            }
        }
    }
}
