/*
 * Builds the content URIs for the behavior database and the launcher item table, each authority
 * being the runtime package name plus a fixed suffix.
 */
package com.tencent.qlauncher.behavior.data;

import android.net.Uri;

import com.tencent.tms.remote.util.RemoteEnv;

/**
 * 行为数据相关的 authority 与 URI 定义
 */
public final class BehaviorDataColumns {

  public static final String authority = RemoteEnv.getPackageName() + ".db.Behavier";
  public static final Uri contentUri = Uri.parse("content://" + authority);
  /**
   * Resolves to the behavior authority followed by /calendar_info_table.
   */
  public static final Uri calendarInfoUri = Uri.withAppendedPath(contentUri, "calendar_info_table");

  public static final Uri privateUri = Uri.withAppendedPath(contentUri, "private");

  public static final String launcherAuthority = RemoteEnv.getPackageName() + ".LauncherProvider";

  public static final Uri itemUri = Uri.parse("content://" + launcherAuthority + "/item");
}
