/*
 * Holds one memory reading, renderable as readable text or as a compact key string for stat
 * upload. The reading is device total and available memory in KB plus total PSS per process name.
 */
package com.tencent.tms.engine.statistics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MemorySnapshot
{
  public int availMem = 0;
  public Map processMem = new HashMap();
  public int totalMem = 0;

  @Override
  public final String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("totalMem = ").append(this.totalMem).append(" KB");
    buffer.append("\navailMem = ").append(this.availMem).append(" KB");
    Iterator iterator = this.processMem.entrySet().iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return buffer.toString();
      Map.Entry entry = (Map.Entry)iterator.next();
      // Each process line ends with its own newline, so consecutive entries are separated by a
      // blank line.
      buffer.append("\nname = ").append((String)entry.getKey()).append("  totalMem = ").append((Integer)entry.getValue()).append(" KB\n");
    }
  }

  /**
   * Encodes slot:value pairs ended by '/': slot 0 is total, slot 1 is available, then each
   * process's whitelist id from ProcessMemoryStat with its PSS. Processes outside the whitelist
   * are dropped and '_' closes the string. Example: total 2048, avail 512, main process 300 gives
   * 0:2048/1:512/2:300/_. Process order follows HashMap iteration, which is unspecified.
   */
  public final String toKeyString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(0).append(":").append(this.totalMem).append("/1:").append(this.availMem).append("/");
    Iterator iterator = this.processMem.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      String processName = (String)entry.getKey();
      Integer totalPss = (Integer)entry.getValue();
      Integer whitelistId = (Integer)ProcessMemoryStat.processWhitelist.get(processName);
      if (whitelistId == null)
        continue;
      buffer.append(whitelistId).append(":").append(totalPss).append("/");
    }
    buffer.append("_");
    return buffer.toString();
  }
}
