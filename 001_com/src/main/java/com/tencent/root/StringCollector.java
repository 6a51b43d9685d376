/*
 * Copies every string passed to onStringsReceived into the shared list, ignoring the boolean flag,
 * then calls BaseDialog.onStringsCollected with the stored target; onFinished does nothing.
 */
package com.tencent.root;

import java.util.List;

final class StringCollector implements StringCallback {
    final List results;
    final Object callbackTarget;

    StringCollector(List list, Object o) {
        super();
        this.results = list;
        this.callbackTarget = o;
    }

    @Override
    public final void onStringsReceived(boolean result, String... strings) {
        int length = strings.length;
        int i = 0;
        while(i < length) {
            this.results.add(strings[i]);
            ++i;
        }

        BaseDialog.onStringsCollected(this.callbackTarget);
    }

    @Override
    public final void onFinished() {
    }
}
