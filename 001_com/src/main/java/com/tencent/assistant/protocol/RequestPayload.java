package com.tencent.assistant.protocol;

import com.qq.taf.a.h;

public final class RequestPayload {

	public int errorCode;
	public h payload;

}
