/*
 * Callback that ConnectionManager implements to receive raw poll answers for decoding.
 */
package qrom.component.push.core;

/** Receives what the push server answered to a short-connection poll. */
interface ApplyDialogListener {

    void onResponse(byte[] data, int len);
}
