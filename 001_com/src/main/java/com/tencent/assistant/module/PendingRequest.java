/*
 * Holds the sequence number that sendRequest returned to the caller while its request is
 * outstanding.
 */
package com.tencent.assistant.module;

public final class PendingRequest {
	public int sequence;

	public PendingRequest() {
	}
}
