/*
 * Contract for turning response bytes into JCE structures: a request-shaped body, or a PkgRsp.
 */
package com.tencent.assistant.protocol;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.protocol.jce.PkgRsp;

public interface ProtocolCodec {

	JceStruct decode(JceStruct req, byte[] data);

	PkgRsp decodeRsp(byte[] data);

}
