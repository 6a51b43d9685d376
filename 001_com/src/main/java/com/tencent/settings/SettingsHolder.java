/*
 * Declares a final, package-private class with no members.
 */
package com.tencent.settings;

final class SettingsHolder {
}
