package com.tencent.assistant.protocol;

import com.qq.taf.a.h;
import com.tencent.assistant.protocol.jce.PkgRsp;

public interface ProtocolCodec {

	h decode(h req, byte[] data);

	PkgRsp decodeRsp(byte[] data);

}
