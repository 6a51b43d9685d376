// Stand-in for the security app's client SDK (com.tencent.tmsecurelite), which no registry serves;
// the scanner interface names this type; nothing in the launcher implements or calls it.
package com.tencent.tmsecurelite.remote;

/** A callback the scanner interface takes (the launcher passes none). */
public interface Callback {
}
