/*
 * Empty package-private final class with no fields or methods.
 */
package com.tencent.qlauncher.home;

final class HomeStub {
}
