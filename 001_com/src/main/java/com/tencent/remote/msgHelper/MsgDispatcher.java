/*
 * Receives the batch of pushed messages for a type; the list is untyped, so each implementation
 * decides what its elements are.
 */
package com.tencent.remote.msgHelper;

import java.util.List;

/** Handles the pushed messages of one type (tips, commands, control messages). */
public interface MsgDispatcher {

    void dispatchMsgs(int msgType, List msgList);
}
