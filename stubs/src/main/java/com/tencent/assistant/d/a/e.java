/*
 * Stand-in for the app store's (YingYongBao) set-default callback, which no registry serves: the
 * store calls a(true) once it made this launcher the default home, a(false) when it could not.
 */
package com.tencent.assistant.d.a;

public abstract class e {
    public abstract void a(boolean succ);
}
