/*
 * Carries the theme ids of a detail request through to its reply handler.
 */
package com.tencent.qlauncher.beautify.theme.remote;

import java.util.ArrayList;

final class ThemeExtraData {
    ArrayList themeIds;

    ThemeExtraData() {
    }
}
