/*
 * An empty class with no fields, methods or behavior.
 */
package com.tencent.qlauncher.beautify.theme.ui;

final class ThemeUiStub {
}
