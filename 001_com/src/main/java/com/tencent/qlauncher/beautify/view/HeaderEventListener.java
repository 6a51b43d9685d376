/*
 * Declares an empty public interface with no methods.
 */
package com.tencent.qlauncher.beautify.view;

public abstract interface HeaderEventListener {}
