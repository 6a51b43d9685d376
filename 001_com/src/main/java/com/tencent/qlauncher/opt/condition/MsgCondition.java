/*
 * Evaluates, serializes and parses the display conditions carried by a MsgCommCond. checkCond runs
 * its checks in a fixed order and returns the code of the first one that fails: null input, Wi-Fi
 * requirement, time window, theme match, then per-package install and version rules. encodeCond
 * flattens a condition into a string whose section before "#" holds six comma-separated common
 * fields and whose section after it holds ";"-terminated five-field package entries. parseCond
 * reads that layout back, so the two methods must keep the same field order.
 */
package com.tencent.qlauncher.opt.condition;

import TRom.MsgCommCond;
import TRom.MsgPkgCond;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.optbubble.BubbleUtil;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MsgCondition
{
  // Returns 0 when every display condition holds, otherwise a negative reason code.
  public static int checkCond(MsgCommCond cond)
  {
    // The null check comes first so none of the getters below run on a missing condition.
    if (cond == null)
      return -1;
    if ((cond.getIWifi() == 1) && (!NetworkUtil.isWifi(LauncherApp.getInstance())))
      return -2;
    long now = System.currentTimeMillis();
    if (now < cond.getLBegTime())
      return -3;
    // A negative end time fails with -4 before any comparison with the clock.
    long endTime = cond.getLEndTime();
    // an end time of 0 means the condition never expires
    if ((endTime < 0L) || ((now > endTime) && (endTime != 0L)))
      return -4;
    int currentThemeId = ThemeManager.getInstance().getCurrentThemeId();
    int themeId = cond.getIThemeID();
    // Flag 1 means the current theme must differ from iThemeID; any other flag value requires them
    // to match. Example: themeId 5 and current theme 5 give -8 with flag 1 and pass with flag 0.
    if (cond.getIThemeFlag() == 1)
    {
      if (currentThemeId == themeId)
        return -8;
    }
    else if (currentThemeId != themeId)
    {
      return -8;
    }
    List pkgConds = cond.getVMsgPkgCond();
    // A null package list skips every package rule.
    if (pkgConds != null)
    {
      Iterator iterator = pkgConds.iterator();
      while (iterator.hasNext())
      {
        MsgPkgCond pkgCond = (MsgPkgCond)iterator.next();
        boolean installed = BubbleUtil.isPackageInstalled(pkgCond.sPkgName);
        // iInstallFlag 1 requires the package to be installed and 2 requires it to be absent;
        // other values set no install rule.
        if (((pkgCond.iInstallFlag == 1) && (!installed)) || ((pkgCond.iInstallFlag == 2) && (installed)))
          return -6;
        // Version rules apply only to installed packages, so an absent package never yields -7.
        if (installed)
        {
          int installedVersion = BubbleUtil.getVersionCode(pkgCond.sPkgName);
          int requiredVersion = 0;
          try
          {
            requiredVersion = Integer.valueOf(pkgCond.getSVersion()).intValue();
          }
          catch (Exception e)
          {
            // an unparsable version counts as 0
          }
          // iVnFlag 1 requires installed >= required and 2 requires installed < required. Example:
          // required "30" and installed 25 give -7 with flag 1 and pass with flag 2.
          if (((pkgCond.iVnFlag == 1) && (installedVersion < requiredVersion)) || ((pkgCond.iVnFlag == 2) && (installedVersion >= requiredVersion)))
            return -7;
        }
      }
    }
    return 0;
  }

  public static String encodeCond(MsgCommCond cond)
  {
    StringBuilder builder = new StringBuilder();
    // cond must be non-null. Example: begin 100, end 0, Wi-Fi 1, theme 5, flag 1, interval 3600
    // gives "100,0,1,5,1,3600#". The "#" is written even when no package entries follow.
    builder.append(cond.lBegTime).append(",").append(cond.lEndTime).append(",").append(cond.iWifi).append(",").append(cond.iThemeID).append(",").append(cond.iThemeFlag).append(",").append(cond.iShowInterval).append("#");
    if (cond.vMsgPkgCond != null)
    {
      Iterator iterator = cond.vMsgPkgCond.iterator();
      while (iterator.hasNext())
      {
        MsgPkgCond pkgCond = (MsgPkgCond)iterator.next();
        // Every entry, including the last, ends with ";". A null string field is appended as the
        // text "null".
        builder.append(pkgCond.sPkgName).append(",").append(pkgCond.sAppName).append(",").append(pkgCond.sVersion).append(",").append(pkgCond.iInstallFlag).append(",").append(pkgCond.iVnFlag).append(";");
      }
    }
    return builder.toString();
  }

  public static MsgCommCond parseCond(String str)
  {
    try
    {
      if (TextUtils.isEmpty(str))
        return null;
      MsgCommCond cond = new MsgCommCond();
      // String.split drops trailing empty strings, so "…#" with no package entries yields one
      // section and the package branch below is skipped.
      String[] sections = str.split("#");
      if ((sections != null) && (sections.length > 0))
      {
        String[] fields = sections[0].split(",");
        // A common section without exactly six fields leaves those fields at their MsgCommCond
        // defaults, yet the object is still returned.
        if ((fields != null) && (fields.length == 6))
        {
          cond.lBegTime = Long.valueOf(fields[0]).longValue();
          cond.lEndTime = Long.valueOf(fields[1]).longValue();
          cond.iWifi = Integer.valueOf(fields[2]).intValue();
          cond.iThemeID = Integer.valueOf(fields[3]).intValue();
          cond.iThemeFlag = Integer.valueOf(fields[4]).intValue();
          cond.iShowInterval = Long.valueOf(fields[5]).longValue();
        }
        // With more than one "#", the split yields three or more sections and every package entry
        // is ignored.
        if (sections.length == 2)
        {
          cond.vMsgPkgCond = new ArrayList();
          String[] pkgEntries = sections[1].split(";");
          if ((pkgEntries != null) && (pkgEntries.length > 0))
          {
            int count = pkgEntries.length;
            for (int j = 0; j < count; j++)
            {
              String[] pkgFields = pkgEntries[j].split(",");
              // Entries without exactly five fields are skipped silently, while an empty interior
              // field such as the app name still counts.
              if ((pkgFields != null) && (pkgFields.length == 5))
              {
                MsgPkgCond pkgCond = new MsgPkgCond();
                pkgCond.sPkgName = pkgFields[0];
                pkgCond.sAppName = pkgFields[1];
                pkgCond.sVersion = pkgFields[2];
                pkgCond.iInstallFlag = Integer.valueOf(pkgFields[3]).intValue();
                pkgCond.iVnFlag = Integer.valueOf(pkgFields[4]).intValue();
                cond.vMsgPkgCond.add(pkgCond);
              }
            }
          }
        }
      }
      return cond;
    }
    catch (Exception e)
    {
      // A non-numeric field throws here, so the caller gets null rather than a partly filled
      // condition.
      return null;
    }
  }
}
