/*
 * Message payload: key and value for flow or state records, type holding the amount for count
 * records.
 */
package com.tencent.qlauncher.engine.statistics;

final class Record
{
  String key;
  String value;
  int type;

  public Record(String key, String value, int type)
  {
    this.key = key;
    this.value = value;
    this.type = type;
  }
}
