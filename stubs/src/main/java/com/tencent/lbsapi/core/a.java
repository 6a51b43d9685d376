// Stand-in for the location SDK's listener interface (com.tencent.lbsapi.core.a), which no registry
// serves: written from its one implementer in this tree (the assistant's YiyaLBSManager).
package com.tencent.lbsapi.core;

import com.tencent.map.lbsapi.api.SOSOMapLBSApiResult;

/** Gets a location result: the encoded location for the server, and the position itself. */
public interface a {
    void a(byte[] lbsData);

    void a(SOSOMapLBSApiResult result);
}
