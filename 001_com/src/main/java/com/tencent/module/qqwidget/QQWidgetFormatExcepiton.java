/*
 * Thrown when a widget view cannot be inflated or wired up.
 */
package com.tencent.module.qqwidget;

public class QQWidgetFormatExcepiton extends Exception {
}
