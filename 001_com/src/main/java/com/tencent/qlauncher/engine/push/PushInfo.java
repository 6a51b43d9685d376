package com.tencent.qlauncher.engine.push;

/** What the launcher has to point the user at: how many things, and whether a new version is one. */
public final class PushInfo {

    /** Each reason (not the default launcher, a new version, unsent messages, a forum event) adds one. */
    public int count;
    /** A new version is out, so the about entry shows its badge. */
    public boolean showFlag;
}
