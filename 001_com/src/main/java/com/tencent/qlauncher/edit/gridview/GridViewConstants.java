/*
 * Empty package-private class with no constants or other members.
 */
package com.tencent.qlauncher.edit.gridview;

final class GridViewConstants {
}
