// Stand-in for the security app's client SDK (com.tencent.tmsecurelite), which no registry serves;
// written from the launcher's rubbish clean (qlauncher.clean) and the scanner interface it binds.
package com.tencent.tmsecurelite.commom;

/** Told the outcome of a call to the security app: a code and its data. */
public interface ResultCallback {

    void onResult(int code, DataEntity data);
}
