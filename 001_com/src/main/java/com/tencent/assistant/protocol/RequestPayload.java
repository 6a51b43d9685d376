/*
 * Holds a JCE structure together with an integer error code.
 */
package com.tencent.assistant.protocol;

import com.qq.taf.jce.JceStruct;

public final class RequestPayload {

	public int errorCode;
	public JceStruct payload;

}
