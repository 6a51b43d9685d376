/*
 * Plain result holder with no logic; code and message are public fields set by the order-loading
 * code and read by whoever reports the result.
 */
package com.tencent.qlauncher.order;

/**
 * The outcome of the last order load (OrderConfigItem): 0 a matching config was found, other
 * codes tell which step failed (1 no config for this ROM, 2 config unreadable, 6 launcher
 * database unreadable, 8 nothing found...), with the exception text when there was one.
 */
public final class OrderStatus {
    public int code;
    public String message;
}
