package com.tencent.qlauncher.engine.statistics;

/**
 * Message payload; which fields matter depends on the message's what code in StatisticsHandler.
 */
final class Record
{
  String key;
  String value;
  /**
   * Used as the count for what=0; ignored for the other codes.
   */
  int type;

  public Record(String paramString1, String paramString2, int paramInt)
  {
    this.key = paramString1;
    this.value = paramString2;
    this.type = paramInt;
  }
}
