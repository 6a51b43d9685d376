/*
 * Broadcast receiver that turns QubeLog tracing on or off from the TRACE_FLAG extra, passing the
 * TRACE_MODULES list and TRACE_EXPIRES duration to enableTrace.
 */
package com.tencent.qube.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class QubeLog$TraceLogReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent != null) {
      boolean enable = intent.getBooleanExtra("TRACE_FLAG", false);
      ArrayList modules = intent.getIntegerArrayListExtra("TRACE_MODULES");
      long expiresTime = intent.getLongExtra("TRACE_EXPIRES", 3600000L);
      if (enable) {
        // Setting this first stops QubeLog.trace from later loading trace.ini over these settings.
        QubeLog.traceInitialized = true;
        QubeLog.enableTrace(modules, expiresTime);
      } else {
        QubeLog.disableTrace();
      }
    }
  }
}
