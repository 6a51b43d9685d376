/*
 * Enumerates four badge kinds as bare constants, with no fields or behavior.
 */
package com.tencent.qlauncher.widget.v2;

public enum BadgeType
{
    EllipsisType,
    NumType,
    OptDownloadType,
    OptNumType
}
