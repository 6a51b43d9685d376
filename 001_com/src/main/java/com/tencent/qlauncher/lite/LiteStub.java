/*
 * Empty final class with no members or behaviour.
 */
package com.tencent.qlauncher.lite;

public final class LiteStub {}
