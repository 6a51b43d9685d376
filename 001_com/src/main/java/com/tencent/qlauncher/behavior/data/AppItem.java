package com.tencent.qlauncher.behavior.data;

import com.tencent.qlauncher.behavior.util.TimeUtils;

/**
 * The AppItem, the app info to be shown
 *
 * @see AppItem#AppItem()
 * @see AppItem#AppItem(DataPath, long, int)
 */
public class AppItem extends BehaviorNode {
  public int value;      // 表现值，可变的
  public long baseValue; // 基本值，用于衰减
  public String tag;     // 数据特征标识
  public String title;   // 数据显示标识1
  public String hint;    // 数据显示标识2
  public long offset;    // 偏移量
  public int level;
  public int boost;      // boost weight
  public String extra;
  public String summary;
  public int mode;       // 节点模式
  public String packageName;
  public String className;

  public AppItem() {
    this(null, 0, 0);
  }

  public AppItem(DataPath path, long id, int mode) {
    super(path, id);
    this.mode = mode;
  }

  private synchronized void resetBoost() {
    this.boost = 1;
  }

  /**
   * Resets the boost, then sets value to boost plus the recency-weighted amount.
   */
  public final synchronized void addBoosted(int i) {
    resetBoost();
    // After the reset boost is 1, and the cast truncates. For example, i = 10 with a weight of 0.5
    // gives 1 + 5 = 6.
    this.value = boost + (int) (i * TimeUtils.recencyWeight(baseValue));
  }

  /**
   * Sets value to boost plus the recency-weighted amount.
   */
  public final synchronized void applyScaled(int i) {
    // Unlike addBoosted, this uses the current boost without resetting it.
    this.value = boost + (int) (i * TimeUtils.recencyWeight(baseValue));
  }

  /**
   * Recomputes the id according to the mode.
   */
  public final void computeValue() {
    // Mode 0 takes a fresh counter value plus value. Mode 1 uses hint's hash, so hint must be
    // non-null. Any other mode leaves the id unchanged.
    switch (mode) {
      case 0:
        id = nextId() + value;
        break;
      case 1:
        id = hint.hashCode();
        break;
      default:
        break;
    }
  }
}
