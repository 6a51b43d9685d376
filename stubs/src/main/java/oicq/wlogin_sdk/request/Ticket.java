/*
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk), which no registry serves: a signature issued
 * to a signed-in account.
 */
package oicq.wlogin_sdk.request;

public class Ticket {
    public byte[] _sig;
    public byte[] _sig_key;

    public Ticket() {
    }

    public Ticket(byte[] sig, byte[] sigKey) {
        this._sig = sig;
        this._sig_key = sigKey;
    }
}
