/*
 * Builds the extra text attached to a crash report: the StatLog dump followed by the output of
 * each ExtraMessageSource implementation found in the impl package. On first use it scans the
 * app's dex file for top-level classes under that package that carry the StatImpl annotation, and
 * keeps one entry per class. Each entry's instance is created by its public no-arg constructor the
 * first time it is needed and reused afterwards.
 */
package com.tencent.tms.engine.statistics;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.tencent.tms.remote.util.BuildConstants;

import qrom.component.log.QRomLog;

public final class StatExtraMessages
{
  private static final String logTag = StatExtraMessages.class.getSimpleName();
  private final List extraEntries = new ArrayList();

  private void ensureLoaded(Context context)
  {
    synchronized (this)
    {
      // An empty list triggers a rescan, so a scan that finds nothing or fails before adding any
      // entry is repeated on the next call.
      if (extraEntries.size() == 0)
        scanImplClasses(context);
    }
  }

  public final String buildExtraMessage(Context context)
  {
    ensureLoaded(context);
    // The StatLog dump itself begins with a newline, so the message always starts with at least
    // two newlines.
    String message = StatLog.getInstance().dump() + "\n";
    if ((this.extraEntries != null) && (this.extraEntries.size() != 0))
    {
      for (ExtraMessageEntry entry : (List<ExtraMessageEntry>) this.extraEntries)
      {
        if (entry != null)
        {
          if (entry.extraSource == null)
          {
            try
            {
              // A class lacking a public no-arg constructor, or not implementing
              // ExtraMessageSource, is logged and skipped. Because extraSource stays null, it is
              // tried again on the next call.
              entry.extraSource = ((ExtraMessageSource)entry.implClass.getConstructor().newInstance());
            }
            catch (Exception e)
            {
              QRomLog.e(logTag, "getExtraMsg : " + e.getMessage());
              continue;
            }
          }
          message = message + entry.extraSource.getExtraMessage(context);
        }
      }
    }
    return message;
  }

  private void scanImplClasses(Context context)
  {
    DexFile dexFile = null;
    try
    {
      // Opens the APK at sourceDir to enumerate every class name it contains.
      dexFile = new DexFile(context.getApplicationInfo().sourceDir);
      Enumeration<String> dexEntries = dexFile.entries();
      while (dexEntries.hasMoreElements())
      {
        String className = dexEntries.nextElement();
        // only top-level classes of the impl package, nested classes ('$' after the prefix) are skipped
        if (className.startsWith("com.tencent.tms.engine.statistics.impl")
            && className.indexOf('$', 38) == -1)
        {
          // Class.forName loads and initialises each candidate. Any failure ends the whole scan,
          // keeping the entries added so far.
          Class implClass = Class.forName(className);
          if ((StatImpl) implClass.getAnnotation(StatImpl.class) != null)
            this.extraEntries.add(new ExtraMessageEntry(implClass));
        }
      }
    }
    catch (Exception e)
    {
      QRomLog.e(logTag, "error startup : " + e.getMessage());
    }
    finally
    {
      // The dex file is closed unless BuildConstants.keepDexFileOpen is set.
      if (!BuildConstants.keepDexFileOpen && dexFile != null)
      {
        try
        {
          dexFile.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
