/*
 * Stand-in for the QQ sign-in SDK (oicq.wlogin_sdk), which no registry serves: the answer to a
 * ticket request that the SDK could not give at once.
 */
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public interface WtTicketPromise {
    void Done(Ticket ticket);

    void Failed(ErrMsg errMsg);

    void Timeout(ErrMsg errMsg);
}
