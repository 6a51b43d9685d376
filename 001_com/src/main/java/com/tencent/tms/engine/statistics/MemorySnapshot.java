package com.tencent.tms.engine.statistics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Memory figures in KB; processMem maps process name to total PSS.
 */
public final class MemorySnapshot
{
  public int availMem = 0;
  public Map processMem = new HashMap();
  public int totalMem = 0;

  @Override
  public final String toString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("totalMem = ").append(this.totalMem).append(" KB");
    localStringBuffer.append("\navailMem = ").append(this.availMem).append(" KB");
    Iterator localIterator = this.processMem.entrySet().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return localStringBuffer.toString();
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      localStringBuffer.append("\nname = ").append((String)localEntry.getKey()).append("  totalMem = ").append((Integer)localEntry.getValue()).append(" KB\n");
    }
  }

  /**
   * Compact form such as "0:2000000/1:800000/2:150000/3:90000/_": id:value pairs separated by '/',
   * ending in "_"; processes without a whitelist id are left out, and map order decides pair
   * order.
   */
  public final String toKeyString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(0).append(":").append(this.totalMem).append("/1:").append(this.availMem).append("/");
    Iterator localIterator = this.processMem.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      String str = (String)localEntry.getKey();
      Integer localInteger = (Integer)localEntry.getValue();
      Integer localInteger2 = (Integer)ProcessMemoryStat.processWhitelist.get(str);
      if (localInteger2 == null)
        continue;
      localStringBuffer.append(localInteger2).append(":").append(localInteger).append("/");
    }
    localStringBuffer.append("_");
    return localStringBuffer.toString();
  }
}
